/*
 * Keeps the banner and book activity lists in a single app-wide object and picks which one to
 * show. After register stores a context, each app-became-active broadcast triggers refresh, which
 * replaces both lists and sends local change broadcasts. Selection uses the time window, the
 * user's VIP type and a per-activity JSON state map in the activityState preferences.
 */
package sh.tyy.dalvotia.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import sh.tyy.dalvotia.service.ActivityRepository
import sh.tyy.dalvotia.service.model.ActivityInfo
import sh.tyy.dalvotia.service.model.BannerActivityInfo
import sh.tyy.dalvotia.service.model.BookActivityInfo
import sh.tyy.dalvotia.usercenter.UserCenterManager
import java.util.Date

class ActivityManager : BroadcastReceiver() {
    companion object {
        const val TAG = "ActivityManager"
        /**
         * Lazily built singleton; register subscribes this object, so its context and lists are
         * shared by every caller.
         */
        val instance: ActivityManager by lazy { ActivityManager() }

        /**
         * Must run first. Until then, isHidden hides everything, fixed timers are not persisted,
         * and no change broadcasts are sent.
         */
        fun register(context: Context) {
            instance.context = context
            val broadcastManager = LocalBroadcastManager.getInstance(context)
            broadcastManager.registerReceiver(instance, IntentFilter("sh.tyy.broadcast.application.did.become.active"))
        }
    }

    object BroadcastActions {
        const val BANNERS_CHANGED_ACTION =
            "sh.tyy.dalvotia.broadcast.banners.changed"
        const val BOOKS_CHANGED_ACTION =
            "sh.tyy.dalvotia.broadcast.books.changed"
    }

    var context: Context? = null
        private set

    var banners: List<BannerActivityInfo> = listOf()
        private set

    var books: List<BookActivityInfo> = listOf()
        private set

    /**
     * FIX banners end relative to a persisted start. AUTO banners and every non-banner activity
     * use their own endTime.
     */
    fun getEndTime(activity: ActivityInfo): Date {
        return when (activity) {
            is BannerActivityInfo -> {
                when (activity.timerType) {
                    BannerActivityInfo.TimerType.AUTO -> activity.endTime
                    BannerActivityInfo.TimerType.FIX -> getFixTimerEndTime(activity)
                }
            }

            else -> activity.endTime
        }
    }

    // A fixed timer starts on first use; its start time (in seconds) is persisted per activity.
    private fun getFixTimerEndTime(activity: BannerActivityInfo): Date {
        val c = context
        if (c != null) {
            val prefs = c.getSharedPreferences("activityState", Context.MODE_PRIVATE)
            val state = prefs.readStateMap(activity.identifier, emptyMap())
            val startTime = state["fix_timer_start_time"] as? Int
            if (startTime != null) {
                // Example: a stored start of 1000 and a timerFixDuration of 3600 give
                // Date(4,600,000 ms).
                return Date(1000L * (startTime + activity.timerFixDuration))
            } else {
                val newState = state.toMutableMap()
                // This value is in seconds despite the name, and it is what gets stored as the
                // start time.
                val nowMillis = Date().time / 1000
                newState["fix_timer_start_time"] = nowMillis
                prefs.edit().writeStateMap(activity.identifier, newState).apply()
                return Date(1000 * (nowMillis + activity.timerFixDuration))
            }
        } else {
            // With no context nothing is saved, so each call counts the duration from the current
            // moment.
            return Date(1000 * (Date().time / 1000 + activity.timerFixDuration))
        }
    }

    /**
     * An activity counts as hidden if there is no context, it was ignored, its userTypes lack the
     * current user's type, or reading state throws.
     */
    private fun isHidden(activity: ActivityInfo): Boolean {
        try {
            val c = context
            if (c == null) {
                return true
            } else {
                val prefs = c.getSharedPreferences("activityState", Context.MODE_PRIVATE)
                val ignore = prefs.readStateMap(activity.identifier, emptyMap()).get("ignore") == true
                if (ignore) {
                    return true
                } else {
                    return !activity.userTypes.contains(UserCenterManager.toActivityUserType())
                }
            }
        } catch (t: Exception) {
            t.printStackTrace()
            return true
        }
    }

    private fun refresh() {
        Log.i(TAG, "refresh")
        // On error the old lists are kept unchanged.
        ActivityRepository.fetchActivities({ banners, books ->
            this.updateBanners(banners)
            this.updateBooks(books)
            Log.i(TAG, "fetch activities, banners: $banners, books: $books")
        }, {
            Log.e(TAG, "fetch activities error: $it")
        })
    }

    private fun updateBanners(banners: List<BannerActivityInfo>) {
        val oldBanners = this.banners
        this.banners = banners
        // Only an empty-to-empty update is silent. Any other update broadcasts, even if the new
        // list equals the old one.
        if (oldBanners.isEmpty() && banners.isEmpty()) {
            return
        }
        val c = context
        if (c != null) {
            val broadcastManager = LocalBroadcastManager.getInstance(c)
            val intent = Intent()
            intent.action = BroadcastActions.BANNERS_CHANGED_ACTION
            broadcastManager.sendBroadcast(intent)
        }
    }

    private fun updateBooks(books: List<BookActivityInfo>) {
        val oldBooks = this.books
        this.books = books
        // Same rule as updateBanners: the broadcast is skipped only when the list was and stays
        // empty.
        if (oldBooks.isEmpty() && books.isEmpty()) {
            return
        }
        val c = context
        if (c != null) {
            val broadcastManager = LocalBroadcastManager.getInstance(c)
            val intent = Intent()
            intent.action = BroadcastActions.BOOKS_CHANGED_ACTION
            broadcastManager.sendBroadcast(intent)
        }
    }

    fun findActiveBanner(): BannerActivityInfo? {
        val now = Date()
        // Returns the first banner in list order whose window contains now. getEndTime runs before
        // isHidden, so this check can start and persist a FIX timer even for a banner that proves
        // hidden.
        return this.banners.find { it.startTime <= now && getEndTime(it) > now && !isHidden(it) }
    }

    fun findActiveBook(): BookActivityInfo? {
        val now = Date()
        return this.books.find { it.startTime <= now && getEndTime(it) > now && !isHidden(it) }
    }

    /**
     * The context argument is unused; refresh relies on the one stored by register.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "sh.tyy.broadcast.application.did.become.active" -> {
                refresh()
            }
        }
    }

    fun ignoreActivity(identifier: String) {
        val c = context
        if (c != null) {
            val prefs = c.getSharedPreferences("activityState", Context.MODE_PRIVATE)
            val state = prefs.readStateMap(identifier, emptyMap())
            // Returning early avoids rewriting state and resending broadcasts for an identifier
            // already ignored.
            if (state["ignore"] == true) {
                return
            }
            val newState = state.toMutableMap()
            newState["ignore"] = true
            prefs.edit().writeStateMap(identifier, newState).apply()
            // Both actions are sent because the identifier is not matched against either list.
            val broadcastManager = LocalBroadcastManager.getInstance(c)
            var intent = Intent()
            intent.action = BroadcastActions.BOOKS_CHANGED_ACTION
            broadcastManager.sendBroadcast(intent)
            intent = Intent()
            intent.action = BroadcastActions.BANNERS_CHANGED_ACTION
            broadcastManager.sendBroadcast(intent)
        }
    }
}
