/*
 * Shows the user's bonus point count and offers a rewarded video ad that earns more points.
 * onResume creates the shared ad in App, makes this activity its listener and starts a load. The
 * load callback then relabels and enables the watch button. When a reward is granted, rewardUser
 * reports it to the server asynchronously, and its response triggers refreshPoints. refreshPoints
 * fetches the count on a new thread and writes it to the screen on the UI thread. Closing an ad
 * starts another load, so the next video is requested in advance.
 */
package com.valtazo.pirates.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.valtazo.pirates.App
import com.valtazo.pirates.R
import com.valtazo.pirates.Utils
import com.valtazo.pirates.databinding.FreePointsBinding
import java.io.IOException
import java.util.Locale
import kotlin.concurrent.thread
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class FreePoints : BaseActivity(), RewardedVideoAdListener {

    lateinit var binding: FreePointsBinding
    var adLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FreePointsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The button is clickable before any ad loads. Early clicks fall into the else branch,
        // which asks for a new load and tells the user to wait.
        binding.watch.isEnabled = true
        binding.progressBar.visibility = View.VISIBLE

        refreshPoints()

        binding.watch.setOnClickListener {
            // mRewardedVideoAd is assigned in onResume, which always runs after onCreate and
            // before the user can click.
            if (App.mRewardedVideoAd.isLoaded) {
                App.mRewardedVideoAd.show()
            } else {
                Utils.loadRewardedAd(this)
                Toast.makeText(this, "Please wait and try again", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun refreshPoints() {
        // The fetch runs off the main thread, and only the text update is posted back with
        // runOnUiThread, because views may only be changed on the UI thread.
        thread(start = true) {
            val pref = this@FreePoints.getSharedPreferences(
                "MyPref",
                Context.MODE_PRIVATE
            )
            val result = Home.getJSONfromURL(
                getString(R.string.base_url) + getString(R.string.get_bonus_point_count)
                        + "?user=" + pref.getString("userid", "0") + "&login_token=" + App.getApp().loginToken
            )
            Timber.tag("FreePoints").d(result.trim())
            // The trimmed response is shown as it is, so a reply of "12\n" displays "You have 12
            // bonus points".
            val points = result.trim()

            runOnUiThread {
                binding.howManyPoints.text =
                    String.format(Locale.getDefault(), "You have %s bonus points", points)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A new instance is obtained on every resume and this activity is set as its listener, so
        // ad callbacks reach the current activity.
        App.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        App.mRewardedVideoAd.rewardedVideoAdListener = this

        Utils.loadRewardedAd(this)

    }

    override fun onRewardedVideoAdClosed() {
        Timber.d("on rewarded video ad closed")
        Utils.loadRewardedAd(this)
    }

    override fun onRewardedVideoAdLeftApplication() {
        Timber.d("on rewarded video ad left application")
    }

    override fun onRewardedVideoAdLoaded() {
        Timber.d("rewarded ad loaded")
        binding.watch.text = getString(R.string.watch_video_for_3_points)
        binding.watch.isEnabled = true
        binding.progressBar.visibility = View.INVISIBLE
    }

    override fun onRewardedVideoAdOpened() {
        Timber.d("rewarded ad opened")
    }

    override fun onRewardedVideoCompleted() {
        Timber.d("rewarded ad completed")
    }

    /**
     * The reward item's type and amount are not used; the server call carries only the user id and
     * login token.
     */
    override fun onRewarded(reward: RewardItem?) {
        Toast.makeText(this, "You have earned a reward for watching a video! Thanks!", Toast.LENGTH_LONG).show()
        rewardUser()
        Timber.d("rewarded ad on rewarded")
    }

    override fun onRewardedVideoStarted() {
        Timber.d("rewarded ad started")
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Timber.d("Ad failed to load")
    }

    fun rewardUser() {

        //load preferences
        val pref = this.getSharedPreferences(
            "MyPref",
            Context.MODE_PRIVATE
        )
        val userid = pref.getString("userid", "0")

        val rewardUrl =
            getString(R.string.base_url) + "/admob_reward.php" + "?user=" + userid + "&login_token=" + myApp.loginToken

        val request = Request.Builder().url(rewardUrl).build()
        val client = OkHttpClient()

        // enqueue runs the callbacks on an OkHttp background thread. That is why the failure Toast
        // is posted to the UI thread. onResponse can call refreshPoints directly because
        // refreshPoints starts its own thread and posts its own UI update.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("Fail")
                runOnUiThread {
                    Toast.makeText(this@FreePoints, "Your reward could not be saved. Please try again later.", Toast.LENGTH_LONG).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body?.string()
                println(body)

                refreshPoints()
            }
        })
    }
}
