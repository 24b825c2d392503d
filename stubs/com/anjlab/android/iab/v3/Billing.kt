// Stand-in for the in-app billing library (a billing service, not rebuilt). The service says it is
// available, and it answers unpaid: a purchase opens no payment, is noted in purchasesAsked and
// reported cancelled, and nothing is ever owned. Only a test's own call to the handler's
// onProductPurchased may report a purchase.
package com.anjlab.android.iab.v3

import android.app.Activity
import android.content.Context
import android.content.Intent

class PurchaseInfo(val responseData: String, val signature: String)

class TransactionDetails(
    val productId: String,
    val orderId: String,
    val purchaseToken: String,
    val purchaseTime: Long,
    val purchaseInfo: PurchaseInfo?
)

class BillingProcessor(context: Context, licenseKey: String, private val handler: IBillingHandler?) {
    interface IBillingHandler {
        fun onProductPurchased(productId: String, details: TransactionDetails?)
        fun onPurchaseHistoryRestored()
        fun onBillingError(errorCode: Int, error: Throwable?)
        fun onBillingInitialized()
    }

    fun purchase(activity: Activity, productId: String): Boolean {
        purchasesAsked.add(productId)
        handler?.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null)
        return false
    }

    fun consumePurchase(productId: String) = false

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false

    fun release() {}

    companion object {
        const val BILLING_RESPONSE_RESULT_USER_CANCELED = 1

        @JvmField
        val purchasesAsked = mutableListOf<String>()

        @JvmStatic
        fun isIabServiceAvailable(context: Context) = true
    }
}
