/*
 * Searches the signed-in user's own posts by keyword and category and debounces typed input with a
 * daemon Timer. scheduleSearch cancels any pending task before scheduling a new one built by the
 * caller's taskMaker. fetchData reads keyword and category when it is called, so they must be set
 * before a fetch. stopSearch cancels the Timer itself, after which java.util.Timer rejects further
 * scheduling with IllegalStateException.
 */
package com.talribex.community.timeline

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import com.talribex.community.BasePostFetcher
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

class SearchTimelinePresenter : BasePostFetcher<PostTimeline>() {
    /**
     * The daemon timer runs its tasks on a background thread, not the main thread, and does not
     * keep the process alive.
     */
    private val timer = Timer(true)
    private var searchTask: TimerTask? = null

    /**
     * Cancelling marks the pending task, and purge then removes cancelled tasks from the timer's
     * queue.
     */
    private fun cancelPendingSearch() {
        searchTask?.cancel()
        timer.purge()
    }

    /**
     * Only keyword and category shape the query, with page as the offset and 20 results per page.
     * Sort, dates, pageToken and tagFilter are ignored. Without a signed-in user, failure is
     * called and no request is made.
     */
    override fun fetchData(
        page: Int,
        sort: String,
        startDate: Date?,
        endDate: Date?,
        pageToken: String?,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit,
        tagFilter: String?,
    ) {
        val domoUser = UserCenter.getInstance().getUser()
        val token = domoUser?.token ?: return failure(IllegalStateException("No signed-in user or token"))

        DomoServiceProvider
            .domoService(token)
            .searchSelfPostings(
                q = keyword,
                category = category.raw,
                view = TimelineViewMode.NORMAL.raw,
                offset = page,
                limit = 20,
            ).enqueue(SearchCallback(success, failure))
    }

    var category: PostCategory = PostCategory.ALL
    var keyword: String = ""

    fun stopSearch() {
        cancelPendingSearch()
        timer.cancel()
    }

    fun hideKeyboard(
        context: Context,
        windowToken: IBinder,
    ) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Any pending search is always cancelled first. Empty text returns false and schedules
     * nothing, so typing "ab" and then clearing the field drops the "ab" search. Otherwise the
     * task runs after delay milliseconds and the method returns true.
     */
    fun scheduleSearch(
        text: String,
        delay: Long,
        taskMaker: (String) -> TimerTask,
    ): Boolean {
        cancelPendingSearch()

        if (text.isEmpty()) {
            return false
        }

        val task = taskMaker.invoke(text)
        searchTask = task
        timer.schedule(task, delay)
        return true
    }

    /**
     * Success and error routing come from DomoBaseApiCallback; this callback only passes body.data
     * or the throwable on to the caller.
     */
    private class SearchCallback(
        private val success: (List<PostTimeline>) -> Unit,
        private val failure: (Throwable) -> Unit,
    ) : DomoBaseApiCallback<DomoResult<List<PostTimeline>>>() {
        override fun onSuccess(body: DomoResult<List<PostTimeline>>) {
            success.invoke(body.data)
        }

        override fun onError(t: Throwable) {
            failure.invoke(t)
        }
    }
}
