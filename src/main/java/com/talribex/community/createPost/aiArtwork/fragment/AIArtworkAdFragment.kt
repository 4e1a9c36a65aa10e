/*
 * Base editor fragment that offers a rewarded ad when the balance is too low. loadRewardAd creates
 * the ad through the community user provider and listens for the dialog's "ViewRewardAD" result,
 * which shows the ad. showRewardDialog opens the insufficient-balance dialog and records whether
 * an ad was open. When the ad's visibility changes, the editor publishes unless that flag was set,
 * and onDestroy releases the ad through the provider.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import com.talribex.community.R
import com.talribex.community.createPost.InsufficientBalanceDialogFragment
import com.talribex.community.createPost.contentEditor.ContentEditor
import com.talribex.community.DimoCommunity
import com.talribex.dip.ad.AdHost
import com.talribex.dip.ad.AdListener
import com.talribex.uikit.ToastBuilder

abstract class AIArtworkAdFragment : ContentEditor() {
    private var rewardAd: AdHost? = null

    private var adEnabled = false

    override fun onDestroy() {
        DimoCommunity.getUserProvider()?.destroyRewardAd()
        super.onDestroy()
    }

    abstract fun getRewardType(): Int?

    abstract fun onAdStateChanged(open: Boolean)

    protected fun showRewardDialog(
        adOpen: Boolean,
        cost: Int,
        canWatchAdTimes: Int,
        enableRewardedAds: Boolean
    ) {
        // Read later by onAdVisibilityChanged: a false value makes a visibility change of the ad
        // trigger publishing.
        adEnabled = adOpen
        // The ad option is offered only if rewarded ads are enabled and the ad can show; if
        // loadRewardAd never ran, rewardAd is null and the option is off.
        InsufficientBalanceDialogFragment.newInstance(
            cost, canWatchAdTimes,
            (enableRewardedAds && (rewardAd?.canShow() == true)),
            getRewardType()
        ).show(
            parentFragmentManager,
            ""
        )
    }

    protected fun loadRewardAd() {
        // Bound to viewLifecycleOwner, so this must be called once the view exists, and the
        // listener is dropped when the view is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "ViewRewardAD",
            viewLifecycleOwner
        ) { _, _ ->
            rewardAd?.show()
        }
        activity?.let {
            rewardAd = DimoCommunity.getUserProvider()?.createRewardAd(it, object : AdListener {
                override fun onAdLoadFailed() {
                    // getString needs an attached fragment, so the error toast is skipped once the
                    // fragment has no context.
                    if (context != null) {
                        showMessage(
                            getString(R.string.domo_fetch_ad_failure),
                            ToastBuilder.ToastStyle.ERROR
                        )
                    }
                }

                override fun onAdVisibilityChanged(rewardEarned: Boolean) {
                    if (!adEnabled) {
                        callback?.publish()
                    }
                    if (rewardEarned) {
                        ToastBuilder(DimoCommunity.shared.context)
                            .setStyle(ToastBuilder.ToastStyle.NORMAL)
                            .setText(DimoCommunity.shared.context.getString(R.string.obtain_domo_coins_success))
                            .show()
                    }
                }

                override fun onAdClosed() {
                }
            })
        }
    }
}
