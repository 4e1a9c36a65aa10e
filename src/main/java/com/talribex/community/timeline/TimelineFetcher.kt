/*
 * Loads the postings of one user, chosen by the page field, one page at a time for the shared
 * post-fetching base class. fetchData needs a signed-in token and a non-null page. It builds the
 * request from those, the category and fixed parameters, then enqueues it. The nested callback
 * maps the Retrofit outcome onto success with the list or failure with a Throwable. Callers must
 * set page before fetching, or every call fails at once.
 */
package com.talribex.community.timeline

import com.talribex.community.BasePostFetcher
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class TimelineFetcher : BasePostFetcher<PostTimeline>() {
    /**
     * Sent as the uid of the user whose posts are requested; null makes each fetchData fail
     * without a network call.
     */
    var page: Int? = null
    var category: PostCategory = PostCategory.ALL

    override fun fetchData(
        pageIndex: Int,
        sort: String,
        startDate: Date?,
        endDate: Date?,
        filter: String?,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit,
        keyword: String?
    ) {
        // Without a token, or with page still null, no request is made and failure is called.
        val token = UserCenter.instance.user?.token ?: return failure(IllegalStateException("No signed-in user or token"))

        // enqueue returns Unit, so the elvis branch runs only when page is null, never after a
        // request has gone out.
        page?.let {
            // Asks for newest first, 20 items, the normal view and no date bounds whatever sort,
            // dates, filter or keyword are passed; pageIndex is forwarded unchanged as the offset.
            DomoServiceProvider.instance.domoService(token)
                .getUserPostings(
                    uid = it,
                    offset = pageIndex,
                    limit = 20,
                    sort = PopularSortType.NEWEST.raw,
                    category = category.raw,
                    view = TimelineViewMode.NORMAL.raw,
                    gteDate = null,
                    lteDate = null,
                ).enqueue(TimelineFetchCallback(success, failure))
        } ?: failure(IllegalStateException("No user to fetch the posts of"))
    }

    /**
     * A new instance per request holding only the two lambdas, so each enqueued call reports to
     * the success and failure it was given.
     */
    private class TimelineFetchCallback(
        private val successAction: (List<PostTimeline>) -> Unit,
        private val failureAction: (Throwable) -> Unit
    ) : Callback<DomoResult<List<PostTimeline>>> {
        override fun onFailure(call: Call<DomoResult<List<PostTimeline>>>, t: Throwable) {
            failureAction(t)
        }

        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>>,
            response: Response<DomoResult<List<PostTimeline>>>
        ) {
            // Retrofit calls onResponse for error HTTP statuses too; those reach failure. A missing
            // body is passed on as success with an empty list.
            if (!response.isSuccessful) {
                // The message carries the status code and the reason phrase; for example, a 500
                // reply becomes "HTTP 500" followed by that phrase.
                failureAction(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            // A body whose data is null also yields an empty list, so success cannot tell an empty
            // page from a missing one.
            successAction(response.body()?.data.orEmpty())
        }
    }
}
