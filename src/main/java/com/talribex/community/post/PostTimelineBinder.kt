package com.talribex.community.post

import com.talribex.community.service.model.PostTimelineBase

/**
 * Contract for a view that fills itself from a nullable post, with the menu shown or hidden.
 */
interface PostTimelineBinder {
    fun bindPost(
        post: PostTimelineBase?,
        listener: PostTimelineItemListener,
        showMenu: Boolean
    )
}
