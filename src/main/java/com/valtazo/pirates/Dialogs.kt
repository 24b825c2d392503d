/*
 * Builds AlertDialogs on a caller's context: a bare Success notice, and a points prompt whose Buy
 * button opens the Booty activity and whose Cancel button asks App to show an ad.
 */
package com.valtazo.pirates

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.valtazo.pirates.activities.Booty

object Dialogs {
    fun successDialog(context: Context){
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Success")
        builder.setPositiveButton("Ok", { dialog, which ->  })
        builder.show()
    }

    /**
     * Only forwards to the private builder; userid is passed along, but none of its buttons read
     * it.
     */
    fun notEnoughPointsDialog(context: Context, userid: String){
        notEnoughPointsDialogBuy(context, userid)
    }

    private fun notEnoughPointsDialogBuy(context: Context, userid: String){
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Not Enough Points")
        builder.setMessage("Do you want to buy points?")
        builder.setPositiveButton("Buy", { dialog, which ->
            val intent = Intent(context.applicationContext, Booty::class.java)
            context.startActivity(intent)
        })
        builder.setNegativeButton("Cancel", { dialog, which ->
           App.getApp().showAd()
        })
        builder.show()
    }
}
