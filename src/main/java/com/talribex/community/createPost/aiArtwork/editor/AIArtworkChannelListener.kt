/*
 * Callback contract for a channel-based editor: it inherits item actions from ItemActionListener
 * and adds channel change, confirm, cancel, reset and dismiss events, plus a request to open the
 * animate-intensity picker.
 */
package com.talribex.community.createPost.aiArtwork.editor

import com.talribex.community.createPost.aiArtwork.item.ItemActionListener
import com.talribex.community.service.model.AIArtworkChannel

interface AIArtworkChannelListener : ItemActionListener {
    fun onCancelClicked()
    fun onConfirm()
    fun onChannelChanged(channel: AIArtworkChannel)
    fun showAnimateIntensityPicker()
    fun onReset()
    fun onDismiss()
}
