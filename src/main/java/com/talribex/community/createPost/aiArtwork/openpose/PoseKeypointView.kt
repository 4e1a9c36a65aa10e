/*
 * Draws a pose keypoint as a small filled dot in the chosen color, with a larger white disc behind
 * it while isChecked is true. The view measures itself as a diameterPx square whatever its parent
 * allows. centerPosition converts between that square's center and its top-left x and y, so
 * callers can place the view by its center. Changing isChecked triggers a redraw, while changing
 * color only updates the paint used by the next draw.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import platform.DimensionUtils

class PoseKeypointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    companion object {
        val diameterPx: Int = DimensionUtils.dpToPx(16)
    }

    @ColorInt
    var color : Int = Color.BLACK
        set(value) {
            field = value
            colorPaint.color = value
        }

    private val radius: Float = DimensionUtils.dpToPx(3).toFloat()

    private val colorPaint = Paint()
    private val whitePaint = Paint()

    var isChecked :Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        setWillNotDraw(false)

        colorPaint.isAntiAlias = true
        colorPaint.style = Paint.Style.FILL

        whitePaint.color = Color.WHITE
        whitePaint.isAntiAlias = true
        whitePaint.style = Paint.Style.FILL

    }

    override fun draw(canvas: Canvas?) {

        super.draw(canvas)

        val cx = width / 2f
        val cy = height / 2f

        if (isChecked) canvas?.drawCircle(cx, cy, diameterPx / 2f,whitePaint)

        canvas?.drawCircle(cx, cy, radius, colorPaint)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(diameterPx, diameterPx)
    }

    /**
     * For example, if diameterPx is 48, setting the center to (100, 100) puts x and y at 76.
     */
    var centerPosition: PointF
        get() = PointF(x + diameterPx / 2f, y + diameterPx / 2f)
        set(value) {
            x = value.x - diameterPx / 2f
            y = value.y - diameterPx / 2f
        }
}
