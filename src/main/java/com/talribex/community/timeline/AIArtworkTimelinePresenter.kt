/*
 * Fetches pages of AI-artwork posts for the signed-in user, 20 per request. It uses the
 * recommendations endpoint when sort equals RECOMMEND's raw value and the sorted timeline endpoint
 * for any other value. Requests are enqueued asynchronously, and each callback passes the post
 * list or the error on to the lambdas supplied by the caller. tagFilter is accepted but not used.
 */
package com.talribex.community.timeline

import com.talribex.community.BasePostFetcher
import com.talribex.community.popMenu.FeedSortType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class AIArtworkTimelinePresenter : BasePostFetcher<PostTimeline>() {
    /**
     * page is sent as the offset and pageToken as sinceId. The date bounds go only to the sorted
     * endpoint; each is formatted with the inherited dateFormat and sent as null when absent.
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
        // Without a logged-in user nothing is requested, and failure is called.
        val token = domoUser?.token ?: return failure(IllegalStateException("No signed-in user or token"))

        // The return after enqueueing keeps a recommend request from also sending a sorted
        // request.
        if (sort == FeedSortType.RECOMMEND.raw) {
            DomoServiceProvider
                .domoService(token)
                .getAiArtworkRecommendations(
                    offset = page,
                    limit = 20,
                    sinceId = pageToken,
                ).enqueue(RecommendCallback(success, failure))

            return
        }

        DomoServiceProvider
            .domoService(token)
            .getAiArtworkTimeline(
                offset = page,
                limit = 20,
                sort = sort,
                gteDate = startDate?.let { dateFormat.format(it) },
                lteDate = endDate?.let { dateFormat.format(it) },
                sinceId = pageToken,
            ).enqueue(SortCallback(success, failure))
    }

    /**
     * Carries the caller's lambdas into the Retrofit callback. Network and conversion errors reach
     * onFailure and are passed on unchanged.
     */
    private class RecommendCallback(
        private val success: (List<PostTimeline>) -> Unit,
        private val failure: (Throwable) -> Unit,
    ) : Callback<DomoResult<List<PostTimeline>>> {
        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>>,
            response: Response<DomoResult<List<PostTimeline>>>,
        ) {
            // An error status reaches failure; an empty body still reaches success as an empty
            // page.
            if (!response.isSuccessful) {
                // A status such as 500 reaches failure as a RuntimeException reading "HTTP 500"
                // followed by the response message.
                failure.invoke(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            success.invoke(response.body()?.data ?: emptyList())
        }

        override fun onFailure(
            call: Call<DomoResult<List<PostTimeline>>>,
            t: Throwable,
        ) {
            failure.invoke(t)
        }
    }

    /**
     * Handles the sorted timeline response in the same way: a non-2xx status becomes a
     * RuntimeException, and a missing body or missing data becomes an empty list passed to
     * success.
     */
    private class SortCallback(
        private val success: (List<PostTimeline>) -> Unit,
        private val failure: (Throwable) -> Unit,
    ) : Callback<DomoResult<List<PostTimeline>>> {
        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>>,
            response: Response<DomoResult<List<PostTimeline>>>,
        ) {
            if (!response.isSuccessful) {
                failure.invoke(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            success.invoke(response.body()?.data ?: emptyList())
        }

        override fun onFailure(
            call: Call<DomoResult<List<PostTimeline>>>,
            t: Throwable,
        ) {
            failure.invoke(t)
        }
    }
}
