/*
 * Robolectric tests that drive FreePoints, PhoneInput and App through real clicks against a
 * scripted local server. Each test opens a screen and acts on it. It then waits for or asserts on
 * toasts, dialogs, recorded requests, started intents and stored prefs.
 */
package com.valtazo.pirates

import android.app.AlertDialog.BUTTON_POSITIVE
import android.widget.EditText
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.PhoneAuthProvider
import com.valtazo.pirates.activities.FreePoints
import com.valtazo.pirates.activities.Home
import com.valtazo.pirates.activities.PhoneInput
import com.hbb20.CountryCodePicker
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Free points, phone sign-in, device registration and the sound setting. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : Support() {

    /**
     * Reads the bonus-points label as plain text, so tests can wait for its exact wording.
     */
    private fun points(screen: FreePoints) = screen.binding.howManyPoints.text.toString()

    @Test
    fun watchingAVideoEarnsBonusPoints() {
        val free = fromHome(R.id.free_points, FreePoints::class.java)
        // The count arrives asynchronously, so the test polls instead of asserting right after
        // opening.
        waitUntil { points(free) == "You have 0 bonus points" }
        free.binding.watch.performClick()
        assertEquals("You have earned a reward for watching a video! Thanks!", toast())
        // The reward must be reported to admob_reward.php. Only then does the label move from 0 to
        // the server's new count of 3.
        request("admob_reward.php")
        waitUntil { points(free) == "You have 3 bonus points" }
    }

    @Test
    fun pointsScreenOutlivesAFailedCount() {
        // With the count request dropped, the label must still reach some "You have" text. That is
        // why only the prefix is checked.
        server.drop("get_bonus_point_count.php")
        val free = fromHome(R.id.free_points, FreePoints::class.java)
        waitUntil { points(free).startsWith("You have") }
    }

    @Test
    fun watchWithoutALoadedVideoLoadsOne() {
        val free = fromHome(R.id.free_points, FreePoints::class.java)
        // Swaps in a fresh, unloaded ad object with FreePoints as its listener, so the click finds
        // no video ready.
        App.mRewardedVideoAd = RewardedVideoAd().apply { rewardedVideoAdListener = free }
        free.binding.watch.performClick()
        assertEquals("Please wait and try again", toast())
        // The click itself triggers a load, so the ad reports loaded afterwards.
        assertEquals(true, App.mRewardedVideoAd.isLoaded)
    }

    private fun phoneInput(number: String): PhoneInput {
        val screen = open(PhoneInput::class.java)
        // US is picked so that the 10-digit number 2015550123 forms the E.164 number +12015550123
        // used below.
        screen.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("US")
        screen.findViewById<EditText>(R.id.editTextCarrierNumber).setText(number)
        screen.findViewById<android.view.View>(R.id.registerButton).performClick()
        return screen
    }

    @Test
    fun phoneNumberSignsIn() {
        val screen = phoneInput("2015550123")
        val code = dialog("Enter Your Verification Code To Continue")
        (shadowOf(code).view as EditText).setText("123456")
        code.click(BUTTON_POSITIVE)
        // The signed-in uid is expected to be the name-based UUID of +12015550123. The same number
        // always yields the same UUID.
        val uid = UUID.nameUUIDFromBytes("+12015550123".toByteArray()).toString()
        val home = started(screen)!!
        assertEquals(Home::class.java.name, home.component!!.className)
        assertEquals(uid, home.getStringExtra("phoneUID"))
        assertEquals(uid, app.getPref("firebase_id"))
        assertEquals(uid, app.facebookId)
    }

    @Test
    fun failedVerificationIsShown() {
        // A static failure makes the next verification fail with a too-many-requests error. The
        // finally block resets it so later tests verify normally.
        PhoneAuthProvider.failure = FirebaseTooManyRequestsException("quota exceeded")
        try {
            phoneInput("2015550123")
            assertEquals("Too many attempts, please try again later", toast())
        } finally {
            PhoneAuthProvider.failure = null
        }
    }

    @Test
    fun invalidPhoneNumberDoesNothingAndCountriesCanBePicked() {
        // Clears earlier dialogs, so a null latest dialog proves that this click raised none.
        ShadowAlertDialog.reset()
        // Two digits do not form a valid US number, so neither a code dialog nor a started screen
        // is expected.
        val screen = phoneInput("12")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(started(screen))
        screen.findViewById<CountryCodePicker>(R.id.ccp).launchCountrySelectionDialog()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun deviceRegistrationReachesTheServer() {
        // Fixed ids make every query value predictable.
        app.userId = "31"
        app.loginToken = "lt"
        app.sendRegistrationToServer("device-token")
        val sent = request("newdevice.php").query
        assertEquals(listOf("31", "Android", "com.valtazo.pirates", "device-token", "lt"),
            listOf("user", "platform", "bundle", "device_token", "login_token").map { sent[it] })
        // timeoffset is the default zone's raw offset in seconds, so UTC+2 gives 7200. rawOffset
        // leaves daylight saving out.
        assertEquals((java.util.TimeZone.getDefault().rawOffset / 1000).toString(), sent["timeoffset"])
    }

    @Test
    fun soundsFollowTheSoundSetting() {
        // With sound_on 0 none of the three calls may play. With 1 each plays once, so the running
        // count reaches 3.
        app.setPref("sound_on", 0)
        app.playMissionSound()
        app.playFightSuccessSound()
        app.playFightFailSound()
        assertEquals(0, soundsPlayed())
        app.setPref("sound_on", 1)
        app.playMissionSound()
        app.playFightSuccessSound()
        app.playFightFailSound()
        assertEquals(3, soundsPlayed())
    }
}
