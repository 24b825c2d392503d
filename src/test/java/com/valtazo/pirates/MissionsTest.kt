/*
 * Robolectric tests for Missions, which is opened from Home before each test. A job is started by
 * passing the bare job id to callAndroid. The tests script complete_job.php and
 * buy_bonus_popup.php replies to reach each branch: success, a missing item leading to Market,
 * points spent on energy or crew, and too few points leading to Booty or an interstitial ad.
 */
package com.valtazo.pirates

import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import com.valtazo.pirates.activities.Booty
import com.valtazo.pirates.activities.Market
import com.valtazo.pirates.activities.Missions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MissionsTest : Support() {
    private lateinit var missions: Missions

    @Before
    fun openMissions() {
        missions = fromHome(R.id.missions, Missions::class.java)
    }

    @Test
    fun jobCompletesAndCanBeDoneAgain() {
        assertEquals(base + "android/missions.php?user=0", loaded(missions))
        // The argument is the job id alone, with no action| prefix.
        missions.callAndroid("7")
        val done = dialog("Job Completed")
        assertEquals("7", request("complete_job.php").query["jobId"])
        assertEquals("You earned 100 gold.", done.message())
        assertEquals(1, soundsPlayed())
        // Accepting the completed dialog repeats the job, sending jobId 7 again.
        done.click(BUTTON_POSITIVE)
        assertEquals("7", request("complete_job.php").query["jobId"])
    }

    @Test
    fun itemRequiredGoesToMarket() {
        server.answer("complete_job.php", """{"status":"error","reason":"item_required","item_name":"Cutlass","item_cost":"20"}""")
        missions.callAndroid("7")
        val need = dialog("Can't Complete Job")
        // The message is built from item_name and item_cost, so Cutlass and 20 read "a Cutlass (20
        // gold)". Accepting opens Market.
        assertEquals("You need a Cutlass (20 gold) to complete this job.", need.message())
        need.click(BUTTON_POSITIVE)
        assertEquals(Market::class.java.name, started(missions)!!.component!!.className)
    }

    @Test
    fun energyAndCrewAreBoughtWithPoints() {
        // When accepted, energy_required offers 3 and mob_required offers 2.
        for ((reason, offer) in listOf("energy_required" to "3", "mob_required" to "2")) {
            server.answer("complete_job.php", """{"status":"error","reason":"$reason"}""")
            missions.callAndroid("7")
            dialog("Can't Complete Job").click(BUTTON_POSITIVE)
            assertEquals(offer, request("buy_bonus_popup.php").query["offer"])
            dialog("Success")
        }
    }

    @Test
    fun notEnoughPointsOffersBootyOrShowsAnAd() {
        server.answer("complete_job.php", """{"status":"error","reason":"energy_required"}""")
        // A failure from buy_bonus_popup.php brings up the Not Enough Points dialog.
        server.answer("buy_bonus_popup.php", """{"status":"failure"}""")
        missions.callAndroid("7")
        dialog("Can't Complete Job").click(BUTTON_POSITIVE)
        // Positive goes to Booty to buy points.
        dialog("Not Enough Points").click(BUTTON_POSITIVE)
        assertEquals(Booty::class.java.name, started(missions)!!.component!!.className)

        missions.callAndroid("7")
        dialog("Can't Complete Job").click(BUTTON_POSITIVE)
        // Negative shows an interstitial instead. The flag is false before and true after, and the
        // ad is loaded.
        assertFalse(app.adShownInLastXMinutes)
        dialog("Not Enough Points").click(BUTTON_NEGATIVE)
        assertTrue(app.adShownInLastXMinutes)
        assertTrue(app.mInterstitialAd!!.isLoaded)
    }
}
