// Stand-in for Firebase (an analytics and sign-in service, not rebuilt): nothing leaves the device.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        @JvmStatic
        fun initializeApp(context: Context) = FirebaseApp()
    }
}

open class FirebaseException(message: String) : Exception(message)

class FirebaseTooManyRequestsException(message: String) : FirebaseException(message)
