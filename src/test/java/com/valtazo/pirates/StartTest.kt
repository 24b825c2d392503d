package com.valtazo.pirates

import android.content.Intent
import com.valtazo.pirates.activities.Home
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The program's start in its host: Robolectric creates App, the launcher intent opens Home.
 * The README's start command runs this test alone, with the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest : Support() {
    @Test
    fun launcherOpensHomeWithApp() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(Home::class.java, launch).setup().get()
        assertEquals(Home::class.java.name, launch.component!!.className)
        waitUntil { app.getSharedPreferences("gr_ad_prefs", 0).getString("weights", null) != null }
        assertEquals("[{\"unit\":\"house\",\"weight\":1}]", app.getSharedPreferences("gr_ad_prefs", 0).getString("weights", null))
        println("started: " + home.javaClass.simpleName + " of " + app.javaClass.simpleName)
    }
}
