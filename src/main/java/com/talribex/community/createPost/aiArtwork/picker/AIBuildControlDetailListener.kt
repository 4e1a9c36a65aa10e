/*
 * Callbacks from the control detail screen: saving its data, help, previewing a Uri, and tapping
 * the image with its orientation.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.net.Uri
import com.talribex.community.service.model.AIArtworkOrientation

interface AIBuildControlDetailListener {
    fun onSaveClick(data: AIBuildControlDetailData)

    fun onHelpClick()

    fun onPreviewClick(imageUri: Uri)

    fun onImageClick(imageUri: String, orientation: AIArtworkOrientation)
}
