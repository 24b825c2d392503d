/*
 * Sends fight, bless and bonus-purchase requests to the game server and turns each JSON reply into
 * an AlertDialog. fight and bless build a GET URL from the stored userid, the target profile id
 * and App's login token, then hand it to AsyncHttpClient. An "error" status is mapped by its
 * reason to one of the private refusal dialogs; any other status plays a sound and opens a result
 * dialog. The health and stamina refusals can chain into spendPointsForHealth or
 * spendPointsForStamina. Those fetch on a background thread and post the parsing back to the main
 * looper, ending in Dialogs' success or not-enough-points prompt.
 */
package com.valtazo.pirates

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.util.Log
import com.valtazo.pirates.activities.Home
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds no fields; each call reads the userid from preferences and the token from App afresh, so
 * any instance behaves the same.
 */
class FightUtils {

    private fun userItemRequiredDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Can't Attack")
        builder.setMessage("You must have at least one item to attack.  Buy some items first.")
        builder.setPositiveButton("Ok", { dialog, which ->
        })
        builder.show()
    }

    private fun cantAttackSelfDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Can't Attack")
        builder.setMessage("You can't attack yourself!")
        builder.setPositiveButton("Ok", { dialog, which ->
        })
        builder.show()
    }

    private fun opponentItemRequiredDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Can't Attack")
        builder.setMessage("Your opponent doesn't have an item to defend with. Pick someone else!")
        builder.setPositiveButton("Ok", { dialog, which ->
        })
        builder.show()
    }

    /**
     * Title and message come from string resources, while the sibling dialogs use literal text.
     */
    private fun healthRequiredDialog(context: Context) {

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.cant_attack)
        builder.setMessage(R.string.your_health_is_too_low_to_attack)
        // Heal starts the offer-5 purchase; its outcome arrives later as a separate dialog from
        // Dialogs.
        builder.setPositiveButton("Heal", { dialog, which ->
            spendPointsForHealth(context)
        })
        builder.setNegativeButton("Cancel", { dialog, which ->
        })
        builder.show()
    }

    private fun healthRequiredForOpponentDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Can't Attack")
        builder.setMessage("Your opponent's health is too low to attack. Pick someone else!")
        builder.setPositiveButton("Ok", { dialog, which ->
        })
        builder.show()
    }

    /**
     * Shown only by fight; bless shows staminaRequiredForBlessDialog, which differs only in
     * wording. Both restore through spendPointsForStamina.
     */
    private fun staminaRequiredDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Can't Attack")
        builder.setMessage("Your stamina is too low to attack. Spend 10 points to restore stamina?")
        builder.setPositiveButton("Restore Stamina", { dialog, which ->
            spendPointsForStamina(context)
        })
        builder.setNegativeButton("Cancel", { dialog, which ->
        })
        builder.show()
    }

    private fun staminaRequiredForBlessDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Can't Bless")
        builder.setMessage("Your stamina is too low to bless. Spend 10 points to restore stamina?")
        builder.setPositiveButton("Restore Stamina", { dialog, which ->
            spendPointsForStamina(context)
        })
        builder.setNegativeButton("Cancel", { dialog, which ->
        })
        builder.show()
    }

    private fun alreadyAttackedOpponentDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Can't Attack")
        builder.setMessage("You attacked this user too many times. Pick someone else!")
        builder.setPositiveButton("Ok", { dialog, which ->
        })
        builder.show()
    }

    /**
     * Any status other than "lose" gets the You Won title, so fight's title depends only on that
     * one string.
     */
    private fun fightSuccessDialog(context: Context, status: String, msg:String) {
        val builder = AlertDialog.Builder(context)
        if (status == "lose") {
            builder.setTitle("You Lost")
        } else {
            builder.setTitle("You Won")
        }
        builder.setMessage(msg)
        builder.setPositiveButton("Ok", { dialog, which ->
        })
        builder.show()
    }

    /**
     * status is accepted but never read; the title is Blessed whatever the server said.
     */
    private fun blessSuccess(context: Context, status: String, msg:String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Blessed")
        builder.setMessage(msg)
        builder.setPositiveButton("Ok", { dialog, which ->
        })
        builder.show()
    }

    /**
     * Requests offer 5 for the stored user; the server's reply decides between Dialogs' success
     * notice and its not-enough-points prompt.
     */
    private fun spendPointsForHealth(context:Context) {
        val sharedpreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        // A missing userid falls back to "0", and that value goes into the URL as is.
        val userid = sharedpreferences.getString("userid", "0")
        val url = context.getString(R.string.base_url) + "/buy_bonus_popup.php?user=" + userid + "&offer=5&login_token=" + App.getApp().loginToken

        // the login token is kept out of the log
        Timber.d(url.substringBefore("&login_token="))

        // Home.getJSONfromURL runs on a plain background thread so the network call stays off the
        // UI thread.
        object : Thread() {
            override fun run() {
                try {
                    val response = Home.getJSONfromURL(url)
                    // AlertDialog.show must run on the UI thread, so parsing and the dialog are
                    // posted to the context's main looper.
                    Handler(context.getMainLooper()).post {
                        try {
                            val json = JSONObject(response)
                            val status = json.getString("status")
                            // Only the exact status "failure" counts as refused; any other value,
                            // e.g. "ok" or "error", shows Success.
                            if (status == "failure") {

                                // getString returns String? in Kotlin even with a default, so this
                                // check is what lets userid pass as a String.
                                if (userid != null) {
                                    Dialogs.notEnoughPointsDialog(context, userid)
                                }
                            } else {
                                Dialogs.successDialog(context)
                            }
                        } catch (e2: Exception) {
                            Log.e("error", e2.toString())
                        }
                    }
                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }
            }
        }.start()
    }

    /**
     * Same flow as spendPointsForHealth, but with offer 4.
     */
    private fun spendPointsForStamina(context:Context) {
        val sharedpreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val userid = sharedpreferences.getString("userid", "0")
        val url = context.getString(R.string.base_url) +"/buy_bonus_popup.php?user=" + userid + "&offer=4&login_token=" + App.getApp().loginToken

        // the login token is kept out of the log
        Timber.d(url.substringBefore("&login_token="))

        object : Thread() {
            override fun run() {
                try {
                    val response = Home.getJSONfromURL(url)
                    Handler(context.getMainLooper()).post {
                        try {
                            val json = JSONObject(response)
                            val status = json.getString("status")

                            if (status == "failure") {

                                if (userid != null) {
                                    Dialogs.notEnoughPointsDialog(context, userid)
                                }
                            } else {
                                Dialogs.successDialog(context)
                            }
                        } catch (e2: Exception) {
                            Log.e("error", e2.toString())
                        }
                    }
                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }
            }
        }.start()
    }

    /**
     * Returns at once; the reply is handled later in the callback, which only shows dialogs and
     * plays a sound.
     */
    fun bless(context:Context, profileId: String){
        val sharedpreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val userid = sharedpreferences.getString("userid", "0")
        val url = context.getString(R.string.base_url) +"/bless.php?user=" + userid + "&opponentId=" +profileId + "&login_token=" + App.getApp().loginToken

        // the login token is kept out of the log
        Timber.d(url.substringBefore("&login_token="))

        // A new client per call. loopj delivers callbacks to the calling thread's looper, so
        // calling from the UI thread lets the callback show dialogs directly.
        val asyncClient = AsyncHttpClient()


        asyncClient.get(url, object : JsonHttpResponseHandler() {
            // Only a JSONObject success is overridden; HTTP failures and non-object bodies fall to
            // the base handler, so no dialog appears.
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {

                try {

                    // json!! throws on a null body; that and a missing status or reason key are
                    // caught below and logged.
                    val status = json!!.getString("status")
                    if(status == "error"){
                        val reason = json.getString("reason")
                        // E.g. {"status":"error","reason":"stamina_required"} opens the bless
                        // wording of the stamina dialog; an unlisted reason shows nothing.
                        if(reason == "user_item_required"){
                            userItemRequiredDialog(context)
                        }else if(reason == "cant_attack_self"){
                            cantAttackSelfDialog(context)
                        } else if(reason == "opponent_item_required"){
                            opponentItemRequiredDialog(context)
                        } else if(reason == "health_required"){
                            healthRequiredDialog(context)
                        } else if(reason == "health_required_for_opponent"){
                            healthRequiredForOpponentDialog(context)
                        } else if(reason == "stamina_required"){
                            staminaRequiredForBlessDialog(context)
                        } else if(reason == "already_attack_opponent"){
                            alreadyAttackedOpponentDialog(context)
                        }
                    }else{
                        // Any status other than "error" counts as a successful bless and must
                        // carry msg, or the catch swallows it silently.
                        val msg = json.getString("msg")
                        App.getApp().playFightSuccessSound()
                        blessSuccess(context, status, msg)

                    }

                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }

        })
    }

    /**
     * Same request shape and error mapping as bless, against complete_fight.php; stamina errors
     * use the fight wording and success needs two extra fields.
     */
    fun fight(context:Context, profileId: String){
        val sharedpreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val userid = sharedpreferences.getString("userid", "0")
        val url = context.getString(R.string.base_url) + "/complete_fight.php?user=" + userid + "&opponentId=" +profileId + "&login_token=" + App.getApp().loginToken

        // the login token is kept out of the log
        Timber.d(url.substringBefore("&login_token="))

        val asyncClient = AsyncHttpClient()


        asyncClient.get(url, object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, json: JSONObject?) {

                try {

                    val status = json!!.getString("status")
                    if(status == "error"){
                        val reason = json.getString("reason")
                        if(reason == "user_item_required"){
                            userItemRequiredDialog(context)
                        }else if(reason == "cant_attack_self"){
                            cantAttackSelfDialog(context)
                        } else if(reason == "opponent_item_required"){
                            opponentItemRequiredDialog(context)
                        } else if(reason == "health_required"){
                            healthRequiredDialog(context)
                        } else if(reason == "health_required_for_opponent"){
                            healthRequiredForOpponentDialog(context)
                        } else if(reason == "stamina_required"){
                            // Differs from bless here: the fight wording of the stamina dialog.
                            staminaRequiredDialog(context)
                        }else if(reason == "already_attack_opponent"){
                            alreadyAttackedOpponentDialog(context)
                        }
                    }else{
                        val msg = json.getString("msg")
                        // fought_with and opponent_fought_with are required; if either is absent,
                        // getString throws and no result dialog opens.
                        val fought_with = json.getString("fought_with")
                        val opponent_fought_with = json.getString("opponent_fought_with")

                        // The sound depends on status; a status other than "won" or "lose" plays
                        // nothing but still opens the result dialog.
                        if(status == "won"){
                            App.getApp().playFightSuccessSound()
                        }else if(status == "lose"){
                            App.getApp().playFightFailSound()
                        }

                        // E.g. msg "You won with", fought_with "Sword", opponent_fought_with "Axe"
                        // gives "You won with Sword. Axe.".
                        fightSuccessDialog(context, status, msg + " " + fought_with + ". " + opponent_fought_with + ".")


                    }

                } catch (e: Exception) {
                    Log.e("error", e.toString())
                }

            }

        })
    }


}
