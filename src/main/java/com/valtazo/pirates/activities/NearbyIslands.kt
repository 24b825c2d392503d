/*
 * Shows the game's nearby-islands web page in a WebView and carries out the island actions that
 * page asks for through a JavaScript bridge named "android". The page calls callAndroid with a
 * "verb|landId" string, which is posted to the main-thread handler, split by movePillage and
 * routed to move, pillage, buy, capture or upgrade. Each action sends a GET request carrying the
 * stored user id and login token, then shows a dialog chosen by the JSON "status". loadMap runs on
 * every onCreate and onResume and loads the page only when location permission is granted; refresh
 * reloads the page after most actions.
 */
package com.valtazo.pirates.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valtazo.GreenRobotAdView
import com.valtazo.pirates.Dialogs
import com.valtazo.pirates.R
import com.valtazo.pirates.Utils
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

class NearbyIslands : BaseActivity() {
    /**
     * Bridge methods are called on a WebView thread rather than the UI thread, so callAndroid
     * posts its work here; the no-argument Handler binds to the looper of the thread that builds
     * the activity.
     */
    private val handler = Handler()

    /**
     * Shown only when the pillage endpoint answers with status "error"; it uses fixed text and
     * reads no message from the server.
     */
    private fun pillageErrorDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Can't pillage yet")
        builder.setMessage("You can only pillage each island once every 2 hours.")

        builder.setPositiveButton("Ok") { _, _ -> }

