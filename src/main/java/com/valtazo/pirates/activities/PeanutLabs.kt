/*
 * Opens an external greeting page for the stored survey user id in a JavaScript-enabled WebView,
 * exposing the activity to the page as "android".
 */
package com.valtazo.pirates.activities

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.valtazo.pirates.R

class PeanutLabs : BaseActivity() {
    @JavascriptInterface
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fight)
        val myWebView: WebView = findViewById(R.id.webview)
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        // Falls back to "0" when no id is stored.
        val peanutId = prefs.getString("peanut_user_id", "0")!!
        val baseURL = "https://www.peanutlabs.com/userGreeting.php?userId=$peanutId"
        myWebView.loadUrl(baseURL)
        val webSettings = myWebView.settings
        webSettings.javaScriptEnabled = true
        myWebView.addJavascriptInterface(this, "android")
    }
}
