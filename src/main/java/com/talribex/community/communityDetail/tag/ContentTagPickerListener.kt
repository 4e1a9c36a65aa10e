/*
 * Picker callbacks; confirm reports the previous tag, which may be null, and the new one.
 */
package com.talribex.community.communityDetail.tag

interface ContentTagPickerListener {
    fun onConfirm(oldTag: String?, newTag: String)
    fun onCancel()
    fun onDelete()
    fun onEdit()
}
