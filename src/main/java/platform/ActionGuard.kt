package platform

import android.app.Activity

object ActionGuard {
    /** Runs [action] only while [activity] is alive (not finishing or destroyed). */
    fun runChecked(activity: Activity, action: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) action()
    }
}
