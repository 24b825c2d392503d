/*
 * Shows a server web page in a WebView and lets the page's script call back into the activity.
 * onCreate builds the page URL from the stored user id and the app's login token, picking the path
 * by build flavor. It then enables JavaScript and exposes the activity to the page as "android".
 * When the page calls callAndroid with a "fight" message, a confirmation dialog appears, and Ok
 * passes the message's second field to FightUtils.
 */
package com.valtazo.pirates.activities

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.BuildConfig
import com.valtazo.pirates.FightUtils
import com.valtazo.pirates.R
import timber.log.Timber

class News : BaseActivity() {
    /**
     * Created during construction on the main thread, so posted work runs there.
     */
    private val handler = Handler()
    @JavascriptInterface
    fun callAndroid(arg: String) {
        // Script calls arrive off the main thread, and building a dialog needs the UI thread, so
        // the work is posted.
        handler.post {
            Log.d("js", "my callAndroid($arg)")
            fight(arg)
        }
    }

    private fun fight(arg: String) {
        // Splits on a literal pipe and drops trailing empty fields, so "fight|42|" becomes
        // ["fight", "42"].
        val parts = arg.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val action = parts[0]
        if (action == "fight") {
            // show alert dialog
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Do you want to retaliate?")
            builder.setMessage("Do you want to attack back?")
            builder.setPositiveButton("Ok") { dialog, which ->
                FightUtils().fight(
                    this,
                    parts[1]
                )
            }

            builder.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
            builder.show()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fight)
        val myWebView: WebView = findViewById(R.id.webview)
        val prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE)
        val user = prefs.getString("userid", "0")
        val baseURL: String
        // The "messiah" flavor loads its own news page; every other flavor loads news2.php.
        if (BuildConfig.FLAVOR == "messiah") {
            baseURL =
                this.getString(R.string.base_url) + "/android/newsmessiah.php?user=" + user + "&login_token=" + myApp.loginToken
        } else {
            baseURL =
                this.getString(R.string.base_url) + "/android/news2.php?user=" + user + "&login_token=" + myApp.loginToken
        }
        myWebView.loadUrl(baseURL)
        // Logs only the part before the login token parameter.
        Timber.d(baseURL.substringBefore("&login_token="))
        val webSettings = myWebView.settings
        webSettings.javaScriptEnabled = true
        myWebView.addJavascriptInterface(this, "android")
        val adView = findViewById<GreenRobotAdView>(R.id.gr_adview)
        adView.adUnitId = getString(R.string.liberty_id)
    }
}
