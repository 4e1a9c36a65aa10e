/*
 * Tag management screen contract that combines load-state and tag-input callbacks with open and
 * refresh.
 */
package com.talribex.community.communityDetail.tag

interface TagManagementView : TagStateListener, TagInputListener {
    fun onOpen()
    fun onRefresh()
}
