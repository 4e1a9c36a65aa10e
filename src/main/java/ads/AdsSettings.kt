package ads

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talribex.dip.ad.FeedCategory

/**
 * The host's ad settings, handed to DimoCommunity.initialize: whether ads show, the ad row of a
 * timeline, each feed's ad unit and title, and the user's personalised-ads choice.
 */
interface AdsSettings {
    fun isAdEnabled(): Boolean

    /** The ad row of a timeline, or null when the host has none to show. */
    fun createAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder?

    fun getAdUnitId(category: FeedCategory): String?

    fun getFeedTitle(category: FeedCategory): String?

    fun isPersonalizedAdsEnabled(): Boolean

    fun setPersonalizedAdsEnabled(enabled: Boolean)

    /** The rewarded ad the AI editors offer when coins run short (null when the host has none). */
    fun createRewardAd(activity: android.app.Activity, listener: com.talribex.dip.ad.AdListener): com.talribex.dip.ad.AdHost?

    fun destroyRewardAd()
}
