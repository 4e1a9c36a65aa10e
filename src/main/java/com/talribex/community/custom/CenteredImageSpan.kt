/*
 * Draws an image span centered vertically on its line of text, and reports a size whose font
 * metrics are reshaped to fit the image around that same center. The framework calls getSize
 * during layout before it calls draw, so the metrics written there decide the line extent that
 * draw then centers within.
 */
package com.talribex.community.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * Center-aligned ImageSpan
 * Centers the image vertically with text
 */
class CenteredImageSpan(context: Context, resource: Int) : ImageSpan(context, resource) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        canvas.save()
        
        // Calculate vertical centering
        val fontMetrics = paint.fontMetricsInt
        val lineHeight = fontMetrics.descent - fontMetrics.ascent
        val imageHeight = drawable.bounds.bottom - drawable.bounds.top
        // Example: baseline y 100, ascent -20 and descent 5 give lineHeight 25, so the text middle
        // is 105 - 12 = 93; an image of height 10 gets centerY 100 + 5 - 12 - 5 = 88 and spans 88
        // to 98 around that middle.
        val centerY = y + fontMetrics.descent - lineHeight / 2 - imageHeight / 2
        
        canvas.translate(x, centerY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        
        fm?.let {
            val fontMetrics = paint.fontMetricsInt
            val lineHeight = fontMetrics.descent - fontMetrics.ascent
            val imageHeight = rect.bottom - rect.top
            
            // 根据图片高度和文字高度调整
            val halfLineHeight = lineHeight / 2
            val halfImageHeight = imageHeight / 2
            // Both bounds are offsets from the text's own middle (ascent plus half the line
            // height), so the reported line extent equals the image height, centered where the
            // text's center sits.
            val descent = fontMetrics.ascent + halfLineHeight + halfImageHeight
            val ascent = fontMetrics.ascent + halfLineHeight - halfImageHeight
            
            fm.top = ascent
            fm.ascent = ascent
            fm.descent = descent
            fm.bottom = descent
        }
        
        // The span's advance width is the right edge of the drawable bounds.
        return rect.right
    }
}
