/*
 * Loads one page of image-gallery postings for the value held in cursor through the Domo service.
 * It turns the Retrofit response into a call to either the success or the failure callback. The
 * cursor must be set before any load, or nothing is requested.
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

class PagedFeedSource : MediaFeedSource() {

    /**
     * Passed as the first argument of getUserPostings; it stays null until a caller assigns it.
     */
    var cursor: Int? = null

    override fun loadPosts(
        page: Int,
        sort: String,
        startDate: Date?,
        endDate: Date?,
        category: PostCategory,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // A missing user or token also returns silently, with neither callback invoked.
        val token = UserCenter.instance.user?.token ?: return
        // Nothing is requested until a cursor has been set
        val cursor = cursor ?: return
        // Uses the same fixed request as the gallery source: page as offset, 21 per page, newest
        // first, gallery view and no date bounds.
        DomoServiceProvider.domoService(token).getUserPostings(
            cursor,
            offset = page,
            limit = 21,
            sort = PopularSortType.NEWEST.raw,
            category = category.raw,
            view = TimelineViewMode.IMAGE_GALLERY.raw,
            gteDate = null,
            lteDate = null
        ).enqueue(object : Callback<DomoResult<List<PostTimeline>>> {
            // Transport errors reported by Retrofit go to failure unchanged.
            override fun onFailure(call: Call<DomoResult<List<PostTimeline>>>, t: Throwable) {
                failure(t)
            }

            override fun onResponse(
                call: Call<DomoResult<List<PostTimeline>>>,
                response: Response<DomoResult<List<PostTimeline>>>
            ) {
                // A non-2xx response or a null body goes to failure; null data yields an empty
                // list through success.
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    // For example, a 404 reaches failure as an IllegalStateException whose message
                    // starts with "HTTP 404" followed by the status message.
                    failure(IllegalStateException("HTTP ${response.code()} ${response.message()}"))
                    return
                }
                success(body.data ?: emptyList())
            }

        })
    }
}
