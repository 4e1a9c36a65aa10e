/*
 * Extends the tag dialog callbacks with one that receives the id of a chosen tag.
 */
package com.talribex.community.communityDetail.tag

interface TagActionListener : TagDialogListener {
    fun onTagSelected(tagId: String)
}
