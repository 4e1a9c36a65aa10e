/*
 * Callback contract for style selection: it inherits ItemActionListener and adds channel change,
 * confirm, cancel, reset, retry, delete and dismiss events.
 */
package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.createPost.aiArtwork.item.ItemActionListener
import com.talribex.community.service.model.AIArtworkChannel

interface AIArtworkStyleListener : ItemActionListener {
    fun onChannelChanged(channel: AIArtworkChannel)
    fun onConfirm()
    fun onCancel()
    fun onReset()
    fun onRetry()
    fun onDelete()
    fun onDismiss()
}
