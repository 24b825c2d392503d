/*
 * Robolectric tests for the fight and news web screens. Each test opens the screen from Home and
 * feeds callAndroid strings of the form action|id. It then checks the server request, the dialog
 * title and message, the sounds played and any next screen. With no scripted reply,
 * complete_fight.php reports a win; tests swap in other JSON replies with server.answer.
 */
package com.valtazo.pirates

import android.app.AlertDialog.BUTTON_POSITIVE
import com.valtazo.pirates.activities.Fight
import com.valtazo.pirates.activities.News
import com.valtazo.pirates.activities.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FightTest : Support() {
    /**
     * Dialog message expected from the unscripted win reply.
     */
    private val won = "You won! You fought with a cutlass. Your opponent fought with a pistol."

    @Test
    fun fightIsWonOrLost() {
        val fight = fromHome(R.id.fight, Fight::class.java)
        // With no user id stored, the page URL carries user=0.
        assertEquals(base + "/android/fight.php?user=0", loaded(fight))
        fight.callAndroid("fight|2")
        assertEquals(won, dialog("You Won").message())
        assertEquals("2", request("complete_fight.php").query["opponentId"])
        // A win plays one sound and the loss below plays another, so the count reaches 2.
        assertEquals(1, soundsPlayed())

        // The fields msg "You lost.", fought_with "a" and opponent_fought_with "b" combine into
        // the message "You lost. a. b.".
        server.answer("complete_fight.php", """{"status":"lose","msg":"You lost.","fought_with":"a","opponent_fought_with":"b"}""")
        fight.callAndroid("fight|2")
        assertEquals("You lost. a. b.", dialog("You Lost").message())
        assertEquals(2, soundsPlayed())
    }

    @Test
    fun blessShowsItsMessage() {
        val fight = fromHome(R.id.fight, Fight::class.java)
        fight.callAndroid("bless|3")
        assertEquals("You blessed your friend.", dialog("Blessed").message())
        // The id after the | is sent as opponentId to bless.php, just as it is for a fight.
        assertEquals("3", request("bless.php").query["opponentId"])
    }

    @Test
    fun eachErrorReasonShowsItsDialog() {
        val fight = fromHome(R.id.fight, Fight::class.java)
        // Each server reason maps to its dialog text for fights. For bless the expected text has
        // "attack" replaced by "bless".
        val messages = mapOf(
            "user_item_required" to "You must have at least one item to attack.  Buy some items first.",
            "cant_attack_self" to "You can't attack yourself!",
            "opponent_item_required" to "Your opponent doesn't have an item to defend with. Pick someone else!",
            "health_required" to app.getString(R.string.your_health_is_too_low_to_attack),
            "health_required_for_opponent" to "Your opponent's health is too low to attack. Pick someone else!",
            "stamina_required" to "Your stamina is too low to attack. Spend 10 points to restore stamina?",
            "already_attack_opponent" to "You attacked this user too many times. Pick someone else!"
        )
        // Runs every reason against both complete_fight.php and bless.php, 14 cases in all.
        for ((action, path) in listOf("fight" to "complete_fight.php", "bless" to "bless.php")) {
            for ((reason, message) in messages) {
                server.answer(path, """{"status":"error","reason":"$reason"}""")
                fight.callAndroid("$action|2")
                // For example, "You can't attack yourself!" becomes "You can't bless yourself!"
                // for bless.
                val expected = if (action == "bless") message.replace("attack", "bless") else message
                // Only the stamina dialog is looked up by the bless wording. Every other reason is
                // found by its fight wording, even for bless.
                val shown = dialog(if (reason == "stamina_required") expected else message)
                // The title is "Can't Attack" in every case except stamina with bless, which is
                // "Can't Bless".
                assertEquals(if (reason == "stamina_required" && action == "bless") "Can't Bless" else "Can't Attack",
                    org.robolectric.Shadows.shadowOf(shown).title.toString())
            }
        }
    }

    @Test
    fun healAndRestoreStaminaSpendPoints() {
        val fight = fromHome(R.id.fight, Fight::class.java)
        // Accepting the health dialog sends offer 5, and accepting the stamina one sends offer 4,
        // to buy_bonus_popup.php. A Success dialog follows each.
        for ((reason, offer) in listOf("health_required" to "5", "stamina_required" to "4")) {
            server.answer("complete_fight.php", """{"status":"error","reason":"$reason"}""")
            fight.callAndroid("fight|2")
            dialog("Can't Attack").click(BUTTON_POSITIVE)
            assertEquals(offer, request("buy_bonus_popup.php").query["offer"])
            dialog("Success")
        }
    }

    @Test
    fun profileOpensThePlayersPage() {
        val fight = fromHome(R.id.fight, Fight::class.java)
        fight.callAndroid("profile|7")
        // Profile is started asynchronously, so the test waits for the intent before opening it.
        waitUntil { org.robolectric.Shadows.shadowOf(fight).peekNextStartedActivity() != null }
        // Opens Profile with that intent. The URL must carry profileid 7 from the call, while user
        // falls back to 0.
        val profile = open(Profile::class.java, started(fight)!!)
        assertEquals(base + "/android/profile.php?user=0&profileid=7", loaded(profile))
    }

    @Test
    fun callWithoutAnIdIsIgnored() {
        val fight = fromHome(R.id.fight, Fight::class.java)
        ShadowAlertDialog.reset()
        // There is no |id part, so the call must be dropped: no dialog and no complete_fight.php
        // request.
        fight.callAndroid("fight")
        // Idles, sleeps 200 ms and idles again, so any background request or posted dialog would
        // surface before the checks.
        waitUntil { true }
        Thread.sleep(200)
        waitUntil { true }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(server.requests().none { it.path == "complete_fight.php" })
    }

    @Test
    fun newsRetaliates() {
        val news = fromHome(R.id.news, News::class.java)
        // The login_token is empty because this test sets none.
        assertEquals(base + "/android/news2.php?user=0&login_token=", loaded(news))
        news.callAndroid("fight|5")
        // A fight call from News first asks whether to retaliate. Only accepting sends
        // complete_fight.php with opponent 5.
        dialog("Do you want to retaliate?").click(BUTTON_POSITIVE)
        assertEquals("5", request("complete_fight.php").query["opponentId"])
        assertEquals(won, dialog("You Won").message())
    }
}
