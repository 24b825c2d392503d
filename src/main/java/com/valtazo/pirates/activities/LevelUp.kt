/*
 * Shows the server's level-up page in a WebView and acts on calls that the page's script makes
 * through the object registered as "android". callAndroid moves each call onto the main thread
 * through handler. The value "nopoints" opens Home, and any other value is sent to the server as a
 * skill upgrade; when that succeeds, refresh reloads the same page. invite and email send a code
 * or an address to the server and show a confirmation dialog when the request succeeds. Every
 * request is built from the "userid" saved in the "MyPref" preferences and the app's login token.
 */
package com.valtazo.pirates.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.valtazo.pirates.App
import com.valtazo.pirates.BuildConfig
import com.valtazo.pirates.R
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import timber.log.Timber
import java.net.URLEncoder

class LevelUp : BaseActivity() {

    /**
     * Created on the main thread when the activity is built. JavaScript interface calls arrive on
     * a WebView background thread, so callAndroid posts its work here before it touches views or
     * starts activities.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fight)

        val webView = findViewById<WebView>(R.id.webview)
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        // If no id is stored, "0" is used and still sent in the query string.
        val user = prefs.getString("userid", "0")

        val urlString: String
        // The flavor picks which page to load. refresh repeats this same choice, so the two must
        // be changed together.
        if (BuildConfig.FLAVOR == "messiah") {
            urlString = getString(R.string.base_url) + "/android/levelup_messiah.php?user=" + user
        } else {
            urlString = getString(R.string.base_url) + "/android/levelup.php?user=" + user
        }
        Log.d("urlString", urlString)

        webView.loadUrl(urlString)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // The page reaches callAndroid through this name, as window.android.callAndroid(...).
        webView.addJavascriptInterface(this, "android")
    }

    /**
     * The code is URL-encoded so that spaces or '&' cannot break the query. The response body is
     * not read, so any successful HTTP reply shows inviteDialog.
     */
    fun invite(code: String) {
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val user = prefs.getString("userid", "0")

        val url = getString(R.string.base_url) + "/redeem_code.php?user=" + user + "&code=" + URLEncoder.encode(code, "UTF-8") + "&login_token=" + myApp.loginToken

        // The URL is cut before "&login_token=", so the token never reaches logcat. For example,
        // ".../redeem_code.php?user=42&code=AB12" is what gets logged.
        Log.d("url", url.substringBefore("&login_token="))

        val client = AsyncHttpClient()
        client.get(url, object : AsyncHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>, responseBody: ByteArray) {
                try {
                    println(responseBody)
                    inviteDialog()
                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>?, responseBody: ByteArray?, error: Throwable) {

            }

        })
    }
    private fun inviteDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Code Redeemed")
        dialog.setMessage("Your code has been redeemed and your crew request is pending!")
        dialog.setPositiveButton("Ok") { _, _ -> }
        dialog.show()
    }

    private fun emailDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Invite Sent")
        dialog.setMessage("Your friend has been invited to play Pirates")
        dialog.setPositiveButton("Ok") { _, _ -> }
        dialog.show()
    }

    /**
     * The parameter holds the friend's email address, which is URL-encoded into invite_email. Any
     * successful reply shows emailDialog.
     */
    fun email(code: String) {
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val user = prefs.getString("userid", "0")

        val url = getString(R.string.base_url) + "invite_by_email.php?user=" + user + "&invite_email=" + URLEncoder.encode(code, "UTF-8") + "&login_token=" + myApp.loginToken

        Log.d("url", url.substringBefore("&login_token="))

        val client = AsyncHttpClient()
        client.get(url, object : AsyncHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>, responseBody: ByteArray) {
                try {
                    println(responseBody)
                    emailDialog()
                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>?, responseBody: ByteArray?, error: Throwable) {

            }

        })
    }

    /**
     * Reached only from callAndroid, with the page's argument used as the skill name. On success
     * it plays the sound and then calls refresh, which reloads the page so the new level and
     * remaining points appear.
     */
    private fun skill(upgrade: String) {
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val user = prefs.getString("userid", "0")

        val url = getString(R.string.base_url) + "/complete_skill_upgrade.php?user=" + user + "&skill=" + URLEncoder.encode(upgrade, "UTF-8") + "&login_token=" + myApp.loginToken

        Timber.d("url %s", url.substringBefore("&login_token="))

        val client = AsyncHttpClient()
        client.get(url, object : AsyncHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>, responseBody: ByteArray) {
                try {
                    App.getApp().playFightSuccessSound()
                    println(responseBody)
                    refresh()
                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<cz.msebera.android.httpclient.Header>?, responseBody: ByteArray?, error: Throwable) {

            }

        })
    }


    /**
     * The argument "nopoints" starts Home with request code 0. Any other string, including an
     * empty one, is treated as a skill name and passed to skill.
     */
    @JavascriptInterface
    fun callAndroid(arg: String) {
        handler.post {
            Log.d("js", "my callAndroid($arg)")
            if (arg == "nopoints") {
                val i = Intent(applicationContext, Home::class.java)
                startActivityForResult(i, 0)
            } else {
                skill(arg)
            }
        }
    }


    /**
     * The WebView is looked up again because onCreate does not keep it in a field. The URL has to
     * match the one built in onCreate.
     */
    private fun refresh() {
        val webView = findViewById<WebView>(R.id.webview)

        val prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val user = prefs.getString("userid", "0")

        val urlString: String
        if (BuildConfig.FLAVOR == "messiah") {
            urlString = this.getString(R.string.base_url) + "/android/levelup_messiah.php?user=" + user
        } else {
            urlString = this.getString(R.string.base_url) + "/android/levelup.php?user=" + user
        }
        Log.d("urlString", urlString)

        webView.loadUrl(urlString)
    }

}
