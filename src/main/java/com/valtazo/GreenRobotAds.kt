/*
 * Fetches a JSON array from the given URL off the main thread and stores its text under weights in
 * the gr_ad_prefs preferences. initialize starts a plain thread, and connect then hands the work
 * to doAsync.
 */
package com.valtazo

import android.content.Context
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import timber.log.Timber
import java.net.URL

object GreenRobotAds {

    internal fun connect(context: Context, url: String) {

        doAsync {
            val result = URL(url).readText()
            Timber.tag("Test").e(result)
            // JSONArray throws if the body is not a JSON array, so nothing is written in that
            // case.
            val weights = JSONArray(result)
            Timber.tag("THERESULT")
            Timber.d(weights.toString())

            context.getSharedPreferences("gr_ad_prefs", Context.MODE_PRIVATE).edit().apply {
                putString("weights", weights.toString())
            }.apply()
        }

    }

    fun initialize(context: Context, url: String) {
        object : Thread() {
            override fun run() {
                connect(context, url)
            }
        }.start()
    }


}
