/*
 * Keeps a queue of alert tasks in a singleton and runs at most one at a time, either a queued task
 * or a guide, on a LooperThread. show posts runTask, which takes the first queued task, sets
 * isRunning and starts it. The task's completion lambda removes every queued task with the same
 * identifier and posts a reset of isRunning. showWeChatGuide shares the same flag.
 */
package dalvotia.app

import android.app.Activity
import android.util.Log
import java.util.Collections
import sh.tyy.dalvotia.storage.AppSettings

class AlertManager {

    private val tasks = Collections.synchronizedList<AlertTask>(mutableListOf())
    private val looper = LooperThread("sh.tyy.alert.manager")
    private var isRunning = false

    private fun scheduleReset() {
        looper.postDelayed({ this.isRunning = false })
    }

    private fun postRunTask(activity: Activity) {
        this.looper.postDelayed({ this.runTask(activity) })
    }

    /**
     * Each show call starts at most one task, and finishing a task does not start the next. If a
     * task never calls its completion lambda, isRunning stays true and later calls are skipped.
     */
    private fun runTask(activity: Activity) {
        if (this.isRunning) {
            Log.w(TAG, "task is running, ignore excute next.")
            return
        }
        val tsk = this.tasks.firstOrNull() ?: return

        this.isRunning = true
        tsk.task(activity) {
            this.tasks.removeAll { it.identifier == tsk.identifier }
            this.scheduleReset()
        }
    }


    private fun postGuide(activity: Activity) {
        this.looper.postDelayed({ this.runGuide(activity) })
    }

    private fun runGuide(activity: Activity) {
        // The guide runs only while AppSettings.shouldShowInviterReward is true, and its
        // completion clears that setting, so it is not shown again unless the setting is turned
        // back on.
        if (this.isRunning || !AppSettings.shouldShowInviterReward) {
            Log.w(TAG, "task is running, ignore excute next.")
            return
        }
        this.isRunning = true
        val task = AlertTask.createDefault()
        task.task(activity) {
            AppSettings.shouldShowInviterReward = false
            this.scheduleReset()
        }
    }

    companion object {
        const val TAG = "AlertManager"

        val instance: AlertManager by lazy { AlertManager() }


        fun add(element: AlertTask) {
            instance.tasks.add(element)
        }

        fun show(activity: Activity) {
            instance.postRunTask(activity)
        }

        fun showWeChatGuide(activity: Activity) {
            instance.postGuide(activity)
        }

    }
}
