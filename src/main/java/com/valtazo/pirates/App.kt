/*
 * Application subclass that, on startup, initializes analytics, ads and the ad-weight fetch, and
 * gives activities app-wide helpers through the static getApp. onCreate must run before the
 * companion helpers, because it stores the instance in application, which getContext,
 * getSharedPrefs and getApp dereference. User data lives in the MyPref file through getPref and
 * setPref, while the Google Play prompt choices and location live in a separate file named prefs.
 * It also holds the shared interstitial, the Google API client, a lazily built OkHttp client and
 * reusable sound players.
 */
package com.valtazo.pirates

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import androidx.multidex.MultiDexApplication
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.flurry.android.FlurryAgent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.games.Games
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.valtazo.GreenRobotAds
import io.branch.referral.Branch
import java.io.IOException
import java.net.URL
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import timber.log.Timber

class App : MultiDexApplication() {

    var friendcode:Long=0L

    /**
     * Backed by the userid string in MyPref; reading it gives an empty string when the key is
     * unset.
     */
    var userId: String
        get() = getPref("userid")
        set(value) = setPref("userid", value)

    /**
     * Reads fb_id from MyPref with 0 as the default; prefixing an empty string turns the nullable
     * result into a non-null String.
     */
    val facebookId: String
        get() = "" + getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(FB_ID, "0")

    var loginToken: String
        get() = getPref("loginToken")
        set(loginToken) = setPref("loginToken", loginToken)

    val loginTokenF: Any
        get() = loginToken

    var mInterstitialAd: InterstitialAd? = null
    /**
     * Set to true when an interstitial is shown and cleared by a delayed callback, which limits
     * ads to one per AD_DELAY_INTERVAL window.
     */
    internal var adShownInLastXMinutes = false

    /**
     * Shows the shared interstitial only if it exists, has finished loading and none was shown in
     * the current window; otherwise it does nothing and does not request a new load.
     */
    fun showAd() {
        if (getApp().mInterstitialAd != null) {
            if (getApp().mInterstitialAd!!.isLoaded) {
                if (!getApp().adShownInLastXMinutes) {
                    getApp().mInterstitialAd!!.show()
                    // Handler() binds to the calling thread's Looper, so this must be called from
                    // a thread that has one, normally the main thread.
                    val handler = Handler()
                    // AD_DELAY_INTERVAL is 5 * 60 * 1000 = 300000 ms, so the flag resets five
                    // minutes after the ad is shown.
                    handler.postDelayed({ getApp().adShownInLastXMinutes = false }, AD_DELAY_INTERVAL.toLong())
                    getApp().adShownInLastXMinutes = true
                }
            }
        }
    }


    var mGoogleApiClient: GoogleApiClient? = null

    /**
     * Builds the Games API client once and reuses it; enableAutoManage ties it to the given
     * activity's lifecycle and reports failures to listener. connect runs on every call, including
     * repeat calls.
     */
    fun connectToGooglePlay(context: FragmentActivity, listener: GoogleApiClient.OnConnectionFailedListener) {
        if (getApp().mGoogleApiClient == null) {
            getApp().mGoogleApiClient = GoogleApiClient.Builder(context)
                .enableAutoManage(context, listener)
                .addApi(Games.API).build()
        }
        getApp().mGoogleApiClient!!.connect()
    }

