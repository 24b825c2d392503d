// Stand-in for Google Play services' client (a sign-in service, not rebuilt): there is no Google
// account here, so connect() simply marks the client connected.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api

class GoogleApiClient private constructor() {
    var isConnected = false
        private set
    val isConnecting = false

    fun connect() {
        isConnected = true
    }

    interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    class Builder(context: Context) {
        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener) = this
        fun addApi(api: Api) = this
        fun build() = GoogleApiClient()
    }
}
