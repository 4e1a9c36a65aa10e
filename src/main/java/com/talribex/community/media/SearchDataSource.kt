/*
 * Searches the user's own posts for the current query and debounces typed input with one daemon
 * Timer. scheduleSearch replaces any pending task, and release stops the timer.
 */
package com.talribex.community.media

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.usercenter.UserCenter
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class SearchDataSource : MediaFeedSource() {
    /**
     * Timer(true) runs tasks on a daemon background thread, so a task must switch to the main
     * thread before touching views.
     */
    private val debounceTimer: Timer = Timer(true)
    private var pendingTask: TimerTask? = null

    /**
     * loadPosts reads this at request time, so set it before a fetch.
     */
    var query: String = ""

    private fun cancelPendingTask() {
        pendingTask?.cancel()
        debounceTimer.purge()
    }

    override fun loadPosts(
        page: Int,
        sort: String,
        start: Date?,
        end: Date?,
        category: PostCategory,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Without a token no request is sent and neither callback runs. Results come 21 per page
        // in image gallery mode.
        UserCenter.getInstance().user?.token?.let {
            DomoServiceProvider.domoService(it).searchSelfPostings(
                query, category.raw, TimelineViewMode.IMAGE_GALLERY.raw, page, 21
            ).enqueue(SearchCallback(success, failure))
        }
    }

    fun release() {
        pendingTask?.cancel()
        debounceTimer.purge()
        // After cancel, the Timer rejects new tasks with IllegalStateException, so scheduleSearch
        // must not be called after release.
        debounceTimer.cancel()
    }

    fun hideKeyboard(context: Context, windowToken: IBinder) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    fun scheduleSearch(text: String, delay: Long, taskMaker: (String) -> TimerTask): Boolean {
        // Each call cancels the previous task first, so when several texts are typed within the
        // delay only the last is searched. Empty text just cancels and returns false.
        cancelPendingTask()

        if (text.isEmpty()) {
            return false
        }

        val task = taskMaker(text)
        pendingTask = task
        debounceTimer.schedule(task, delay)
        return true
    }

    class SearchCallback(
        private val success: (List<PostTimeline>) -> Unit, private val failure: (Throwable) -> Unit
    ) : DomoBaseApiCallback<DomoResult<List<PostTimeline>>>() {
        override fun onSuccess(body: DomoResult<List<PostTimeline>>) {
            success(body.data)
        }

        override fun onError(t: Throwable) {
            failure(t)
        }
    }
}
