/*
 * Shows the booty store page in a WebView and turns its JavaScript calls into in-app purchases.
 * The page calls callAndroid with "25bootypoints", "100bootypoints" or "250bootypoints", and each
 * maps to a product id held in resources. When the purchase completes, onProductPurchased consumes
 * it. It then posts the transaction details as JSON to the verify endpoint on a worker thread and
 * reloads the page. The BillingProcessor exists only if the billing service was available in
 * onCreate; isAvailable records that and guards every purchase.
 */
package com.valtazo.pirates.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler
import com.anjlab.android.iab.v3.TransactionDetails
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.App
import com.valtazo.pirates.CommonConstants
import com.valtazo.pirates.R
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException

class Booty : BaseActivity(), IBillingHandler {
    /**
     * Stays null unless onCreate found the billing service available. It is released in onDestroy.
     */
    private var bp: BillingProcessor? = null
    /**
     * Set once in onCreate. Each purchase branch checks it, so bp is only dereferenced there after
     * it was created.
     */
    private var isAvailable = false

    /**
     * Read from resources on every access and passed to BillingProcessor to check purchase
     * signatures.
     */
    private val publicKey: String
        get() = getString(R.string.billing_public_key)
    private val handler = Handler()

    @JavascriptInterface
    fun callAndroid(arg: String) {
        // Moves the bridge call onto the main thread, where the purchase flow is started.
        handler.post {
            Log.d("js", "my callAndroid($arg)")
            val twentyfive = getString(R.string.in_app_25_points_id)
            val hundred = getString(R.string.in_app_100_points_id)
            val twoFifty = getString(R.string.in_app_250_points_id)
            // For example, "100bootypoints" buys the product named by in_app_100_points_id. If
            // billing is unavailable, only the "buy points" line is logged.
            if (arg == "25bootypoints") {
                Timber.d("buy points")
                if (isAvailable) {
                    Timber.e("buy points 2!!")
                    bp!!.purchase(this@Booty, twentyfive)
                }
            } else if (arg == "100bootypoints") {
                Timber.d("buy points")
                if (isAvailable) {
                    Timber.e("buy points 3!!")
                    bp!!.purchase(this@Booty, hundred)
                }
            } else if (arg == "250bootypoints") {
                Timber.d("buy points")
                if (isAvailable) {
                    Timber.e("buy points 4!!")
                    bp!!.purchase(this@Booty, twoFifty)
                }
            } else if (arg == "nativex") {
                Timber.d("open nativex")
            }
        }
    }

    @JavascriptInterface
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val userid = prefs.getString("userid", "0")!!
        Timber.d("userid$userid")
        // The service is checked before building the processor, so devices without billing never
        // create one.
        isAvailable = BillingProcessor.isIabServiceAvailable(this)
        if (isAvailable) {
            bp = BillingProcessor(this, publicKey, this)
        }

        // The layout has to be set before refresh looks up the WebView.
        setContentView(R.layout.fight)
        val grAdView = findViewById<GreenRobotAdView>(R.id.gr_adview)
        grAdView.setAdUnitId(getString(R.string.liberty_id))
        refresh()
    }

    private fun refresh() {
        // Uses runOnUiThread because refresh is also called from the verification thread in
        // onProductPurchased.
        runOnUiThread {
            val webView = findViewById<WebView>(R.id.webview)
            val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
            val userid = prefs.getString("userid", "0")
            val url = getString(R.string.base_url) + "/android/booty4.php?user=" + userid
            Timber.d(url)
            webView.loadUrl(url)
            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true
            // Each refresh re-applies the JavaScript setting and the "android" bridge to the same
            // WebView.
            webView.addJavascriptInterface(this@Booty, "android")
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(wView: WebView, url: String): Boolean {
                    // Every link is loaded inside this WebView, and returning true tells it the
                    // navigation was handled here.
                    wView.loadUrl(url)
                    return true
                }
            }
        }
    }

    public override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // Consuming the purchase lets the same points product be bought again.
        bp!!.consumePurchase(productId)
        Timber.d("product purchased")
        // The verify request uses a blocking execute, so it runs on its own thread instead of the
        // main thread.
        val thread = object : Thread() {
            override fun run() {
                try {
                    val json = JSONObject()
                    // If details is null, every transaction field is null. JSONObject.put with a
                    // null value leaves that key out.
                    json.put("product_id", details?.productId)
                    json.put("order_id", details?.orderId)
                    json.put("purchase_token", details?.purchaseToken)
                    json.put("purchase_time", details?.purchaseTime)
                    json.put("response_data", details?.purchaseInfo?.responseData)
                    json.put("signature", details?.purchaseInfo?.signature)
                    json.put("user_id", getSharedPreferences("MyPref", MODE_PRIVATE).getString("userid", "0"))
                    val json2 = json.toString()
                    val body = RequestBody.create(CommonConstants.JSON, json2)
                    val request: Request = Request.Builder()
                        .url(getString(R.string.base_url) + getString(R.string.android_verify))
                        .post(body)
                        .build()
                    // Blocks this worker thread until the server replies. The reply body is only
                    // logged.
                    val response = (application as App).httpClient!!.newCall(request).execute()
                    val result = response.body!!.string()
                    Timber.e("response from verify: $result")

                    // refresh page to show gold added to total
                    refresh()
                } catch (e: IOException) {
                    // Network and JSON errors are printed, and the page is not reloaded.
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        thread.start()
    }

    /**
     * Billing errors and the other callbacks below are left empty.
     */
    public override fun onBillingError(errorCode: Int, error: Throwable?) {}
    public override fun onBillingInitialized() {}

    public override fun onPurchaseHistoryRestored() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing processor handles the result of its own purchase screen first, and anything
        // it does not claim goes to the default handling.
        if (!bp!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Released only if billing was available and a processor was created.
        if (bp != null) bp!!.release()
        super.onDestroy()
    }
}
