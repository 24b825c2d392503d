/*
 * Hosts the market page in a WebView and turns the page's script calls into buy or sell requests.
 * The page calls callAndroid with a string such as "buy|17". That call is posted to the main
 * thread, split by buySell and sent on to buy or sell. Each of those makes a GET request carrying
 * the URL-encoded item id, the stored user id and the login token. A JSON reply whose "status" is
 * "error" shows a failure dialog. Any other reply reloads the page and shows a success dialog. The
 * ad view's unit id is set when the screen is created.
 */
package com.valtazo.pirates.activities

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.R
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import android.os.Bundle
import java.net.URLEncoder

class Market : BaseActivity() {

    /**
     * Used by callAndroid to move work off the WebView's JavaScript thread onto the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fight)


        findViewById<GreenRobotAdView>(R.id.gr_adview).setAdUnitId(getString(R.string.liberty_id))


        val webView = findViewById<WebView>(R.id.webview)
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        // If no id is stored, "0" is used.
        val user = prefs.getString("userid", "0")

        webView.loadUrl(getString(R.string.base_url) + "android/market_2.php?user=" + user)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webView.addJavascriptInterface(this, "android")
    }

    /**
     * These dialogs have only a title (and in one case a message) and an Ok button that just
     * closes them.
     */
    private fun showDialogBoughtItem() {
        Log.d("ok", "bought item")
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Item Bought")
        dialog.setPositiveButton("Ok") { _, _ -> }
        dialog.show()
    }

    private fun showDialogSoldItem() {
        Log.d("ok", "bought item")
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Item Sold")
        dialog.setPositiveButton("Ok") { _, _ -> }
        dialog.show()
    }

    private fun showDialogNotEnoughMoney() {
        Log.d("ok", "item required")
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Can't Buy Item")
        dialog.setPositiveButton("Ok") { _, _ -> }
        dialog.show()
    }

    private fun showDialogNotEnoughItems() {
        Log.d("ok", "item required")
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Can't Sell Item")
        dialog.setMessage("You don't have enough of this item to sell it.")
        dialog.setPositiveButton("Ok") { _, _ -> }
        dialog.show()
    }


    /**
     * Any "status" of "error" is shown as not enough money, whatever the server's actual reason.
     * Any other status counts as a purchase. A null JSON body makes json!! throw, and the
     * exception is caught and logged without showing a dialog.
     */
    private fun buy(itemId: String) {
        Log.d("BUY", itemId)
        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val user = prefs.getString("userid", "0")
        val url = getString(R.string.base_url) + "complete_buy_item.php?user=" + user + "&itemId=" + URLEncoder.encode(itemId, "UTF-8") + "&login_token=" + myApp.loginToken
        val client = AsyncHttpClient()

        client.get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {
                try {
                    if (json!!.getString("status") == "error") {
                        showDialogNotEnoughMoney()
                    } else {
                        // The page is reloaded first so that balances and stock update behind the
                        // dialog.
                        refresh()
                        showDialogBoughtItem()
                    }

                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }


        })
    }

    /**
     * Works the same way as buy, but an "error" status is shown as not having enough items.
     */
    private fun sell(itemId: String) {
        Log.d("SELL", itemId)


        val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
        val user = prefs.getString("userid", "0")
        val url = getString(R.string.base_url) + "complete_sell_item.php?user=" + user + "&itemId=" + URLEncoder.encode(itemId, "UTF-8") + "&login_token=" + myApp.loginToken
        val client = AsyncHttpClient()

        client.get(url, object : JsonHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {
                try {
                    if (json!!.getString("status") == "error") {
                        showDialogNotEnoughItems()
                    } else {
                        refresh()
                        showDialogSoldItem()
                    }

                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }
        })
    }


    /**
     * For example, "buy|17" splits into ["buy", "17"] and calls buy("17"). Any first part other
     * than exactly "buy" goes to sell. Trailing empty parts are dropped, so the argument must
     * carry a non-empty id after the bar, because parts[1] is read without a check.
     */
    private fun buySell(buyOrSell: String) {
        val parts = buyOrSell.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts[0] == "buy") {
            buy(parts[1])
        } else {
            sell(parts[1])
        }
    }

    /**
     * This runs on a WebView thread, so the routing is posted to handler.
     */
    @JavascriptInterface
    fun callAndroid(arg: String) {
        handler.post {
            Log.d("js", "my callAndroid($arg)")

            buySell(arg)

        }
    }


    /**
     * Reloads the same URL that onCreate loads, so the two must be kept in step.
     */
    private fun refresh() {
        val webView = findViewById<WebView>(R.id.webview)

        val prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val user = prefs.getString("userid", "0")

        webView.loadUrl(this.getString(R.string.base_url) + "android/market_2.php?user=" + user)
    }
}
