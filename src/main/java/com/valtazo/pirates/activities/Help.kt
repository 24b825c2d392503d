/*
 * Loads the help page for the stored user and login token into a WebView, under an ad banner. A
 * custom WebViewClient keeps ordinary links inside this view and hands mail links to an outside
 * app.
 */
package com.valtazo.pirates.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.R
import timber.log.Timber

class Help : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the fight layout, which supplies both the webview and gr_adview used below.
        setContentView(R.layout.fight)

        val grAdView = findViewById<GreenRobotAdView>(R.id.gr_adview)
        grAdView.setAdUnitId(getString(R.string.liberty_id))

        //Prepare web page
        //load page into web view
        val mWebView = findViewById<WebView>(R.id.webview)
        //load preferences
        val pref = getSharedPreferences(
            "MyPref",
            Context.MODE_PRIVATE
        )
        val userid = pref.getString("userid", "0")

        val helpURL =
            getString(R.string.base_url) + "/help.php" + "?user=" + userid + "&type=Android&login_token=" + myApp.loginToken

        //load webpage
        mWebView.loadUrl(helpURL)

        //prevent opening links in a new browser
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, 
            url: String): Boolean {
                // Matches "mailto" anywhere in the URL, not just as the scheme. Returning true
                // keeps the WebView from loading it. With no app able to handle ACTION_VIEW, the
                // ActivityNotFoundException is only logged.
                return if (url.contains("mailto")) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e.toString())
                    }
                    true
                } else {
                    Timber.d("url$url")
                    // Other links load in this same WebView instead of opening a browser.
                    view.loadUrl(url)
                    false
                }
            }
        }
    }



}
