package com.valtazo.pirates

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.webkit.WebView
import com.valtazo.pirates.activities.Home
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import standin.GameServer

/** What every test shares: the stand-in server, the app's start through Home, waiting. */
abstract class Support {
    val server: GameServer get() = GameServer.shared()
    val app: App get() = RuntimeEnvironment.getApplication() as App

    val base = "http://localhost:8080/"
    private val players = mutableListOf<MediaPlayer>()

    @Before
    fun reset() {
        server.reset()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
    }

    /** How many of the app's sounds have been started. */
    fun soundsPlayed() = players.count { shadowOf(it).state == ShadowMediaPlayer.State.STARTED }

    /** Lets the main looper run until check holds, as the page's callbacks and replies arrive. */
    fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Opens Home as the launcher does, clicks the button with id and starts the screen it asks for. */
    fun <T : Activity> fromHome(id: Int, screen: Class<T>): T {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<android.view.View>(id).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    fun loaded(activity: Activity): String? = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    /** Runs action and waits until the screen's page is loaded again. */
    fun reloads(activity: Activity, action: () -> Unit) {
        val page = loaded(activity)
        activity.findViewById<WebView>(R.id.webview).loadUrl("about:blank")
        action()
        waitUntil { loaded(activity) == page }
    }

    /** The newest request to path, once one came; it is taken off, so the next call waits for another. */
    fun request(path: String): GameServer.Request {
        waitUntil { server.requests().any { it.path == path } }
        val got = server.requests().filter { it.path == path }
        server.requests().removeAll(got)
        return got.last()
    }

    /** The newest dialog, once one with this title or message shows; later waits look past it. */
    fun dialog(text: String): AlertDialog {
        waitUntil {
            ShadowAlertDialog.getLatestAlertDialog()?.let {
                shadowOf(it).title.toString() == text || shadowOf(it).message?.toString() == text
            } == true
        }
        return ShadowAlertDialog.getLatestAlertDialog().also { ShadowAlertDialog.reset() }
    }

    fun AlertDialog.click(button: Int) {
        getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun AlertDialog.message() = shadowOf(this).message.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            GameServer.shared()
        }
    }
}
