/*
 * Loads a page of image posts for the signed-in user, newest first, and maps the Retrofit reply
 * onto the success and failure lambdas of the shared feed-source contract. loadPosts starts the
 * asynchronous request, and ImageGalleryCallback later delivers its outcome.
 */
package com.talribex.community.media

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

/**
 * 按最新排序返回图片帖子的数据源。
 *
 */
class ImageGalleryDataSource : MediaFeedSource() {

    override fun loadPosts(
        page: Int,
        sort: String,
        start: Date?,
        end: Date?,
        category: PostCategory,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Without a signed-in user or token no request is sent, so neither success nor failure is
        // invoked.
        UserCenter.getInstance().user?.token?.let {
            // The page size is fixed at 21, the order is always newest-first and the view mode is
            // always image gallery; the caller's page value is passed through unchanged.
            DomoServiceProvider.domoService(it).getPrivatePostings(
                page,
                21,
                PopularSortType.NEWEST.raw,
                category.raw,
                TimelineViewMode.IMAGE_GALLERY.raw,
                null,
                null
            ).enqueue(ImageGalleryCallback(success, failure))
        }
    }

    class ImageGalleryCallback(
        private val success: (List<PostTimeline>) -> Unit, private val failure: (Throwable) -> Unit
    ) : Callback<DomoResult<List<PostTimeline>>> {
        override fun onResponse(
            call: Call<DomoResult<List<PostTimeline>>>,
            response: Response<DomoResult<List<PostTimeline>>>
        ) {
            // A non-2xx response is reported as a failure; a missing body is reported as success
            // with an empty list.
            if (!response.isSuccessful) {
                failure(RuntimeException("HTTP ${response.code()} ${response.message()}"))
                return
            }
            val posts = response.body()?.data ?: emptyList()
            success(posts)
        }

        /**
         * Transport errors, such as having no connection, reach the caller unchanged.
         */
        override fun onFailure(call: Call<DomoResult<List<PostTimeline>>>, t: Throwable) {
            failure(t)
        }
    }
}
