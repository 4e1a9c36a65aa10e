/*
 * Keeps the home-screen event banners for one category. It fetches app events from the service and
 * filters them by publish time, expiry and user eligibility. It then announces changes through a
 * local broadcast. init must run first: it supplies the context that eligibility and broadcasting
 * depend on, and it subscribes the shared instance to the app-became-active broadcast, which
 * triggers refreshBanners. The fetched response is cached in eventsOut. Persisted preferences hold
 * fixed-timer start times and dismissed banner ids.
 */
package com.talribex.community.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.CommunityPreferences
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AppEventBannerOut
import com.talribex.community.service.model.AppEventBannerTimerType
import com.talribex.community.service.model.AppEventUserType
import com.talribex.community.service.model.AppEventsOut
import com.talribex.community.service.model.DomoResult
import com.talribex.community.usercenter.UserCenter
import java.util.Date

class DomoActivityManager : BroadcastReceiver() {

    companion object {
        const val TAG = "DomoActivityManager"
        const val ACTION_BANNERS_CHANGED = "domo.activity.manager.broadcast.banners.changed"

        private const val AI_ARTWORK_CATEGORY = "ai-artwork"

        val instance: DomoActivityManager by lazy { DomoActivityManager() }

        /**
         * Stores the context on the shared instance. Until this runs, isEligible returns false and
         * no broadcast is sent, so homeBanners stays empty.
         */
        fun init(context: Context) {
            instance.context = context

            LocalBroadcastManager.getInstance(context).registerReceiver(
                instance,
                IntentFilter("sh.tyy.broadcast.application.did.become.active"),
            )
        }
    }

    private var eventsOut: AppEventsOut? = null
    private var context: Context? = null
    /**
     * Last filtered list from refreshBanners, kept only to detect the empty-to-empty case in
     * notifyIfChanged; homeBanners does not read it.
     */
    private var banners: List<AppEventBannerOut> = emptyList()

    // Fixed timers run from the first time a banner was seen; that start time is persisted per banner id.
    private fun computeFixedExpiry(activity: AppEventBannerOut): Date {
        // A missing duration counts as 0, so the banner expires at its start time. Example:
        // fixDuration 3600 with a stored start of 1,000,000 ms gives an expiry of 4,600,000 ms.
        val seconds = activity.timer?.fixDuration ?: 0
        val ctx = context
        if (ctx != null) {
            val timestamp = CommunityPreferences.activityFixBannersStartTime[activity.id]
            return if (timestamp != null) {
                Date((timestamp + seconds * 1000))
            } else {
                // First sighting: record the current time in milliseconds so later calls measure
                // from the same start; the returned expiry is computed from this start truncated
                // to whole seconds.
                val start = Date()
                CommunityPreferences.activityFixBannersStartTime =
                    CommunityPreferences.activityFixBannersStartTime.toMutableMap()
                        .also { it[activity.id] = Date().time }
                Date(((start.time / 1000) + seconds) * 1000)
            }
        }
        // Without a context nothing is stored, so each call counts the duration from the current
        // time.
        return Date(((Date().time / 1000) + seconds) * 1000)
    }

    private fun sendBannersChangedBroadcast() {
       context?.let {
            LocalBroadcastManager.getInstance(
                it
            ).sendBroadcast(
                Intent().also { i -> i.action = ACTION_BANNERS_CHANGED }
            )
        }
    }

    /**
     * Skips the broadcast only when the old and new lists are both empty; any other update
     * broadcasts, even when the contents did not change.
     */
    private fun notifyIfChanged(value: List<AppEventBannerOut>) {
        if (banners.isEmpty() && value.isEmpty()) {
            return
        }
        banners = value
        sendBannersChangedBroadcast()
    }

    /**
     * Banners without a timer, or timed by expiration, use their own expiresAt; reading a FIXED
     * banner's expiry also records its start time on first use.
     */
    fun getBannerExpiry(activity: AppEventBannerOut): Date {
        return when (activity.timer?.timerType) {
            null -> activity.expiresAt
            AppEventBannerTimerType.BASED_ON_EXPIRATION -> activity.expiresAt
            AppEventBannerTimerType.FIXED -> computeFixedExpiry(activity)
        }
    }

    val homeBanners: List<AppEventBannerOut>
        get() {
            val list = eventsOut?.homeViewEvents?.get(AI_ARTWORK_CATEGORY)
            // Recomputed from the cached response on each read, so time passing or a dismissal
            // changes the result without a new fetch; ties in orderNum are ordered by earlier
            // publishAt.
            return list?.filter { it.publishAt <= Date() && getBannerExpiry(it) > Date() && isEligible(it) }
                ?.sortedWith(compareBy({ it.orderNum }, { it.publishAt })) ?: emptyList()
        }

    fun getContextOrNull(): Context? = context

    fun isEligible(activity: AppEventBannerOut): Boolean {
        return context != null
            && !CommunityPreferences.ignoredActivityIds.contains(activity.id)
            && activity.userTypes.contains(AppEventUserType.activityUserType())
    }

    /**
     * Does nothing without a logged-in user token. On success the cached response is replaced, and
     * the filtered list, unsorted, goes to notifyIfChanged.
     */
    fun refreshBanners() {
        UserCenter.instance.user?.token?.let {
            DomoServiceProvider
                .domoService(it)
                .getAppEvents()
                .enqueue(object :
                        DomoBaseApiCallback<DomoResult<AppEventsOut>>() {
                    // Failures are ignored, so the previous cached response and banners stay in
                    // place.
                    override fun onError(t: Throwable) {
                    }
                    override fun onSuccess(body: DomoResult<AppEventsOut>) {
                        eventsOut = body.data
                        notifyIfChanged(
                            eventsOut?.homeViewEvents?.get(AI_ARTWORK_CATEGORY)
                                ?.filter { it.publishAt <= Date() && getBannerExpiry(it) > Date() && isEligible(it) }
                                ?: emptyList()
                        )
                    }
                })
        }
    }

    fun dismissBanner(activityId: String) {
        // Dismissals are persisted as ids, which isEligible checks; a repeat id returns early
        // without a broadcast.
        val ignored = CommunityPreferences.ignoredActivityIds
        if (ignored.contains(activityId)) {
            return
        }
        val newIgnored = mutableListOf<String>()
        newIgnored.addAll(ignored)
        newIgnored.add(activityId)
        CommunityPreferences.ignoredActivityIds = newIgnored
        // The banners field is not updated here; listeners pick up the change by rereading
        // homeBanners, which rechecks the ignored ids.
        sendBannersChangedBroadcast()
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "sh.tyy.broadcast.application.did.become.active" -> {
                refreshBanners()
            }
        }
    }
}
