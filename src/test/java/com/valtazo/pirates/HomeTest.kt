/*
 * Robolectric tests for Home. They check each button's target screen, the Google Play games prompt
 * and what each answer saves, and location fixes flowing into the NearbyIslands URL. They also
 * check that every view binding inflates. Prefs and the API client live on App, so a later open of
 * Home within a test sees what earlier answers saved.
 */
package com.valtazo.pirates

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import com.valtazo.pirates.activities.*
import com.valtazo.pirates.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest : Support() {
    /**
     * Text that identifies the sign-in prompt dialog.
     */
    private val prompt = "Pirates works with Google Play games"

    @Test
    fun eachButtonOpensItsScreen() {
        val home = open(Home::class.java)
        val screens = mapOf(
            R.id.bank to Bank::class.java, R.id.booty to Booty::class.java, R.id.fight to Fight::class.java,
            R.id.free_points to FreePoints::class.java, R.id.help to Help::class.java,
            R.id.levelupbutton to LevelUp::class.java, R.id.market to Market::class.java,
            R.id.missions to Missions::class.java, R.id.nearbyislands to NearbyIslands::class.java,
            R.id.news to News::class.java
        )
        // Each click must start exactly its mapped screen.
        for ((id, screen) in screens) {
            home.findViewById<View>(id).performClick()
            assertEquals(screen.name, started(home)!!.component!!.className)
        }
        // The crew button is expected to start nothing.
        home.findViewById<View>(R.id.crew).performClick()
        assertNull(started(home))
    }

    @Test
    fun googlePlayPromptAsksAgainLaterAndConnects() {
        open(Home::class.java)
        // Neutral means ask later. Nothing is saved under googlePlayAutoConnect, so the next open
        // prompts again.
        dialog(prompt).click(AlertDialog.BUTTON_NEUTRAL)
        assertFalse(App.getSharedPrefs().contains("googlePlayAutoConnect"))

        open(Home::class.java)
        // Positive saves auto-connect and connects the client at once.
        dialog(prompt).click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(App.getSharedPrefs().getBoolean("googlePlayAutoConnect", false))
        assertTrue(app.mGoogleApiClient!!.isConnected)

        // With auto-connect saved, a third open must show no prompt.
        open(Home::class.java)
        // Lets posted work run before checking that no dialog appeared.
        waitUntil { true }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun googlePlayPromptNotAskedAgainWhenRefused() {
        open(Home::class.java)
        // Negative saves googlePlayDontAsk. After that, Home neither prompts nor creates a client.
        dialog(prompt).click(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(App.getSharedPrefs().getBoolean("googlePlayDontAsk", false))
        open(Home::class.java)
        waitUntil { true }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(app.mGoogleApiClient)
    }

    @Test
    fun locationFixReachesNearbyIslands() {
        // Permission is granted first so that Home's onResume registers for GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val home = open(Home::class.java)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.5; longitude = -3.25 }
        // The simulated fix reaches Home's listener, which stores 12.5 and -3.25 as text.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        // Polls until the fix has been stored before opening NearbyIslands.
        waitUntil { Utils.latitude == "12.5" }
        home.findViewById<View>(R.id.nearbyislands).performClick()
        val islands = open(NearbyIslands::class.java, started(home)!!)
        // The NearbyIslands URL must carry both coordinates in their stored text form, with & on
        // each side. The URL itself is the failure message.
        assertTrue(loaded(islands), loaded(islands)!!.contains("&lat=12.5&lng=-3.25&"))
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(open(Home::class.java))
        val roots = listOf(
            AdLayoutBinding.inflate(inflater).root, FightBinding.inflate(inflater).root,
            FreePointsBinding.inflate(inflater).root, LoginBtnBinding.inflate(inflater).root,
            MainBinding.inflate(inflater).root, MissionsBinding.inflate(inflater).root,
            MopubAdLayoutBinding.inflate(inflater).root, NewuserBinding.inflate(inflater).root,
            PhoneInputBinding.inflate(inflater).root, PickclassBinding.inflate(inflater).root,
            PicknameBinding.inflate(inflater).root, SettingsBinding.inflate(inflater).root
        )
        assertEquals(12, roots.size)
        // GreenRobotAdView loads adserver_url + "?unit=" + the encoded id. The expected value
        // therefore means adserver_url is base + gr_ads.php here, and liberty-id needs no
        // encoding.
        assertEquals(base + "gr_ads.php?unit=liberty-id",
            shadowOf(FightBinding.inflate(inflater).grAdview.apply { adUnitId = "liberty-id" }
                .findViewById<android.webkit.WebView>(R.id.gr_webview)).lastLoadedUrl)
    }
}
