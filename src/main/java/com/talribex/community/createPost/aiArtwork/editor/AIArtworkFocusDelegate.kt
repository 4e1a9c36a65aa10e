/*
 * Adds a visibility setter to the base editor delegate.
 */
package com.talribex.community.createPost.aiArtwork.editor

interface AIArtworkFocusDelegate: AIArtworkEditorDelegate {
    fun setVisible(visible: Boolean)
}