    private var myDialog: AlertDialog? = null
    /**
     * An open dialog, or an existing client that is connected or connecting, ends the call. A
     * stored auto-connect choice connects without asking, and a stored don't-ask choice returns.
     * Only when none of these apply is the prompt shown.
     */
    fun askForGoogleSignIn(context: FragmentActivity, listener: GoogleApiClient.OnConnectionFailedListener) {

        if (myDialog != null) {
            if (myDialog!!.isShowing) {
                return
            }
        }

        if (getApp().mGoogleApiClient != null) {

            // connect is asynchronous, so the checks that follow can find the client still
            // connecting; either state means no prompt is needed.
            getApp().mGoogleApiClient!!.connect()

            if (getApp().mGoogleApiClient!!.isConnected) return
            if (getApp().mGoogleApiClient!!.isConnecting) return
        }

        // These choices are kept in the prefs file from getSharedPrefs, not in MyPref.
        if (getSharedPrefs().getBoolean("googlePlayAutoConnect", false)) {
            connectToGooglePlay(context, listener)
            return
        }

        if (getSharedPrefs().getBoolean("googlePlayDontAsk", false)) {
            return
        }


        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(String.format(getString(R.string.app_works_with_google), getString(R.string.app_name)))
        alertDialogBuilder.setMessage(R.string.do_you_want_to_connect_now)
        // Storing this choice makes later calls connect without showing the dialog.
        alertDialogBuilder.setPositiveButton(R.string.connect) { dialog, which ->
            val editor = getSharedPrefs().edit()
            editor.putBoolean("googlePlayAutoConnect", true)
            editor.apply()
            connectToGooglePlay(context, listener)
        }

        alertDialogBuilder.setNeutralButton(R.string.ask_me_later) { dialog, which -> dialog.cancel() }
        // Stored so that later calls return before a dialog is built.
        alertDialogBuilder.setNegativeButton(R.string.dont_ask_me_again) { dialog, which ->
            val editor = getSharedPrefs().edit()
            editor.putBoolean("googlePlayDontAsk", true)
            editor.apply()
        }

        // Kept in a field so that the isShowing check at the top stops a second prompt from
        // stacking on this one.
        myDialog = alertDialogBuilder.create()

        // When the activity is finishing, the dialog is created but never shown.
        if (!context.isFinishing) {
            myDialog!!.show()
        }

    }


