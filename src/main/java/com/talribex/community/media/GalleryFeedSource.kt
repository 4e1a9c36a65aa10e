/*
 * Requests one page of the current user's postings through the Domo service in image-gallery form,
 * handing the Retrofit call to ImageGalleryDataSource.ImageGalleryCallback along with the success
 * and failure callbacks.
 */
package com.talribex.community.media

import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.usercenter.UserCenter
import java.util.Date

class GalleryFeedSource : MediaFeedSource() {

    override fun loadPosts(
        page: Int,
        sort: String,
        startDate: Date?,
        endDate: Date?,
        category: PostCategory,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // With no user or no token it returns at once, and neither callback is called.
        val token = UserCenter.instance.user?.token ?: return
        // The page number is sent as the offset, with 21 per page, newest first, gallery view and
        // no date bounds.
        DomoServiceProvider.domoService(token).getSelfPostings(
            offset = page,
            limit = 21,
            sort = PopularSortType.NEWEST.raw,
            category = category.raw,
            view = TimelineViewMode.IMAGE_GALLERY.raw,
            gteDate = null,
            lteDate = null
        ).enqueue(ImageGalleryDataSource.ImageGalleryCallback(success, failure))
    }
}
