/*
 * Names the two drawing tools: a pen and a drawing area.
 */
package com.talribex.community.createPost.aiArtwork

enum class DrawTool {
    PEN,
    DRAW_AREA
}
