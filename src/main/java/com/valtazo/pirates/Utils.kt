/*
 * Gathers helpers that several screens share. One loads the rewarded video into the single ad
 * object held by App. Two read the stored latitude and longitude back as strings. Two check for
 * fine location permission or request it.
 */
package com.valtazo.pirates

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdRequest

object Utils {

    /**
     * Request code handed to requestPermissions along with the fine location request.
     */
    private const val LOCATION_REQUEST = 1

    fun loadRewardedAd(activity: Activity) {
        // The unit id comes from string resources, and the result lands on App's shared ad object
        // rather than on the calling activity.
        App.mRewardedVideoAd.loadAd(activity.getString(R.string.admob_rewarded_id), AdRequest.Builder().build())
    }

    /**
     * The last fix that Home stored with App.setLatitude / App.setLongitude; null when none is stored.
     */
    val latitude: String?
        get() = App.getSharedPrefs().getString("latitude", null)

    /**
     * Read from the same shared preferences as latitude and returned as text. It is null when no
     * value is stored.
     */
    val longitude: String?
        get() = App.getSharedPrefs().getString("longitude", null)

    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    fun askPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST)
    }
}
