package com.talribex.community.createPost.aiArtwork.dialog

/**
 * Receives artwork parameter edits: slider start and end values, a chosen tag and a count.
 */
interface ArtworkParamListener {
    fun onSliderStartChanged(value: Float)
    fun onSliderEndChanged(value: Float)
    fun onTagSelected(tag: String)
    fun onCountChanged(count: Int)
}
