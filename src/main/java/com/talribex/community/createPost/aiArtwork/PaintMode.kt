/*
 * Selects whether a DomoPaintData stroke paints or erases.
 */
package com.talribex.community.createPost.aiArtwork

enum class PaintMode {
    PAINT,
    ERASER
}
