// Stand-in for the Facebook SDK (an analytics and sign-in service, not rebuilt): nothing leaves
// the device, and the login button is a plain Button.
package com.facebook

import android.content.Context

object FacebookSdk {
    @JvmStatic
    fun sdkInitialize(context: Context) {}
}
