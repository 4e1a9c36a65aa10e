/*
 * Loads one page of postings from the getSelfPostings endpoint for a single category and hands the
 * result to the caller's lambdas. fetchData takes the current user's token, builds a service with
 * it and enqueues the request. The nested callback turns Retrofit's outcome into either a post
 * list or a Throwable. The category field is read at request time, so setting it before fetchData
 * decides which category the next page comes from.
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

class CategoryPostsPresenter: BasePostFetcher<PostTimeline>() {

    /**
     * Read on each fetchData call, so a change affects only requests started afterwards; defaults
     * to ALL.
     */
    var category: PostCategory = PostCategory.ALL

    override fun fetchData(
        pages: Int,
        sort: String,
        startTime: Date?,
        endTime: Date?,
        postCategoryId: String?,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit,
        domoId: String?
    ) {
        val user = UserCenter.instance.getUser()
        // Without a user or token, no request is made and failure is called.
        if (user == null) return failure(IllegalStateException("No signed-in user or token"))
        val token = user.token ?: return failure(IllegalStateException("No signed-in user or token"))
        // The page index comes from the caller, but the page size is fixed at 20 and the sort is
        // always NEWEST. The last two arguments are passed as null.
        DomoServiceProvider.domoService(token)
            .getSelfPostings(
                pages,
                20,
                PopularSortType.NEWEST.raw,
                category.raw,
                TimelineViewMode.NORMAL.raw,
                null,
                null,
            ).enqueue(CategoryPostsCallback(success, failure))
    }

    /**
     * Adapts Retrofit's two callback paths to the success and failure lambdas given to fetchData,
     * so each request ends in exactly one of them.
     */
    private class CategoryPostsCallback(
        private val onSuccess: (List<PostTimeline>) -> Unit,
        private val onError: (Throwable) -> Unit
    ) : Callback<DomoResult<List<PostTimeline>>> {

        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>>,
            response: Response<DomoResult<List<PostTimeline>>>
        ) {
            // An HTTP error reaches onError; a missing body is passed to onSuccess as an empty list.
            if (!response.isSuccessful) {
                onError(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            onSuccess(response.body()?.data.orEmpty())
        }

        override fun onFailure(
            call: Call<DomoResult<List<PostTimeline>>>,
            t: Throwable
        ) {
            // Network errors and other failures Retrofit reports here reach onError unchanged.
            onError(t)
        }
    }
}
