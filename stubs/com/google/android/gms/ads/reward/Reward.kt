// Stand-in for the rewarded video part of the Google Mobile Ads SDK (an ad service, not rebuilt):
// see com/google/android/gms/ads/Ads.kt.
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest

class RewardItem

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoCompleted()
    fun onRewarded(item: RewardItem?)
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
}

class RewardedVideoAd {
    var rewardedVideoAdListener: RewardedVideoAdListener? = null
    var isLoaded = false
        private set

    fun loadAd(adUnitId: String, request: AdRequest) {
        isLoaded = true
        rewardedVideoAdListener?.onRewardedVideoAdLoaded()
    }

    /**
     * Plays no video: unlike the Mobile Ads SDK, which calls back as the video runs, this calls
     * every step at once.
     */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        rewardedVideoAdListener?.run {
            onRewardedVideoAdOpened()
            onRewardedVideoStarted()
            onRewardedVideoCompleted()
            onRewarded(RewardItem())
            onRewardedVideoAdClosed()
        }
    }
}
