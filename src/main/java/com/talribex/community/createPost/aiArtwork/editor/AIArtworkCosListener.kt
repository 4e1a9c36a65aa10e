/*
 * Callback contract for the cos editor, adding channel change, confirm, cancel, reset, gallery,
 * preview, close, delete, retry and dismiss events to ItemActionListener.
 */
package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.createPost.aiArtwork.item.ItemActionListener
import com.talribex.community.service.model.AIArtworkChannel

interface AIArtworkCosListener: ItemActionListener {
    fun onChannelChanged(channel: AIArtworkChannel)
    fun onConfirm()
    fun onCancel()
    fun onReset()
    fun onOpenGallery()
    fun onPreview()
    fun onCloseEditor()
    fun onDelete()
    fun onRetry()
    fun onDismiss()
}
