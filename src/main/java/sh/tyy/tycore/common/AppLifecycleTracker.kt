/*
 * Tracks app-wide activity lifecycle once registered on the Application: it keeps a list of
 * created, not yet destroyed activities and counts the started ones. When that count goes from
 * zero to one it sends a local broadcast that the app became active, and when it returns to zero
 * it sends one that the app went to background. After exitApp, the return to zero ends the process
 * instead. Nothing is tracked until registerCallbacks is called, and the shared lazy instance is
 * the one meant for that.
 */
package sh.tyy.tycore.common

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.LinkedList
import kotlin.system.exitProcess

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        val instance by lazy {
            AppLifecycleTracker()
        }
    }

    object BroadcastActions {
        const val ACTION_ENTERED_BACKGROUND = "sh.tyy.broadcast.application.did.enter.background"
        const val ACTION_BECAME_ACTIVE = "sh.tyy.broadcast.application.did.become.active"
    }

    var activities: LinkedList<Activity> = LinkedList()
    private var exiting = false
    private var startedCount = 0

    fun exitApp(context: Context) {
        Log.w("TyCore", "正在退出App...")
        // The flag is read by onActivityStopped: once the finished tasks stop their last started
        // activity, the process exits with status zero rather than broadcasting.
        exiting = true
        val am: ActivityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (task in am.appTasks) {
            task.finishAndRemoveTask()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unregisterCallbacks(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the step from 0 to 1 broadcasts, so moving between the app's own activities, where
        // the next one starts before the previous one stops (count 1 to 2 to 1), sends nothing.
        startedCount++
        if (startedCount == 1) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(
                activity.applicationContext
            )
            val intent = Intent()
            intent.action = BroadcastActions.ACTION_BECAME_ACTIVE
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            if (exiting) {
                exiting = false
                exitProcess(0)
            } else {
                val localBroadcastManager = LocalBroadcastManager.getInstance(
                    activity.applicationContext
                )
                val intent = Intent()
                intent.action = BroadcastActions.ACTION_ENTERED_BACKGROUND
                localBroadcastManager.sendBroadcast(intent)
            }
        }
    }
}
