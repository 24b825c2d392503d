/*
 * Shows a server web page for the stored user and lets that page's JavaScript call back into the
 * app. The page is built from base_url, the stored user id and a path chosen by build flavor. This
 * activity is registered with the page's script as the object "android". A script call to
 * callAndroid is posted to the main thread. profileFight then splits the pipe-separated argument
 * and picks the action: open a profile, bless, or fight.
 */
package com.valtazo.pirates.activities

import android.content.Context
import android.content.Intent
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

class Fight : BaseActivity() {

    /**
     * Created on the thread that builds the activity, which is the main thread, so posted work
     * runs where views and startActivityForResult may be used.
     */
    private val handler = Handler()

    /**
     * JavaScript bridge calls arrive on a WebView background thread, so the work is handed to
     * handler rather than run here. The page passes strings such as "profile|42".
     */
    @JavascriptInterface
    fun callAndroid(arg: String) {
        handler.post {
            Log.d("js","my callAndroid($arg)")
            profileFight(arg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fight)

        val web = findViewById<WebView>(R.id.webview)

        //load preferences
        val pref = getSharedPreferences(
            "MyPref",
            Context.MODE_PRIVATE
        )
        // Falls back to "0" when no user id has been stored yet.
        val userId = pref.getString("userid", "0")

        // The "messiah" flavor loads bless_data.php and every other flavor loads fight.php, both
        // with the same user query.
        val url = if (BuildConfig.FLAVOR == "messiah") {
            getString(R.string.base_url) + "/android/bless_data.php" + "?user=" + userId
        } else {
            getString(R.string.base_url) + "/android/fight.php" + "?user=" + userId
        }
        Timber.d(url)
        web.loadUrl(url)

        val webSettings = web.settings
        webSettings.javaScriptEnabled = true

        web.addJavascriptInterface(this, "android")

        val grAdView = findViewById<GreenRobotAdView>(R.id.gr_adview)
        grAdView.setAdUnitId(getString(R.string.liberty_id))
    }

    /**
     * Writes the id under "profileid" before starting Profile; apply updates the in-memory
     * preferences at once and saves to disk later.
     */
    private fun profile(profileId: String) {

        //PROFILE ID
        //store ID in preferences for future use
        val pref = getSharedPreferences(
            "MyPref",
            Context.MODE_PRIVATE
        )
        val edit = pref.edit()
        edit.putString("profileid", profileId)
        edit.apply()

        // start a new activity for the profile of the clicked user
        startActivityForResult(
            Intent(applicationContext, Profile::class.java),
            0
        )

    }

    private fun profileFight(profileOrFight: String) {
        // Splits on a literal pipe and drops trailing empty pieces. "profile|42" gives
        // ["profile","42"], while "profile|" gives ["profile"] and is ignored below. Pieces after
        // the second are never used.
        val parts =
            profileOrFight.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts.size < 2) {
            Log.d("js", "ignoring callAndroid($profileOrFight)")
            return
        }
        //PROFILE ID
        if (parts[0] == "profile") {
            profile (parts[1])
        }
        // BLESS OR FIGHT
        else if (parts[0] == "bless") {
            val fight = FightUtils()
            fight.bless(this, parts[1])
        } else {
            val fight = FightUtils()
            fight.fight(this, parts[1])
        }

    }

}
