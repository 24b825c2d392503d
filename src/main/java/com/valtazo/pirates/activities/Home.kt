/*
 * Launcher screen. Each button starts its own screen, and on creation it asks App for the Google
 * Play games sign-in. While it is in the foreground and holds location permission, it takes GPS
 * fixes and saves their coordinates as strings through App, which Utils later reads back. Updates
 * are registered in onResume and removed in onPause, so they only run while this screen is
 * visible. The companion's blocking GET turns any IOException into an empty string.
 */
package com.valtazo.pirates.activities

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.widget.Button
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.valtazo.pirates.App
import com.valtazo.pirates.Utils
import com.valtazo.pirates.databinding.MainBinding
import java.io.IOException
import java.net.URL
import timber.log.Timber

/**
 * The launcher: a button for each screen, the Google Play games prompt, and the location fixes
 * that NearbyIslands reads through Utils.
 */
class Home : BaseActivity(), GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private lateinit var binding: MainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        opens(binding.bank, Bank::class.java)
        opens(binding.booty, Booty::class.java)
        opens(binding.fight, Fight::class.java)
        opens(binding.freePoints, FreePoints::class.java)
        opens(binding.help, Help::class.java)
        opens(binding.levelupbutton, LevelUp::class.java)
        opens(binding.market, Market::class.java)
        opens(binding.missions, Missions::class.java)
        opens(binding.nearbyislands, NearbyIslands::class.java)
        opens(binding.news, News::class.java)

        // Home is passed both as the activity and as the failure listener, so a failed connection
        // arrives in onConnectionFailed below.
        myApp.askForGoogleSignIn(this, this)
    }

    private fun opens(button: Button, screen: Class<out Activity>) {
        button.setOnClickListener { startActivity(Intent(this, screen)) }
    }

    override fun onResume() {
        super.onResume()
        // Without the permission nothing is registered, and any coordinates stored earlier stay as
        // they were.
        if (Utils.hasLocationPermission(this)) {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // Asks for a fix at most every 60000 ms (one minute) and only after moving at least 10
            // m. This activity is the listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 10f, this)
        }
    }

    override fun onPause() {
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        super.onPause()
    }

    override fun onLocationChanged(location: Location) {
        // Coordinates are stored as Double.toString text, so 12.5 becomes "12.5". That text is
        // what Utils.latitude returns.
        App.setLatitude(location.latitude.toString())
        App.setLongitude(location.longitude.toString())
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        Timber.d("Google Play games connection failed: %d", result.errorCode)
    }

    companion object {
        /**
         * A blocking GET that returns the body text, or "" when the request fails; call it from a
         * worker thread.
         */
        fun getJSONfromURL(url: String): String = try {
            URL(url).readText()
        } catch (e: IOException) {
            Timber.e(e.toString())
            ""
        }
    }
}
