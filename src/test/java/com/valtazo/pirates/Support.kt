package com.valtazo.pirates

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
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
import standin.GameServer

/** What every test shares: the stand-in server, the app's start through Home, waiting. */
abstract class Support {
    val server: GameServer get() = GameServer.shared()
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun resetServer() = server.reset()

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

    fun loaded(activity: Activity): String = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    fun request(path: String): GameServer.Request {
        waitUntil { server.requests().any { it.path == path } }
        return server.requests().last { it.path == path }
    }

    /** The dialog shown newest, once it is there, with the given title. */
    fun dialog(title: String): AlertDialog {
        waitUntil { (ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title.toString() }) == title }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            GameServer.shared()
        }
    }
}
