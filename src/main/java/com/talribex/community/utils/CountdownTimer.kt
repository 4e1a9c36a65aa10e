/*
 * Runs a single app-wide countdown to an end date on the main looper. It broadcasts the remaining
 * time through LocalBroadcastManager once a second under COUNTDOWN_CHANGE_ACTION, with the text in
 * TIMER_TEXT_EXTRA. start stores the end date and handler and schedules the first tick one second
 * later. Each tick broadcasts and then reschedules until isRunning turns false, at which point one
 * broadcast with a null text marks the end. cancel clears the state and also sends that null
 * broadcast.
 */
package com.talribex.community.utils

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.DateFormatter
import com.talribex.community.DimoCommunity
import java.util.Date

@Suppress("unused")
object CountdownTimer {
    const val TIMER_TEXT_EXTRA: String = "result_timer_text"

    const val COUNTDOWN_CHANGE_ACTION: String = "cool.domo.limit.activity.time.countdown.change"

    private const val ONE_SECOND_MS = 1000L
    private var handler: Handler? = null
    private var endDate: Date? = null

    private fun scheduleTick() {
        if (!isRunning()) {
            broadcastTimerText(null)
            return
        }
        handler?.postDelayed(tickRunnable, ONE_SECOND_MS)
    }

    private var tickRunnable: Runnable = Runnable { tick() }

    private fun broadcastTimerText(timerText: String?) {
        val lbm = LocalBroadcastManager.getInstance(DimoCommunity.shared.context)
        val intent = Intent()
        intent.putExtra(TIMER_TEXT_EXTRA, timerText)
        intent.action = COUNTDOWN_CHANGE_ACTION
        lbm.sendBroadcast(intent)
    }

    private fun tick() {
        // A null end date makes diff 0, because both sides are the current time.
        val diff = (endDate ?: Date()).time - Date().time
        broadcastTimerText(DateFormatter.formatDuration(diff))
        scheduleTick()
    }

    /** 停止计时器 */
    fun cancel() {
        // Does nothing once the end date has passed or was never set, so no second null broadcast
        // is sent in those cases.
        if (isRunning()) {
            endDate = null
            handler?.removeCallbacks(tickRunnable)
            broadcastTimerText(null)
            handler = null
        }
    }

    /** 启动倒计时 */
    fun start(endDate: Date) {
        // Removes pending ticks from any previous handler so that a restart does not leave two
        // tick chains running.
        handler?.removeCallbacks(tickRunnable)
        handler = Handler(Looper.getMainLooper())
        CountdownTimer.endDate = endDate
        scheduleTick()
    }

    /** 查询当前计时器是否在运行中 */
    fun isRunning(): Boolean {
        // A null end date compares now with now and gives false. A past end date also gives false,
        // so start with such a date broadcasts null at once and never ticks.
        return (endDate ?: Date()).time > Date().time
    }
}
