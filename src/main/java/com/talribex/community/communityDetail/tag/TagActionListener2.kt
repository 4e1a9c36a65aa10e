package com.talribex.community.communityDetail.tag

/**
 * onConfirm always gets the new tag. The previous tag may be null.
 */
interface TagActionListener2 {
    fun onConfirm(oldTag: String?, newTag: String)
    fun onCancel()
    fun onDelete()
    fun onEdit()
}
