package com.talribex.community.post

import com.talribex.community.model.PostType
import com.talribex.community.service.model.AIRecTrace

/**
 * Combines the timeline and footer-menu callbacks with item clicks, long clicks and comment taps,
 * each carrying the post id and the post type. Clicks pass the type as an enum, while comment taps
 * pass it as a string.
 */
interface PostTimelineItemListener : PostTimelineListener,
    PostTimelineFooterView.PostBottomMenuViewListener {
    fun onPostClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?)
    fun onPostLongClicked(postId: String, postType: PostType, aiRecTrace: AIRecTrace?)
    fun onCommentClicked(postId: String, count: Int, postType: String)
}

/** The detail views and cards name the post action listener so. */
typealias PostDetailActions = PostTimelineItemListener
