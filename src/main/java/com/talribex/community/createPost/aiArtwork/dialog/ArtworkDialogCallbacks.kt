/*
 * Declares the user actions an artwork dialog reports to its host, including Compose focus
 * changes.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import androidx.compose.ui.focus.FocusState

interface ArtworkDialogCallbacks {
    fun onCancel()
    fun onSubmit()
    fun onConfirm()
    fun onBack()
    fun onNext()
    fun onFocusMove(focus: FocusState)
    fun onRetry()
    fun onDismiss()
}
