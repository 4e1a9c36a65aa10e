/*
 * Callback contract for the configuration screen, combining AIArtworkTagCallback with user actions
 * such as cancel, submit, channel selection, generate, preview, upload and save.
 * AIArtworkConfigAndroidView hands an implementation to AIArtworkConfigView as its callback.
 */
package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.createPost.aiArtwork.item.AIArtworkTagCallback
import com.talribex.community.service.model.AIArtworkChannel

interface AIArtworkConfigListener : AIArtworkTagCallback {
    fun onCancel()
    fun onSubmit()
    fun onChannelSelected(channel: AIArtworkChannel)
    fun onStyleClicked()
    fun onClearClicked()
    fun onUploadClicked()
    fun onGenerateClicked()
    fun onPreviewClicked()
    fun onReset()
    fun onReferenceImageClicked()
    fun onShowHelp()
    fun onAddControlClicked()
    fun onGenerateSettingsClicked()
    fun onSaveClicked()
}
