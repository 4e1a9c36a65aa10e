/*
 * Callback contract for model selection: it inherits ItemActionListener and adds confirm, channel
 * change, cancel, reset, retry, delete and dismiss events.
 */
package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.createPost.aiArtwork.item.ItemActionListener
import com.talribex.community.service.model.AIArtworkChannel

interface AIArtworkModelListener : ItemActionListener {
    fun onConfirm()
    fun onChannelChanged(channel: AIArtworkChannel)
    fun onCancel()
    fun onReset()
    fun onRetry()
    fun onDelete()
    fun onDismiss()
}
