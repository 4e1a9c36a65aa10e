package dalvotia.app

import android.app.Activity
import android.content.Context

object AppBootstrap {
    fun initContext(context: Context) {
    }

    /**
     * Calls completion at once on the caller's thread, with no setup first.
     */
    fun runWithCompletion(activity: Activity, completion: () -> Unit) {
        completion()
    }
}
