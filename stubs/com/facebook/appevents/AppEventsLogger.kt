// Stand-in for the Facebook SDK's event logger (an analytics service, not rebuilt): logs nothing.
package com.facebook.appevents

import android.app.Application

object AppEventsLogger {
    @JvmStatic
    fun activateApp(application: Application) {}
}
