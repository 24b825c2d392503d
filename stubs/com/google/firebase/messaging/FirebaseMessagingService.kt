// Stand-in for Firebase Cloud Messaging's service (a messaging service, not rebuilt): a plain
// Service that no message reaches.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
