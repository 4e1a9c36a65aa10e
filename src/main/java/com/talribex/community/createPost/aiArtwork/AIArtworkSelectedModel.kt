/*
 * Display data for one selectable AI artwork version; only isNew can change.
 */
package com.talribex.community.createPost.aiArtwork

data class AIArtworkSelectedModel(
    val version: Int,
    val name: String,
    val description: String,
    var isNew: Boolean,
    val showRedDot: Boolean
)
