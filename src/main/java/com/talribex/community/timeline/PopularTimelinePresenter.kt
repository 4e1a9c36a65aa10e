/*
 * Loads one page of timeline posts for the signed-in user and reports them through the given
 * success or failure callbacks. fetchData chooses the recommend or the popular endpoint by
 * comparing sort with CompactFeedSortType.RECOMMEND.raw. Either request is enqueued
 * asynchronously, so its result arrives later through one of the two Callback classes. Both
 * callbacks treat responses the same way: an HTTP error becomes a RuntimeException, a missing body
 * becomes an empty list, and transport errors are passed on unchanged.
 */
package com.talribex.community.timeline

import com.talribex.community.BasePostFetcher
import com.talribex.community.popMenu.CompactFeedSortType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class PopularTimelinePresenter : BasePostFetcher<PostTimeline>() {

    override fun fetchData(
        page: Int,
        sort: String,
        start: Date?,
        end: Date?,
        cursor: String?,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit,
        keyword: String?
    ) {
        // Without a signed-in user's token no request is made, and failure is called.
        val token = UserCenter.instance.user?.token ?: return failure(IllegalStateException("No signed-in user or token"))

        // The recommend feed has its own endpoint without sort or date range
        if (sort == CompactFeedSortType.RECOMMEND.raw) {
            // Both endpoints are asked for a fixed page size of 20 posts.
            DomoServiceProvider.instance.domoService(token).getRecommendTimeline(page, 20, cursor)
                .enqueue(RecommendCallback(success, failure))
        } else {
            // A null start or end is sent as null rather than formatted, so each bound of the date
            // range is optional.
            DomoServiceProvider.instance.domoService(token).getPopularTimeline(
                page,
                20,
                sort,
                start?.let { dateFormat.format(it) },
                end?.let { dateFormat.format(it) },
                cursor
            ).enqueue(TimelineCallback(success, failure))
        }
    }

    /**
     * Carries the caller's lambdas into the popular-timeline request; it holds no other state.
     */
    class TimelineCallback(
        val success: (List<PostTimeline>) -> Unit,
        val failure: (Throwable) -> Unit
    ) : Callback<DomoResult<List<PostTimeline>>> {

        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>>,
            response: Response<DomoResult<List<PostTimeline>>>
        ) {
            // An error status reaches failure; an empty body still reaches success as an empty
            // list.
            if (!response.isSuccessful) {
                // For example, a 404 with message "Not Found" reaches failure as "HTTP 404 Not
                // Found".
                failure.invoke(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            // Both a null body and a body whose data is null become an empty list.
            val data = response.body()?.data ?: listOf()
            success.invoke(data)
        }

        override fun onFailure(call: Call<DomoResult<List<PostTimeline>>>, t: Throwable) {
            // Network and conversion errors reach failure as the original Throwable, not wrapped.
            failure.invoke(t)
        }
    }

    /**
     * Handles the recommend request exactly as TimelineCallback handles the popular one.
     */
    class RecommendCallback(
        val success: (List<PostTimeline>) -> Unit,
        val failure: (Throwable) -> Unit
    ) : Callback<DomoResult<List<PostTimeline>>> {

        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>>,
            response: Response<DomoResult<List<PostTimeline>>>
        ) {
            if (!response.isSuccessful) {
                failure.invoke(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            val data = response.body()?.data ?: listOf()
            success.invoke(data)
        }

        override fun onFailure(call: Call<DomoResult<List<PostTimeline>>>, t: Throwable) {
            failure.invoke(t)
        }
    }
}
