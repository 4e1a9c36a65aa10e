/*
 * Declares the contract for loading one page of timeline posts for a category, reporting either
 * the list or an error through callbacks.
 */
package com.talribex.community.media

import com.talribex.community.service.model.PostCategory
import com.talribex.community.service.model.PostTimeline
import java.util.Date

abstract class MediaFeedSource {

    abstract fun loadPosts(
        page: Int,
        sort: String,
        startDate: Date?,
        endDate: Date?,
        category: PostCategory,
        success: (List<PostTimeline>) -> Unit,
        failure: (Throwable) -> Unit,
    )
}
