package sh.tyy.dalvotia.trdsdk

import android.content.Context
import android.util.Log

/**
 * Records the app's statistics events (StatisticsTracker) under the signed-in user. No analytics
 * service is linked into this build, so each event goes to the log.
 */
class EventTracker(private val context: Context) {

    fun track(name: StatisticsTracker.EventName, attributes: Map<String, Any?> = emptyMap()) {
        trackEvent(name.eventName, attributes)
    }

    fun trackEvent(event: String, attributes: Map<String, Any?>?) {
        Log.i(TAG, "$event user=$userId $attributes")
    }

    companion object {
        private const val TAG = "EventTracker"
        private var userId: String? = null

        fun signIn(userId: String, method: String?, areaCode: String?, phone: String?) {
            this.userId = userId
            Log.i(TAG, "sign in $userId by $method")
        }

        fun signOff() {
            Log.i(TAG, "sign off $userId")
            userId = null
        }
    }
}
