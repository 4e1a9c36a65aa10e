/*
 * Declares the events a tag picker reports to its host: focus changes, dismiss, confirm, and the
 * pick of one `AIArtworkPostTag`.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.ui.focus.FocusState

import com.talribex.community.service.model.AIArtworkPostTag

interface AIArtworkTagCallback {
    fun onFocusRequested(focusManager: FocusState)
    fun onDismiss()

    fun onConfirm()

    fun onTagSelected(tag: AIArtworkPostTag)
}
