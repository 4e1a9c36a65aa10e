/*
 * Callbacks notified when a tag dialog is shown and dismissed.
 */
package com.talribex.community.communityDetail.tag

interface TagDialogListener {
    fun onShow()
    fun onDismiss()
}
