/*
 * Callback for prompt edits and changes to the reference image strength.
 */
package com.talribex.community.createPost.aiArtwork.viewModel

import androidx.compose.ui.text.input.TextFieldValue

interface ArtworkPromptListener {
    fun setPrompt(value: TextFieldValue)
    fun setImageStrength(strength: Float)
}
