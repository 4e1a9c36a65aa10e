package com.talribex.community.managerCenter

import com.talribex.community.post.PostActionListener
import com.talribex.community.post.PostTimelineFooterView

/**
 * Combines header, footer, manager-menu and post callbacks so one object serves every part of a
 * management row.
 */
interface ManagementPostTimelineListener : ManagementPostTimelineHeaderView.PostActionListener,
    PostTimelineFooterView.PostBottomMenuViewListener,
    TimelineBottomManagerMenu.ActionListener,
    PostActionListener {

    /**
     * param: postId 帖子ID
     */
    fun onPostClicked(postId: String)

    /**
     * param: postId 帖子ID
     * param: position 原因位置
     * param: reasonId 原因ID
     */
    fun onRemoveReasonChosen(postId: String, position: Int, reasonId: String)
}
