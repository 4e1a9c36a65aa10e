/*
 * Fetches AI generation info and post timelines for the signed-in user through the Domo service.
 * scheduleRefresh posts a runnable on the main looper to run after three seconds. When it fires,
 * the listener is notified and generation info is requested for the current postIds, unless a
 * request is already in flight. The loading flag is set before the call is enqueued and cleared in
 * both callbacks. cancelRefresh removes a pending refresh, and fetchPostTimelines is a separate
 * one-shot request that reports through its lambdas.
 */
package com.talribex.community.common

import android.os.Handler
import android.os.Looper
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIGenerateInfoIn
import com.talribex.community.service.model.AIGenerateInfoOut
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.TimelinePostsIn
import com.talribex.community.usercenter.UserCenter

class PostFetcher(listener: AiGenerateListener) {
    interface AiGenerateListener {
        fun onRefreshStart()
        fun onGenerateInfoLoaded(info: AIGenerateInfoOut)
    }

    var listener = listener
    private var handler = Handler(Looper.getMainLooper())
    /**
     * The same Runnable instance is used for posting and for removeCallbacks, so cancelRefresh can
     * find and remove the pending post.
     */
    private val refreshTask = Runnable { refreshIfIdle() }
    private var loading = false
    private var generateInfo: AIGenerateInfoOut? = null
    var postIds: List<String> = emptyList()
        set(value) {
            field = value
        }

    // Skips the refresh while a request is still in flight
    private fun refreshIfIdle() {
        if (loading) return
        listener.onRefreshStart()
        requestAiGenerateInfo()
    }

    private fun requestAiGenerateInfo() {
        // Without a user or a token the method returns before setting loading, so no request
        // starts and the listener is not called back.
        val user = UserCenter.getInstance().user ?: return
        val token = user.token ?: return

        loading = true
        val service = DomoServiceProvider.domoService(token)
        val call = service.getAiGenerateInfo(
            AIGenerateInfoIn(postIds)
        )

        // The request sends postIds as they are at this moment. Later changes to postIds only
        // apply to the next request.
        call.enqueue(object : DomoBaseApiCallback<DomoResult<AIGenerateInfoOut>>() {

            override fun onSuccess(result: DomoResult<AIGenerateInfoOut>) {
                loading = false
                generateInfo = result.data
                listener.onGenerateInfoLoaded(result.data)
            }

            // A failure only clears loading. The listener is not told, so a caller that wants
            // another attempt must call retryGenerate or scheduleRefresh.
            override fun onError(t: Throwable) {
                loading = false
            }
        })
    }

    fun cancelRefresh() {
        handler.removeCallbacks(refreshTask)
    }

    /**
     * This calls the request directly, without the loading check or onRefreshStart.
     */
    fun retryGenerate() {
        requestAiGenerateInfo()
    }

    /**
     * Each call posts the task once, so a refresh does not repeat by itself. Calling this twice
     * before the delay ends queues two runs.
     */
    fun scheduleRefresh() {
        handler.postDelayed(refreshTask, DELAY_MS)
    }

    /**
     * If there is no user or token, the method returns without calling either success or failure.
     */
    fun fetchPostTimelines(
        postId: List<String>,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        val user = UserCenter.getInstance().user ?: return
        val token = user.token ?: return

        DomoServiceProvider
            .domoService(token)
            .listAiArtworkPostsTimeline(TimelinePostsIn(postId))
            .enqueue(TimelinePostsCallback(success, failure))
    }

    private class TimelinePostsCallback(
        private val success: (List<PostTimeline>) -> Unit,
        private val failure: (Throwable) -> Unit
    ) : DomoBaseApiCallback<DomoResult<List<PostTimeline>>>() {

        override fun onSuccess(result: DomoResult<List<PostTimeline>>) {
            success(result.data)
        }

        override fun onError(t: Throwable) {
            failure(t)
        }
    }

    companion object {
        private const val DELAY_MS = 3_000L
    }
}
