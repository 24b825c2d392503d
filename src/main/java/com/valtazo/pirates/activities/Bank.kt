/*
 * Shows the player's bank page from the server in a WebView and lets that page move money through
 * a JavaScript bridge registered as "android". The page calls callAndroid with text such as
 * "bury|100" or "retrieve|50". The call is moved to the main thread, split by buryRetrieve, and
 * sent as a GET to the deposit or withdraw endpoint. A successful reply reloads the page so it
 * shows the new balance. The user id from the "MyPref" preferences is in every URL.
 */
package com.valtazo.pirates.activities

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.R
import com.valtazo.pirates.databinding.FightBinding
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import timber.log.Timber

class Bank : BaseActivity() {
    /**
     * Assigned in onCreate, so it must not be read before that runs.
     */
    private lateinit var binding: FightBinding
    /**
     * Built without a Looper argument, so it posts to the thread that constructs the activity,
     * which for activities is the main thread.
     */
    private val handler = Handler()

    /**
     * Reloads the bank page after a deposit or withdrawal succeeds, so the totals on screen match
     * the server.
     */
    private fun refresh() {
        val webView = findViewById<WebView>(R.id.webview)
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        // If no user id was ever stored, "0" is sent in its place.
        val userid = prefs.getString("userid", "0")
        val url = getString(R.string.base_url) + "/android/bank.php?user=" + userid
        Timber.tag("activity").e(url)
        webView.loadUrl(url)
    }

    private fun bury(amount: String) {
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val userid = prefs.getString("userid", "0")
        // The amount goes into the query exactly as the page passed it, and the app's current
        // login token is appended last.
        val url = getString(R.string.base_url) + "/complete_deposit.php?user=" + userid + "&amount=" + amount + "&login_token=" + myApp.loginToken
        // The login token is kept out of the log
        Timber.d(url.substringBefore("&login_token="))
        val client = AsyncHttpClient()
        client.get(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                println(responseBody)
                // Only a successful reply reloads the page.
                refresh()
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {
                // On failure the error is only logged, and the page keeps showing the old totals.
                Timber.e(error.toString())
            }
        })
    }

    /**
     * Works like bury but calls the withdraw endpoint, with the same logging and reload behaviour.
     */
    private fun retrieve(amount: String) {
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val userid = prefs.getString("userid", "0")
        val url = getString(R.string.base_url) + "/complete_withdraw.php?user=" + userid + "&amount=" + amount + "&login_token=" + myApp.loginToken
        // The login token is kept out of the log
        Timber.d(url.substringBefore("&login_token="))
        val client = AsyncHttpClient()
        client.get(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                println(responseBody)
                refresh()
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {
                Timber.e(error.toString())
            }
        })
    }

    private fun buryRetrieve(buryOrRetrieve: String) {
        // For example, "bury|250" becomes ["bury", "250"]. Trailing empty parts are dropped, so
        // "bury|" becomes ["bury"].
        val parts = buryOrRetrieve.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Input without an amount, or with a first word other than "bury" or "retrieve", does
        // nothing. Any parts after the second are ignored.
        if (parts.size > 1) {
            if (parts[0] == "bury") {
                bury(parts[1])
            } else if (parts[0] == "retrieve") {
                retrieve(parts[1])
            }
        }
    }

    @JavascriptInterface
    fun callAndroid(arg: String) {
        // JavaScript bridge calls arrive off the main thread, so the work is posted to handler
        // before it touches the WebView.
        handler.post {
            Log.d("js", "my callAndroid($arg)")
            buryRetrieve(arg)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FightBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val userid = prefs.getString("userid", "0")
        val url = getString(R.string.base_url) + "/android/bank.php?user=" + userid
        Timber.e(url)
        // Enable Javascript
        val webSettings = binding.webview.settings
        // JavaScript must be on for the page to reach the bridge.
        webSettings.javaScriptEnabled = true

        // Add JavaScript Interface Support
        binding.webview.addJavascriptInterface(this, "android")
        // The bridge is registered before this load, so the first page can already call
        // android.callAndroid.
        binding.webview.loadUrl(url)
        val grAdView = findViewById<GreenRobotAdView>(R.id.gr_adview)
        // The ad view gets its unit id from resources.
        grAdView.setAdUnitId(getString(R.string.liberty_id))
    }
}
