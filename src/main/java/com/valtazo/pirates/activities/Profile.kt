/*
 * Shows a player's profile page in a web view. The URL is built from base_url plus the userid and
 * profileid saved in the MyPref preferences, and the ad view's unit is set to liberty_id.
 */
package com.valtazo.pirates.activities

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.R
import timber.log.Timber

/**
 * The profile page of the player whose id Fight stored as "profileid".
 */
class Profile : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fight)

        val grAdView = findViewById<GreenRobotAdView>(R.id.gr_adview)
        grAdView.setAdUnitId(getString(R.string.liberty_id))

        val pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        // A missing id falls back to "0". With profileid 7 and no userid, the URL ends in
        // profile.php?user=0&profileid=7.
        val url = getString(R.string.base_url) + "/android/profile.php?user=" + pref.getString("userid", "0") +
                "&profileid=" + pref.getString("profileid", "0")
        Timber.d(url)
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }
}
