/*
 * A single no-argument callback through which an item reports an action.
 */
package com.talribex.community.createPost.aiArtwork.item

interface ItemActionListener {
    fun onAction()
}
