// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no ad is fetched or shown.
// A load reports loaded; showing an interstitial reports it closed; showing a rewarded video plays
// nothing and reports opened, started, completed, rewarded and closed.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd

class AdRequest private constructor() {
    class Builder {
        fun addTestDevice(id: String) = this
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener?.onAdClosed()
    }
}

object MobileAds {
    private var rewardedVideoAd: RewardedVideoAd? = null

    @JvmStatic
    fun initialize(context: Context, appId: String) {}

    @JvmStatic
    fun getRewardedVideoAdInstance(context: Context): RewardedVideoAd =
        rewardedVideoAd ?: RewardedVideoAd().also { rewardedVideoAd = it }
}