        builder.show()
    }

    /**
     * The amount is the server's cash_payout value as text, inserted unchanged into the
     * you_pillaged format string.
     */
    private fun pillageDialog(amount: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.island_pillaged)
        val msg = String.format(Locale.US, getString(R.string.you_pillaged), amount)
        builder.setMessage(msg)

        builder.setPositiveButton(R.string.ok) { _, _ -> }

        builder.show()
    }

    private fun landPurchasedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.island_purchased)
        builder.setMessage(R.string.every_hour)

        builder.setPositiveButton("Ok") { _, _ -> }

        builder.show()
    }

    /**
     * Reloads the page using the coordinates cached in Utils at this moment. Coordinates are
     * appended only when both are non-null, e.g. lat 10.5 and lon 20 give "&lat=10.5&lng=20"; if
     * either is null, both are left out. Unlike loadMap, it does no permission check and sets no
     * WebViewClient.
     */
    private fun refresh() {
        val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val mCurrentUser = prefs.getString("userid", "0") //0 is the default
        val lon = Utils.longitude
        val lat = Utils.latitude
        val url = (getString(R.string.base_url) + "/android/nearbyislands3.php?user=" + mCurrentUser
                + (if (lat == null || lon == null) "" else "&lat=" + lat + "&lng=" + lon) + "&login_token=" + myApp.loginToken)

        // substringBefore keeps only the text up to the token parameter, so the logged URL stops
        // at "&login_token=".
        Log.d("ok", url.substringBefore("&login_token="))

        val mWebView = findViewById<WebView>(R.id.webview)

        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true

        // Page script reaches only this activity's @JavascriptInterface methods, which here is
        // callAndroid alone.
        mWebView.addJavascriptInterface(this, "android")

        mWebView.loadUrl(url)
    }

    internal fun moveIslandSuccessDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.island_moved)

        builder.setPositiveButton(R.string.ok) { _, _ -> }
        builder.show()
    }

    /**
     * move calls this for every status other than "success". A missing user id falls back to "0",
     * so the dialog still receives a string.
     */
    internal fun notEnoughPoints() {
        val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val mCurrentUser = prefs.getString("userid", "0") //0 is the default
        Dialogs.notEnoughPointsDialog(this, mCurrentUser!!)
    }

    /**
     * Nothing is sent until the user confirms; Cancel simply closes the dialog. Unlike the other
     * actions, move does not reload the page afterwards.
     */
    private fun move(code: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.do_you_want_to_move_this_island)
        builder.setMessage(R.string.move_this_island)

        builder.setPositiveButton("Ok") { _, _ ->
            Log.d("move", code)
            val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            val mCurrentUser = prefs.getString("userid", "0") //0 is the default
            val url = (getString(R.string.base_url) + "/move_land.php?user=" + mCurrentUser + "&landId="
                    + code + "&login_token=" + myApp.loginToken)
            // the login token is kept out of the log
            Log.d("url", url.substringBefore("&login_token="))
            val client = AsyncHttpClient()
            // Only onSuccess is overridden, so HTTP errors and network failures show nothing to
            // the user.
            client.get(url, object : JsonHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {
                    try {
                        // A null body makes the !! throw; the catch below logs it and no dialog
                        // appears.
                        val result = json!!.getString("status")
                        if (result == "success") {
                            moveIslandSuccessDialog()
                        } else {
                            notEnoughPoints()
                        }
                    } catch (e: Exception) {
                        Log.e("error", e.toString())
                    }

                }
            })
        }

        builder.setNegativeButton("Cancel") { _, _ -> }

        builder.show()
    }

    /**
     * Buys without asking for confirmation, and sends the cached coordinates only when both are
     * known.
     */
    private fun buy(code: String) {
        val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val mCurrentUser = prefs.getString("userid", "0") //0 is the default
        val lon = Utils.longitude
        val lat = Utils.latitude
        Log.d("ok", "lat lng")
        val url = (getString(R.string.base_url) + "/complete_buy_land.php?user=" + mCurrentUser + "&landId="
                + code + (if (lat == null || lon == null) "" else "&lat=" + lat + "&lng=" + lon)
                + "&login_token=" + myApp.loginToken)
        Log.d("url", url.substringBefore("&login_token="))
        val client = AsyncHttpClient()
        client.get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonObject: JSONObject?) {
                try {
                    Timber.d(jsonObject!!.toString())
                    val result = jsonObject.getString("status")
                    if (result == "success") {
                        landPurchasedDialog()
                        // The page reloads only after a successful purchase; the error branch
                        // leaves it as it is.
                        refresh()
                    } else {
                        // The error text is read from "msg", while capture and upgrade read
                        // "message". If that key is absent, getString throws, and the catch logs
                        // it without showing a dialog.
                        AlertDialog.Builder(this@NearbyIslands).setTitle(R.string.error)
                            .setMessage(jsonObject.getString("msg")).setPositiveButton(R.string.ok) { _, _ -> }.show()
                    }
                    Timber.d(result)
                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }

        })

    }

    /**
     * Only the statuses "success" and "error" are handled; any other status causes no dialog and
     * no reload.
     */
    private fun pillage(code: String) {
        val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val mCurrentUser = prefs.getString("userid", "0") //0 is the default
        val url = (getString(R.string.base_url) + "/complete_pillage.php?user="
                + mCurrentUser + "&landId=" + code + "&login_token=" + myApp.loginToken)
        Timber.d(url.substringBefore("&login_token="))
        val client = AsyncHttpClient()
        client.get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {
                try {
                    val result = json!!.getString("status")
                    if (result == "success") {
                        // getString also accepts a numeric payout and returns it as its text form.
                        val amount = json.getString("cash_payout")
                        pillageDialog(amount)
                        refresh()
                    } else if (result == "error") {
                        pillageErrorDialog()
                        refresh()
                    }
                } catch (e: Exception) {
                    Timber.e(e.toString())
                }

            }
        })
    }

    /**
     * Same request-and-dialog pattern as upgrade. Both branches reload the page, so the island
     * list reflects the server's result either way.
     */
    private fun capture(code: String) {
        val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val mCurrentUser = prefs.getString("userid", "0") //0 is the default
        val url = (getString(R.string.base_url) + "/capture_land.php?user="
                + mCurrentUser + "&landId=" + code + "&login_token=" + myApp.loginToken)
        Timber.d(url.substringBefore("&login_token="))
        val client = AsyncHttpClient()
        client.get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {
                try {
                    val result = json!!.getString("status")
                    if (result == "success") {
                        val builder = AlertDialog.Builder(this@NearbyIslands)
                        builder.setTitle(R.string.success)
                        // The title comes from a string resource, but " Captured!" is appended as
                        // fixed English text.
                        builder.setMessage(getString(R.string.island) + " Captured!")

                        builder.setPositiveButton(R.string.ok) { _, _ -> }
                        builder.show()
                        refresh()
                    } else if (result == "error") {
                        val msg = json.getString("message")

                        val builder = AlertDialog.Builder(this@NearbyIslands)
                        builder.setTitle(R.string.error)
                        builder.setMessage(msg)

                        builder.setPositiveButton(R.string.ok) { _, _ -> }
                        builder.show()
                        refresh()
                    }
                } catch (e: Exception) {
                    Timber.e(e.toString())
                }

            }
        })
    }

    /**
     * Mirrors capture but calls upgrade_land.php. The error branch shows the server's "message"
     * field.
     */
    private fun upgrade(code: String) {
        val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val mCurrentUser = prefs.getString("userid", "0") //0 is the default
        val url = (getString(R.string.base_url) + "/upgrade_land.php?user="
                + mCurrentUser + "&landId=" + code + "&login_token=" + myApp.loginToken)
        Timber.d(url.substringBefore("&login_token="))
        val client = AsyncHttpClient()
        client.get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, jsonObject: JSONObject?) {
                try {
                    val result = jsonObject!!.getString("status")
                    if (result == "success") {
                        val builder = AlertDialog.Builder(this@NearbyIslands)
                        builder.setTitle(R.string.success)
                        // As in capture, only the island name is localised; " Upgraded!" is fixed
                        // English text.
                        builder.setMessage(getString(R.string.island) + " Upgraded!")

                        builder.setPositiveButton(R.string.ok) { _, _ -> }
                        builder.show()
                        refresh()
                    } else if (result == "error") {
                        val msg = jsonObject.getString("message")

                        val builder = AlertDialog.Builder(this@NearbyIslands)
                        builder.setTitle(R.string.error)
                        builder.setMessage(msg)

                        builder.setPositiveButton(R.string.ok) { _, _ -> }
                        builder.show()
                        refresh()
                    }
                } catch (e: Exception) {
                    Timber.e(e.toString())
                }

            }
        })
    }

    /**
     * The "|" is escaped because split takes a regex here; dropLastWhile then removes trailing
     * empty pieces. For example, "pillage|42" becomes ["pillage", "42"] and calls pillage("42"),
     * while "refresh" becomes ["refresh"]. Every verb except refresh needs a second piece. Unknown
     * verbs are ignored.
     */
    private fun movePillage(command: String) {
        val parts = command.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (parts[0] == "move") {
            move(parts[1])
        } else if (parts[0] == "pillage") {
            pillage(parts[1])
        } else if (parts[0] == "buy") {
            buy(parts[1])
        } else if (parts[0] == "refresh") {
            refresh()
        } else if (parts[0] == "capture") {
            capture(parts[1])
        } else if (parts[0] == "upgrade") {
            upgrade(parts[1])
        }

    }

    /**
     * Without this annotation, page script cannot see the method on current Android versions. The
     * page's argument string is passed through as the command.
     */
    @JavascriptInterface
    fun callAndroid(arg: String) {
        // Posting moves the work onto the handler's thread, where the dialogs and WebView calls
        // inside each action run.
        handler.post {
            Log.d("js", "my callAndroid($arg)")
            movePillage(arg)
        }
    }

    /**
     * Builds the first page URL and installs the navigation rules. It runs again on each resume,
     * which also re-adds the bridge and replaces the WebViewClient.
     */
    private fun loadMap() {
        val webView = findViewById<WebView>(R.id.webview)

        val prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val mCurrentUser = prefs.getString("userid", "0") //0 is the default

        var url: String

        // Without location permission the page is not loaded at all; the app only asks for
        // permission. Because loadMap runs again in onResume, returning to the activity after the
        // request tries again.
        if (Utils.hasLocationPermission(this)) {
            val longitude = Utils.longitude
            val latitude = Utils.latitude

            // Both coordinates must be known for them to be sent; otherwise the page is requested
            // with only the user and token.
            if (latitude == null || longitude == null) {
                url = (getString(R.string.base_url) + "/android/nearbyislands3.php?user="
                        + mCurrentUser + "&login_token=" + myApp.loginToken)
            } else {
                url = (getString(R.string.base_url) + "/android/nearbyislands3.php?user="
                        + mCurrentUser + "&lat=" + latitude + "&lng=" + longitude
                        + "&login_token=" + myApp.loginToken)
            }
            Timber.d(url.substringBefore("&login_token="))

            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true

            webView.addJavascriptInterface(this, "android")

            // The client is set after this call, so it governs the navigations that follow inside
            // the page.
            webView.loadUrl(url)

            webView.webViewClient = object : WebViewClient() {
                // Returning true in both branches means the WebView never follows a link on its
                // own: this code decides every time.
                override fun shouldOverrideUrlLoading(wView: WebView, url: String): Boolean {
                    Log.d("should override", url)
                    // only the game server's pages get the "android" bridge: other sites open outside the app
                    if (!url.startsWith(getString(R.string.base_url))) {
                        try {
                            // Opens the link in whatever app handles ACTION_VIEW; if none exists,
                            // the exception is logged and nothing happens.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e.toString())
                        }
                        return true
                    }
                    // Pages on the game server load in the same WebView with JavaScript and the
                    // "android" bridge enabled again.
                    val webSettings = wView.settings
                    webSettings.javaScriptEnabled = true

                    wView.addJavascriptInterface(this@NearbyIslands, "android")

                    wView.loadUrl(url)
                    return true
                }
            }
        } else {
            Utils.askPermission(this)
        }
    }

    /** Called when the activity is first created.  */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The missions layout provides both the webview and the gr_adview banner used below.
        setContentView(R.layout.missions)

        val mBannerPlaceholder = findViewById<GreenRobotAdView>(R.id.gr_adview)
        mBannerPlaceholder.setAdUnitId(getString(R.string.liberty_id))
        // onResume follows onCreate, so loadMap runs twice when the activity first starts.
        loadMap()
    }

    public override fun onResume() {
        super.onResume()
        // Each resume reloads the page with fresh coordinates and a fresh login token.
        loadMap()
    }
}
