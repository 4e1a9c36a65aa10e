/*
 * Listener for a float value change plus reset, start, dismiss and close events.
 */
package com.talribex.community.createPost.aiArtwork.item

interface AdvancedSettingsCallback {
    fun onValueChanged(value: Float)
    fun onReset()
    fun onStart()
    fun onDismiss()
    fun onClose()
}
