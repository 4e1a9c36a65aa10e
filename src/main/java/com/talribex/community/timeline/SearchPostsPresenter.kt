/*
 * Runs a text search over the posts of one subdomo and debounces the searches the user types.
 * scheduleSearch cancels any waiting task and schedules a new one on a single daemon Timer, so
 * only the last text entered within the delay gets to run. fetchData sends the current query field
 * with paging, sort and date bounds, and a nested callback maps the Retrofit result to the
 * caller's lambdas. release stops the timer's thread, and after it no further search can be
 * scheduled.
 */
package com.talribex.community.timeline

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import com.talribex.community.BasePostFetcher
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class SearchPostsPresenter(val subdomoId: String) : BasePostFetcher<SubdomoPostTimeline>() {

    /**
     * Sent as q by fetchData. scheduleSearch does not change it, so it must already hold the
     * wanted text when a fetch starts.
     */
    var query: String = ""

    /**
     * A daemon timer, so its single background thread does not keep the process alive; every
     * scheduled task runs on that thread, not on the caller's.
     */
    private val timer = Timer(true)

    /**
     * The last task handed to the timer. It is kept after it runs or is cancelled, and cancelling
     * it again does nothing.
     */
    private var pendingTask: TimerTask? = null

    private fun cancelPending() {
        pendingTask?.cancel()
        // purge removes cancelled tasks from the timer's queue, so they are not held until their
        // scheduled time.
        timer.purge()
    }

    fun release() {
        pendingTask?.cancel()
        timer.purge()
        // After Timer.cancel the timer takes no more tasks, and a later scheduleSearch would throw
        // IllegalStateException from schedule.
        timer.cancel()
    }

    /**
     * 隐藏输入法键盘。
     *
     * 该方法通过获取系统输入法服务来隐藏指定窗口中的输入法键盘。
     *
     * @param context 应用程序上下文，用于获取系统输入法服务。不允许为 `null`。
     * @param windowToken 当前窗口的标识，用于标识要隐藏键盘的窗口。不允许为 `null`。
     * @see InputMethodManager.hideSoftInputFromWindow
     */
    fun hideKeyboard(context: Context, windowToken: IBinder) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * 更新搜索文本并调度一个搜索任务。
     *
     * 该方法会取消之前的搜索任务，如果新的搜索文本为空，则不进行后续操作。如果文本不为空，它会调用提供的任务生成器生成新的搜索任务，
     * 并将其调度到计时器中，在指定的延迟后执行一次。
     *
     * @param text 用户输入的搜索文本，用于构建任务。
     * @param taskMaker 一个函数，接收搜索文本并返回一个 TimerTask 实例，用于执行搜索操作。
     * @param period 搜索任务执行前的延迟，以 Long 类型的毫秒为单位。
     * @return 如果成功调度了一个新的搜索任务，则返回 true；如果搜索文本为空，则返回 false。
     *
     * @see TimerTask
     */
    fun scheduleSearch(
        text: String,
        period: Long,
        taskMaker: (String) -> TimerTask
    ): Boolean {
        // Example: with period 300, typing "a" and then "ab" 100 ms later cancels the "a" task
        // before it fires, so only "ab" runs, 300 ms after the second call. An empty text still
        // cancels the pending task.
        cancelPending()

        // 搜索文本为空时不调度任务
        if (text.isEmpty()) {
            return false
        }

        taskMaker(text).also {
            pendingTask = it
        }.let {
            // A TimerTask can be scheduled only once, so taskMaker must return a new instance on
            // every call.
            timer.schedule(it, period)
        }

        return true
    }

    override fun fetchData(
        pages: Int,
        sort: String,
        startTime: Date?,
        endTime: Date?,
        postCategoryId: String?,
        success: (List<SubdomoPostTimeline>) -> Unit,
        failure: (Throwable) -> Unit,
        domoId: String?
    ) {
        // The token may be null here and is passed on as is. pages goes out as the offset with a
        // page size of 20, and domoId goes out as the subdomo tag. Each date bound is formatted by
        // dateFormat only when it is present.
        DomoServiceProvider.domoService(
            UserCenter.instance.getUser()?.token
        ).searchSubdomoPosts(
            q = query,
            subdomoId = subdomoId,
            subdomoTag = domoId,
            offset = pages,
            limit = 20,
            sort = sort,
            gteDate = startTime?.let(dateFormat::format),
            lteDate = endTime?.let(dateFormat::format)
        ).enqueue(SearchPostsCallback(success, failure))
    }

    /**
     * Ends every search request in exactly one of the two lambdas given to fetchData.
     */
    private class SearchPostsCallback(
        private val onSuccess: (List<SubdomoPostTimeline>) -> Unit,
        private val onError: (Throwable) -> Unit
    ) : Callback<DomoResult<List<SubdomoPostTimeline>>> {

        override fun onResponse(
            call: Call<DomoResult<List<SubdomoPostTimeline>>>,
            response: Response<DomoResult<List<SubdomoPostTimeline>>>
        ) {
            // Retrofit calls onResponse for HTTP error codes too; those reach onError. A response
            // with no body reaches onSuccess as an empty list.
            if (!response.isSuccessful) {
                onError(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            onSuccess(response.body()?.data.orEmpty())
        }

        override fun onFailure(call: Call<DomoResult<List<SubdomoPostTimeline>>>, t: Throwable) {
            onError(t)
        }
    }

}
