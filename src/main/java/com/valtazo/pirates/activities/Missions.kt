/*
 * Shows the missions screen as a server-hosted web page and turns job taps on that page into
 * server calls that end in native dialogs. The page's JavaScript calls callAndroid, which posts to
 * the main thread; doJob fetches the job result on a background thread and returns to the UI
 * thread to choose a dialog from the JSON. The energy and crew failure dialogs can spend points
 * through buy_bonus_popup requests, whose JSON status picks between Dialogs.notEnoughPointsDialog
 * and Dialogs.successDialog. onCreate must run first, since it loads the page, enables JavaScript,
 * registers this activity as the page's "android" object and sets up the shared interstitial ad.
 */
package com.valtazo.pirates.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.App
import com.valtazo.pirates.Dialogs
import com.valtazo.pirates.R
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import timber.log.Timber
import java.net.URLEncoder

class Missions : BaseActivity() {
    /**
     * Created during field initialization without an explicit Looper, so it binds to the main
     * thread that constructs the activity; callAndroid relies on it to leave the WebView's
     * JavaScript thread.
     */
    private val handler = Handler()
    
    private fun showDialog(jobId: String, cash_payout: String) {
        App.getApp().playMissionSound()
    
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.job_completed)
        // "Do it again" calls doJob with the same id, so a repeat makes another full server round
        // trip and may end in a failure dialog instead.
        builder.setMessage(String.format(getString(R.string.you_earned_gold), cash_payout))
            .setPositiveButton("Do it again", DialogInterface.OnClickListener { dialog, id ->
                doJob(jobId)
            })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id ->

            })
    
        builder.show()
    }

    fun showItemRequiredDialog(item_name: String, item_cost: String) {
        App.getApp().playFightFailSound()
    
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.cant_complete_job)
        // The item name fills the first placeholder and the cost the second.
        builder.setMessage(String.format(getString(R.string.you_need_item_to_complete_job), item_name, item_cost))
            .setPositiveButton(R.string.go_to_market, DialogInterface.OnClickListener { dialog, id ->
                val i = Intent(applicationContext, Market::class.java)
                // Opens Market with request code 0.
                startActivityForResult(i, 0)
            })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id -> })
    
        builder.show()
    }
    
    fun showEnergyRequiredDialog() {
        App.getApp().playFightFailSound()
    
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Can't Complete Job")
        // The point amount is fixed text here; the request in spendPointsForEnergy sends only
        // offer=3.
        builder.setMessage("You don't have enough energy to complete this job. Spend 10 points to restore your energy?")
            .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id -> spendPointsForEnergy() })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id -> })
    
        builder.show()
    }
    
    fun mobRequiredDialog() {
        App.getApp().playFightFailSound()
    
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Can't Complete Job")
        builder.setMessage("You don't have enough crew to complete this job. Spend 15 points to buy a crew member?")
            .setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id -> spendPointsForCrew() })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id -> })
    
        builder.show()
    }
    
    private fun spendPointsForCrewResponse(json: JSONObject?) {
        try {
            val userId = getSharedPreferences("MyPref", Activity.MODE_PRIVATE)
                .getString("userid", "0")
            // A null json throws at !!, and a missing "status" throws in getString; both are
            // caught and only logged, so no dialog appears. Any status other than "failure" counts
            // as success.
            if (json!!.getString("status") == "failure") {
                //If not show dialogs for getting more points
                Dialogs.notEnoughPointsDialog(this, userId!!)
            } else {
                Dialogs.successDialog(this)
            }
    
        } catch (e2: Exception) {
            Log.e("error", e2.toString())
        }
    }

    private fun spendPointsForCrew() {
        //make fetch call and show dialog depending on success of failure

        val userId = getSharedPreferences("MyPref", Activity.MODE_PRIVATE)
            .getString("userid", "0")
        // offer=2 selects the crew purchase. The user id falls back to "0" when no id is stored.
        val url = getString(R.string.base_url) + "buy_bonus_popup.php?user=" + userId + "&offer=2&login_token=" + loginToken

        // Cutting the string at "&login_token=" keeps the token out of the debug log.
        Timber.d(url.substringBefore("&login_token="))
        // Only onSuccess is overridden, so a request that fails at the HTTP level shows no dialog.
        AsyncHttpClient().get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, header: Array<Header>?, json: JSONObject?) {
                spendPointsForCrewResponse(json)
            }
        })
    }
    
    private fun spendPointsForEnergyResponse(json: JSONObject?) {
        val userId = getSharedPreferences("MyPref", Activity.MODE_PRIVATE).getString("userid", "0")
        try {
            // Same rule as the crew response: only "failure" leads to the not-enough-points
            // dialog.
            if (json!!.getString("status") == "failure") {
                //If not show dialogs for getting more points
                Dialogs.notEnoughPointsDialog(this, userId!!)
            } else {
                Dialogs.successDialog(this)
            }
        } catch (e: Exception) {
            Log.e("error", e.toString())
        }
    }

    private fun spendPointsForEnergy() {
        //make fetch call and show dialog depending on success of failure

        val userId = getSharedPreferences("MyPref", Activity.MODE_PRIVATE).getString("userid", "0")
        // offer=3 selects the energy purchase.
        val url = "${getString(R.string.base_url)}buy_bonus_popup.php?user=$userId&offer=3&login_token=$loginToken"

        Timber.d(url.substringBefore("&login_token="))
        AsyncHttpClient().get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, header: Array<Header>?, json: JSONObject?) {
                spendPointsForEnergyResponse(json)
            }
        })
    }

    fun doPositiveClick() {
        Log.i("FragmentAlertDialog", "Positive click!")
    }

    fun doNegativeClick() {
        Log.i("FragmentAlertDialog", "Negative click!")
    }

    // Called from the page's JavaScript as window.android.callAndroid(jobId)
    @JavascriptInterface
    fun callAndroid(arg: String) {
        // Methods marked @JavascriptInterface are invoked on a WebView background thread. Posting
        // the call lets doJob and its dialogs start from the main thread.
        handler.post {
            Log.d("js", "my callAndroid($arg)")
            doJob(arg)
        }
    }

    private fun doJob(id: String) {
        // A new thread runs the fetch, and the result comes back through runOnUiThread, because
        // dialogs must be shown from the UI thread.
        object : Thread() {
            override fun run() {
                try {

                    val userId = getSharedPreferences("MyPref", Activity.MODE_PRIVATE)
                        .getString("userid", "0")
                    // Only the job id is URL-encoded because it comes from the page. For example,
                    // "a b" is sent as "a+b". The user id and token are appended as they are.
                    val jsonStr = Home.getJSONfromURL(
                        getString(R.string.base_url) + getString(R.string.complete_job_url)
                                + "?user=" + userId + "&jobId=" + URLEncoder.encode(id, "UTF-8") + "&login_token=$loginToken"
                    )

                    Timber.d(jsonStr)

                    runOnUiThread(object : Runnable {
                        override fun run() {
                            try {

                                // A response that does not parse throws here and is only logged.
                                val json = JSONObject(jsonStr)
                                if (json.getString("status") == "error") {
                                    val reason = json.getString("reason")
                                    // A reason other than these three cases shows nothing.
                                    when (reason) {
                                        "item_required" -> {
                                            val item_name = json.getString("item_name")
                                            val item_cost = json.getString("item_cost")
                                            showItemRequiredDialog(item_name, item_cost)
                                        }
                                        "energy_required" -> showEnergyRequiredDialog()
                                        "mob_required" -> mobRequiredDialog()
                                    }
                                } else {
                                    // Any status other than "error" is treated as a completed job.
                                    // A missing cash_payout throws and is logged, and no dialog
                                    // appears.
                                    val cash_payout = json.getString("cash_payout")
                                    showDialog(id, cash_payout)
                                }
                            } catch (e: Exception) {
                                Log.e("error", e.toString())
                            }
                        }
                    })
                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }
            }
        }.start()

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.missions)
        val wv = findViewById<WebView>(R.id.webview)

        val grAdView = findViewById<GreenRobotAdView>(R.id.gr_adview)
        grAdView.adUnitId = getString(R.string.liberty_id)

        // Prepare the Interstitial Ad
        App.getApp().mInterstitialAd = InterstitialAd(this)

        App.getApp().mInterstitialAd!!.adUnitId = getString(R.string.admob_interstitial_id)
        // Requesting a new ad when one closes keeps the next one loading for later use.
        App.getApp().mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                App.getApp().requestNewInterstitial()
            }
        }
        // Starts the first load so the ad can be ready before anything tries to show it.
        App.getApp().requestNewInterstitial()

        val userId = getSharedPreferences("MyPref", Activity.MODE_PRIVATE).getString("userid", "0")
        val url =
            getString(R.string.base_url) + getString(R.string.mission_url) + "?user=" + userId
        Timber.e(url)
        wv.loadUrl(url)
        val webSettings = wv.settings
        // JavaScript is needed for the page to call window.android.callAndroid.
        webSettings.javaScriptEnabled = true

        // Expose callAndroid to the page's JavaScript
        wv.addJavascriptInterface(this@Missions, "android")
    }

    companion object {
        const val DIALOG_PAUSED_ID = 0
        const val DIALOG_GAMEOVER_ID = 1
    }
}