    /**
     * Requires mInterstitialAd to be assigned beforehand, because the !! below throws otherwise;
     * the request registers one test device.
     */
    fun requestNewInterstitial() {
        Timber.d("request new interstitial")
        val adRequest = AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build()

        getApp().mInterstitialAd!!.loadAd(adRequest)
    }


    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)
        FirebaseAnalytics.getInstance(this)
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)

        // Branch object initialization
        Branch.getAutoInstance(this)

        // Until this assignment runs, getApp, getContext and getSharedPrefs fail, so nothing
        // earlier in onCreate may use them.
        application = this

        FlurryAgent.setLogEnabled(false)
        FlurryAgent.init(this, getString(R.string.flurry_key))

        MobileAds.initialize(this, getString(R.string.admob_app_id))

        // Starts the background fetch of ad weights into gr_ad_prefs; onCreate does not wait for
        // it to finish.
        GreenRobotAds.initialize(this, getString(R.string.adserver_url))



    }

    /**
     * Gets http client.

     * @return the http client
     */
    var httpClient: OkHttpClient? = null
        get() {
            // Built on first read and reused afterwards; connects and writes time out after 10 s,
            // reads after 30 s, and failed connections are retried.
            if (field == null) {
                field = OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build()
            }
            return field
        }
        private set

    /**
     * Registers the push token with the server on a new thread: it puts the package name, stored
     * user id, login token and UTC offset into a GET query on base_url/newdevice.php and logs the
     * reply. Failures are only printed, and nothing is retried or returned.
     */
    fun sendRegistrationToServer(refreshedToken: String) {
        var bundle: String? = null

        (Thread {
            try {
                val packageInfo = applicationContext
                        .packageManager
                        .getPackageInfo(applicationContext.packageName, 0)
                // If the lookup throws, bundle stays null and is appended to the URL as the text
                // null.
                bundle = packageInfo.packageName
            } catch (e: Exception) {
            }

            // Reads userid straight from MyPref with 0 as the default, whereas userId defaults to
            // an empty string.
            val user = applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getString("userid","0")

            val httpClient = getApp().httpClient
            // timeoffset is the zone's raw offset in seconds, without daylight saving; for
            // example, UTC+2 gives 7200000 / 1000 = 7200.
            val url = applicationContext.getString(R.string.base_url) + "/newdevice.php?" +
                    "user=" + user +
                    "&platform=Android" +
                    "&bundle=" + bundle +
                    "&device_token=" + refreshedToken+
                    "&login_token=" + getApp().loginToken +
                    "&timeoffset=" + TimeZone.getDefault().rawOffset/1000
            // tokens are left out of the log
            Timber.d(url.substringBefore("&device_token="))

            try {
                // readText performs a blocking GET, which is why the whole body runs on its own
                // thread.
                Timber.d( URL(url).readText())


            } catch (e: IOException) {
                e.printStackTrace()
            }

        }).start()
    }


    /**
     * Each player is created on its first playback and reused afterwards, so each sound is loaded
     * once per process.
     */
    private var fightSuccessPlayer: MediaPlayer? = null
    private var fightFailPlayer: MediaPlayer? = null
    private var missionPlayer: MediaPlayer? = null

    /**
     * Like the other play methods, this returns early when sound_on in MyPref is 0 (the default is
     * 1, meaning on), and otherwise starts its cached player.
     */
    fun playMissionSound() {

        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val sound = prefs.getInt("sound_on", 1)

        if (sound == 0)
            return

        if (missionPlayer == null) {
            // pick the sound for the game's theme
            missionPlayer = if ("pirates" == "vampires")
                MediaPlayer.create(this, R.raw.hiss_beast_screech_02)
            else
                MediaPlayer.create(this, R.raw.body_punch_05)
        }
        // MediaPlayer.create returns null when it cannot prepare the resource, and in that case
        // this !! throws.
        missionPlayer!!.start()

    }

    fun playFightSuccessSound() {

        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val sound = prefs.getInt("sound_on", 1)

        if (sound == 0)
            return

        if (fightSuccessPlayer == null) {
            fightSuccessPlayer = MediaPlayer.create(this, R.raw.success_light_07)
        }
        fightSuccessPlayer!!.start()

    }

    fun playFightFailSound() {

        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val sound = prefs.getInt("sound_on", 1)

        if (sound == 0)
            return

        if (fightFailPlayer == null) {
            fightFailPlayer = MediaPlayer.create(this, R.raw.game_show_lose_01)
        }
        fightFailPlayer!!.start()

    }


    /**
     * Both setPref overloads write to MyPref with apply; the in-memory value updates at once, so a
     * following read in the same process sees the new value.
     */
    fun setPref(prefKey: String, prefValue: String) {
        val editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
        editor.putString(prefKey, prefValue)
        editor.apply()
    }

    fun setPref(prefKey: String, prefValue: Int) {
        val editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
        editor.putInt(prefKey, prefValue)
        editor.apply()
    }

    /**
     * The concatenation turns the nullable platform return into a non-null String; a missing key
     * gives the empty-string default.
     */
    fun getPref(prefKey: String): String {
        val pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return "" + pref.getString(prefKey, "")
    }

    /**
     * A missing key reads as 0.
     */
    fun getIntPref(prefKey: String): Int {
        val pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        return pref.getInt(prefKey, 0)
    }


    companion object {
        /**
         * Reading this before anything assigns it throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var mRewardedVideoAd: RewardedVideoAd

        fun getContext(): Context {
            return application!!.applicationContext
        }


        private val AD_DELAY_INTERVAL = 5 * 60 * 1000

        var application: Application? = null

        /**
         * Uses the prefs file, not MyPref; googlePlayAutoConnect, googlePlayDontAsk, longitude and
         * latitude are stored here.
         */
        internal fun getSharedPrefs(): SharedPreferences {
            return application!!.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        }
        /**
         * The cast holds because onCreate stores this App instance in application.
         */
        fun getApp(): App {
            return application as App
        }

        /**
         * Coordinates are stored as strings in prefs; Timber.tag applies only to the next log
         * call, so it labels the debug line that follows.
         */
        fun setLongitude(longitude : String) {
            val editor = getSharedPrefs().edit()
            editor.putString("longitude", longitude)
            Timber.tag("LOCATION UPDATE")
            Timber.d("setting longitude: "+longitude)

            editor.apply()
        }

        fun setLatitude(latitude : String) {
            val editor = getSharedPrefs().edit()
            editor.putString("latitude", latitude)
            Timber.tag("LOCATION UPDATE")
            Timber.d("setting latitude: "+latitude)
            editor.apply()

        }

        private const val USER_ID = "userid"
        private const val FB_ID = "fb_id"


    }

}
