/*
 * Robolectric tests for the remaining web-driven screens, each opened from Home. They check the
 * page URL and the request that each callAndroid argument or public method sends. They also check
 * the dialog or reload that follows, how Help and the offer wall handle their URLs, and how Booty
 * asks billing for purchases and then posts a verification.
 */
package com.valtazo.pirates

import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.TransactionDetails
import com.valtazo.pirates.activities.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Bank, market, level up, help, buying points and the offer wall. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest : Support() {

    @Test
    fun bankBuriesAndRetrievesThenReloads() {
        val bank = fromHome(R.id.bank, Bank::class.java)
        assertEquals(base + "/android/bank.php?user=0", loaded(bank))
        // reloads wraps the call and expects the page to load again. bury and retrieve send the
        // number after the | as amount.
        reloads(bank) { bank.callAndroid("bury|100") }
        assertEquals("100", request("complete_deposit.php").query["amount"])
        reloads(bank) { bank.callAndroid("retrieve|40") }
        assertEquals("40", request("complete_withdraw.php").query["amount"])
    }

    @Test
    fun marketBuysAndSells() {
        val market = fromHome(R.id.market, Market::class.java)
        assertEquals(base + "android/market_2.php?user=0", loaded(market))
        market.callAndroid("buy|4")
        dialog("Item Bought")
        assertEquals("4", request("complete_buy_item.php").query["itemId"])
        market.callAndroid("sell|4")
        dialog("Item Sold")
        assertEquals("4", request("complete_sell_item.php").query["itemId"])
    }

    @Test
    fun marketErrorsSayWhy() {
        val market = fromHome(R.id.market, Market::class.java)
        server.answer("complete_buy_item.php", """{"status":"error"}""")
        server.answer("complete_sell_item.php", """{"status":"error"}""")
        market.callAndroid("buy|4")
        dialog("Can't Buy Item")
        market.callAndroid("sell|4")
        assertEquals("You don't have enough of this item to sell it.", dialog("Can't Sell Item").message())
    }

    @Test
    fun levelUpUpgradesRedeemsAndInvites() {
        val levelUp = fromHome(R.id.levelupbutton, LevelUp::class.java)
        assertEquals(base + "/android/levelup.php?user=0", loaded(levelUp))
        // A bare skill name upgrades that skill, reloads the page and plays one sound.
        reloads(levelUp) { levelUp.callAndroid("attack") }
        assertEquals("attack", request("complete_skill_upgrade.php").query["skill"])
        assertEquals(1, soundsPlayed())

        // invite and email are called directly rather than through callAndroid. The code is sent
        // exactly as typed, space included.
        levelUp.invite("AB 12")
        dialog("Code Redeemed")
        assertEquals("AB 12", request("redeem_code.php").query["code"])
        levelUp.email("mate@example.com")
        dialog("Invite Sent")
        assertEquals("mate@example.com", request("invite_by_email.php").query["invite_email"])

        // nopoints leads back to Home, which starts asynchronously, hence the wait.
        levelUp.callAndroid("nopoints")
        waitUntil { shadowOf(levelUp).peekNextStartedActivity() != null }
        assertEquals(Home::class.java.name, started(levelUp)!!.component!!.className)
    }

    @Test
    fun levelUpRequestsThatFailLeaveTheScreen() {
        val levelUp = fromHome(R.id.levelupbutton, LevelUp::class.java)
        val paths = listOf("complete_skill_upgrade.php", "redeem_code.php", "invite_by_email.php")
        // Every request this screen makes is dropped, so each of the three calls fails.
        paths.forEach { server.drop(it) }
        levelUp.callAndroid("attack")
        levelUp.invite("AB 12")
        levelUp.email("mate@example.com")
        // the client retries a dropped request at once, then reports the failure on the main looper
        waitUntil { paths.all { path -> server.requests().any { it.path == path } } }
        // Sleeps 500 ms so that the retries and reports are posted, then runs them. The page must
        // still show levelup.php afterwards.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(base + "/android/levelup.php?user=0", loaded(levelUp))
    }

    @Test
    fun helpOpensMailLinksInTheMailApp() {
        val help = fromHome(R.id.help, Help::class.java)
        assertEquals(base + "/help.php?user=0&type=Android&login_token=", loaded(help))
        val view = help.findViewById<WebView>(R.id.webview)
        val client = shadowOf(view).webViewClient
        // mailto links are overridden: true is returned, and a VIEW intent with the same URI is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@localhost"))
        val mail = started(help)!!
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals(Uri.parse("mailto:help@localhost"), mail.data)
        // Ordinary links on the base URL load in place.
        client.shouldOverrideUrlLoading(view, base + "help2.php")
        assertEquals(base + "help2.php", loaded(help))

        // a device without a mail app
        shadowOf(app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@localhost"))
    }

    @Test
    fun bootyAsksBillingAndVerifiesAPurchase() {
        // purchasesAsked is static, so it is cleared to count only this test's purchase requests.
        BillingProcessor.purchasesAsked.clear()
        val booty = fromHome(R.id.booty, Booty::class.java)
        assertEquals(base + "/android/booty4.php?user=0", loaded(booty))
        // Each argument maps to a product id: 25bootypoints to points_25, 100bootypoints to
        // points_100 and 250bootypoints to points_250.
        for (arg in listOf("25bootypoints", "100bootypoints", "250bootypoints")) booty.callAndroid(arg)
        waitUntil { BillingProcessor.purchasesAsked.size == 3 }
        assertEquals(listOf("points_25", "points_100", "points_250"), BillingProcessor.purchasesAsked)
        // Asking to purchase sends no verification on its own.
        assertTrue(server.requests().none { it.path == "android_verify.php" })

        // The billing stand-in never completes a purchase: the test reports one itself.
        reloads(booty) {
            // A completed purchase reloads the page and posts to android_verify.php.
            booty.onProductPurchased("points_25", TransactionDetails("points_25", "order-1", "token-1", 5L, PurchaseInfo("data", "sig")))
        }
        val verify = request("android_verify.php")
        assertEquals("POST", verify.method)
        // The POST body is JSON holding the transaction's order id and the user id, 0 here.
        val json = JSONObject(verify.body)
        assertEquals("order-1", json.getString("order_id"))
        assertEquals("0", json.getString("user_id"))
    }

    @Test
    fun offerWallShowsTheStoredUser() {
        // The offer wall reads peanut_user_id from prefs and puts it in the greeting URL.
        app.setPref("peanut_user_id", "p-42")
        val offers = open(PeanutLabs::class.java)
        assertEquals("https://www.peanutlabs.com/userGreeting.php?userId=p-42", loaded(offers))
    }
}
