/*
 * Robolectric tests for NearbyIslands. Each test starts with fine location granted, a stored fix
 * of 1.5, 2.5 and login token lt, so the map URL is fully known. Tests drive island actions
 * through callAndroid and script failure JSON on the server. They also check how the web view
 * handles links.
 */
package com.valtazo.pirates

import android.Manifest
import android.app.AlertDialog.BUTTON_POSITIVE
import android.net.Uri
import android.webkit.WebView
import com.valtazo.pirates.activities.NearbyIslands
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IslandsTest : Support() {
    private lateinit var islands: NearbyIslands
    /**
     * Expected map URL: user 0, the stored fix as lat and lng, and token lt.
     */
    private val map get() = base + "/android/nearbyislands3.php?user=0&lat=1.5&lng=2.5&login_token=lt"

    @Before
    fun openIslands() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Stored before opening, so the very first page load already includes lat and lng.
        App.setLatitude("1.5")
        App.setLongitude("2.5")
        app.loginToken = "lt"
        islands = fromHome(R.id.nearbyislands, NearbyIslands::class.java)
    }

    @Test
    fun withoutPermissionAsksForIt() {
        // Denying after setup makes a fresh NearbyIslands ask for the permission and load no page.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val asking = open(NearbyIslands::class.java)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(asking).lastRequestedPermission.requestedPermissions[0])
        assertNull(loaded(asking))
    }

    @Test
    fun islandActionsReachTheServer() {
        assertEquals(map, loaded(islands))

        islands.callAndroid("move|9")
        // Moving asks for confirmation. move_land.php with landId 9 is sent only after accepting.
        dialog(app.getString(R.string.do_you_want_to_move_this_island)).click(BUTTON_POSITIVE)
        assertEquals("9", request("move_land.php").query["landId"])
        dialog("Island Moved")

        islands.callAndroid("pillage|9")
        assertEquals("You pillaged 50 gold.", dialog("Island Pillaged").message())
        islands.callAndroid("buy|9")
        dialog("Island Purchased")
        // Buying sends the stored latitude along with the request.
        assertEquals("1.5", request("complete_buy_land.php").query["lat"])
        islands.callAndroid("capture|9")
        assertEquals("Island Captured!", dialog("Success").message())
        islands.callAndroid("upgrade|9")
        assertEquals("Island Upgraded!", dialog("Success").message())
        // refresh must reload the page, and the reloaded URL is still the map URL.
        reloads(islands) { islands.callAndroid("refresh") }
        assertEquals(map, loaded(islands))
    }

    @Test
    fun withoutAFixYetTheCoordinatesAreLeftOut() {
        // Clearing this prefs file removes the fix. The URL then drops both lat and lng but keeps
        // the token.
        app.getSharedPreferences("prefs", 0).edit().clear().commit()
        val noFix = open(NearbyIslands::class.java)
        assertEquals(base + "/android/nearbyislands3.php?user=0&login_token=lt", loaded(noFix))
        reloads(noFix) { noFix.callAndroid("refresh") }
    }

    @Test
    fun linksToOtherSitesOpenOutsideTheMap() {
        val view = islands.findViewById<WebView>(R.id.webview)
        val client = shadowOf(view).webViewClient
        // A foreign link returns true. The web view stays on the map, and the link goes out as a
        // started intent with that URI.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.com/"))
        assertEquals(map, loaded(islands))
        assertEquals(Uri.parse("https://example.com/"), started(islands)!!.data)
        // A link on the game's base URL ends up loaded in the web view instead.
        client.shouldOverrideUrlLoading(view, base + "android/island.php?id=9")
        assertEquals(base + "android/island.php?id=9", loaded(islands))
    }

    @Test
    fun islandErrorsSayWhy() {
        // A failure on move means not enough points. An error on pillage means it cannot be done
        // yet.
        server.answer("move_land.php", """{"status":"failure"}""")
        islands.callAndroid("move|9")
        dialog(app.getString(R.string.do_you_want_to_move_this_island)).click(BUTTON_POSITIVE)
        dialog("Not Enough Points")

        server.answer("complete_pillage.php", """{"status":"error"}""")
        islands.callAndroid("pillage|9")
        dialog("Can't pillage yet")
        // capture_land.php and upgrade_land.php answer with their own message, such as "Not yours
        // to capture". That message becomes the dialog text under an Error title.
        for (action in listOf("capture", "upgrade")) {
            server.answer("${action}_land.php", """{"status":"error","message":"Not yours to $action"}""")
            islands.callAndroid("$action|9")
            assertEquals("Error", shadowOf(dialog("Not yours to $action")).title.toString())
        }
    }
}
