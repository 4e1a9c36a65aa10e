/*
 * Callbacks from the tag selector: close without choosing, or pick a tag.
 */
package com.talribex.community.communityDetail.tag

interface ContentTagsPositionSelectorListener {
    fun onDismiss()
    fun onTagSelected(tag: String?)
}
