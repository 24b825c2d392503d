// Stand-in for Flurry analytics (an analytics service, not rebuilt): records nothing.
package com.flurry.android

import android.content.Context

object FlurryAgent {
    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}

    @JvmStatic
    fun init(context: Context, apiKey: String) {}
}
