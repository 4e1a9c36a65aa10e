/*
 * Delays a text-driven task so only the latest request runs. Each schedule first cancels the
 * pending task, so the debounce window restarts on every keystroke. One daemon Timer serves all
 * tasks until dispose cancels it, and scheduling afterwards throws IllegalStateException. It also
 * hides the soft keyboard.
 */
package com.talribex.community.search

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import java.util.Timer
import java.util.TimerTask

open class SearchDebouncer {

    private val timer = Timer(true)

    private var pendingTask: TimerTask? = null

    fun cancelPendingTask() {
        pendingTask?.cancel()
        timer.purge()
    }

    fun dispose() {
        pendingTask?.cancel()
        timer.purge()
        timer.cancel()
    }

    fun scheduleDebouncedTask(
        text: String,
        debounceTime: Long,
        taskMaker: (String) -> TimerTask
    ): Boolean {
        cancelPendingTask()
        // Empty text still cancels the previous task, so clearing the field stops a pending
        // search, but nothing new is scheduled.
        if (text.isEmpty()) {
            return false
        }

        val task = taskMaker(text)
        pendingTask = task
        timer.schedule(task, debounceTime)
        return true
    }

    fun hideKeyboard(context: Context, windowToken: IBinder) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }

}
