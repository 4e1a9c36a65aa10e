/*
 * Callbacks for an artwork size picker: cancel, confirm, a resolution chosen together with its
 * orientation, or an orientation alone.
 */
package com.talribex.community.createPost.aiArtwork.picker

import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution

interface AIArtworkPickerListener {
    fun onCancel()
    fun onConfirm()

    fun onResolutionSelected(
        resolution: AIArtworkResolution,
        orientation: AIArtworkOrientation
    )

    fun onOrientationSelected(orientation: AIArtworkOrientation)
}
