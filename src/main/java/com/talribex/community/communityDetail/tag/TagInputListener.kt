/*
 * Callbacks for single tags added or removed and for whole-list changes.
 */
package com.talribex.community.communityDetail.tag

interface TagInputListener {
    fun onTagAdded(tag: String)
    fun onTagRemoved(tag: String)
    fun onTagsChanged(tags: List<String>)
}
