/*
 * Runs execution at once on the first request, then opens a window of interval ms on a daemon
 * Timer; requests inside it are only counted, and if any came, execution runs once more on the
 * timer thread when the window closes.
 */
package sh.tyy.tycore.common

import java.util.Timer
import java.util.TimerTask

open class ThrottledTask(private val interval: Long = 1000, private val execution: () -> Unit) {
    private var timer: Timer = Timer(true)
    private var pendingTask: TimerTask? = null
    private var pendingCount = 0

    private fun runExecution() {
        synchronized(this) { pendingCount = 0 }
        execution()
    }

    fun request() {
        synchronized(this) {
            if (pendingTask != null) {
                // Returning here skips the immediate run.
                pendingCount++
                return
            }
            timer.purge()
            pendingTask = object : TimerTask() {
                override fun run() {
                    val due = synchronized(this@ThrottledTask) {
                        timer.purge()
                        pendingTask = null
                        pendingCount > 0
                    }
                    if (due) runExecution()
                }
            }.also {
                timer.schedule(it, interval)
            }
        }
        runExecution()
    }
}
