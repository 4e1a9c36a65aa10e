/*
 * Lets the user finger-paint or erase strokes over an optional background bitmap, keeping every
 * stroke as a DomoPaintData entry. A touch-down creates a Path and wraps it with the current color
 * (null in eraser mode), width and mode. It then reports that entry to the listener and appends it
 * to drawPathDataList. Later move and up events extend that same Path object, so the stored entry
 * grows in place. onDraw replays the bitmap and then every entry in list order, switching between
 * the shared draw paint and a CLEAR-mode eraser paint.
 */
package com.talribex.community.createPost.aiArtwork

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import platform.DimensionUtils

internal class AIArtworkPaintLayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Path of the stroke in progress; it is non-null only between a down and an up event, so moves
     * that arrive without a prior down are ignored.
     */
    private var currentPath: Path? = null
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Drawn first at the top-left corner, under all strokes; setting it redraws the view.
     */
    var initBitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    internal fun interface DrawPathListener {
        fun onDrawPathAdded(pathData: DomoPaintData)
    }


    private var listener: DrawPathListener? = null

    fun setListener(listener: DrawPathListener?) {
        this.listener = listener
    }

    private var eraser = false

    /**
     * Entries are drawn in order, so later strokes, erasures included, land on top of earlier
     * ones.
     */
    var drawPathDataList: MutableList<DomoPaintData> = mutableListOf()
    private var eraserPaint: Paint
    private var drawPaint: Paint
    private var paintMode: PaintMode
    private var drawable: Boolean = false


    var isDrawable: Boolean
        get() {
            return drawable
        }
        set(value) {
            drawable = value
        }


    /**
     * Sets the mode on the shared draw paint, so on the next draw it applies to every colored
     * stroke, not only new ones.
     */
    var xfermode: Xfermode
        set(value) {
            drawPaint.xfermode = value
            invalidate()
        }
        get() {
            return drawPaint.xfermode
        }

    /**
     * Kept apart from drawPaint because onDraw overwrites the paint with each stroke's own color
     * and width, then restores these values.
     */
    private var selectedPaintColor: Int = 0
    private var selectedStrokeWidth: Float = 0f

    private fun setSelectPaintColor(color: Int) {
        selectedPaintColor = color
        drawPaint.color = color
    }

    private fun setSelectStrokeWidth(width: Float) {
        selectedStrokeWidth = width
        drawPaint.strokeWidth = width
        eraserPaint.strokeWidth = width
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            // 在画布上绘制之前的所有路径
            initBitmap?.apply {
                drawBitmap(this, 0f, 0f, null)
            }
            for (pathData in drawPathDataList) {
                // A null color marks an eraser entry, drawn with the CLEAR-mode paint that removes
                // pixels along the path, including bitmap pixels and earlier strokes.
                pathData.color?.apply {
                    drawPaint.color = pathData.color
                    drawPaint.strokeWidth = pathData.strokeWidth
                    drawPath(pathData.path, drawPaint)
                    drawPaint.color = selectedPaintColor
                    drawPaint.strokeWidth = selectedStrokeWidth
                } ?: run {
                    eraserPaint.strokeWidth = pathData.strokeWidth
                    drawPath(pathData.path, eraserPaint)
                    eraserPaint.strokeWidth = selectedStrokeWidth
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture unconsumed, so it can reach other views.
        if (!drawable) return false

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val drawPath = Path()
                var toPaintColor: Int? = if (eraser) null else drawPaint.color
                val toStrokeWidth = if (eraser) selectedStrokeWidth else selectedStrokeWidth
                val toPaintMode = if (eraser) PaintMode.ERASER else PaintMode.PAINT
                val pathData = DomoPaintData(
                    toPaintColor,
                    drawPath,
                    toStrokeWidth,
                    toPaintMode
                )
                // The listener gets the entry before the path has any points; it holds the same
                // Path object, so later moves show up there too.
                listener?.onDrawPathAdded(pathData)
                drawPathDataList.add(pathData)
                currentPath = drawPath
                currentPath?.moveTo(x, y)
                invalidate()
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // The previous touch point is the control point and the new point is the end,
                // which smooths the curve through the samples.
                currentPath?.quadTo(lastX, lastY, event.x, event.y)
                invalidate()
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_UP -> {
                // Ends the stroke at the lift point; any other action falls through and is still
                // consumed.
                currentPath?.lineTo(x, y)
                currentPath = null
                invalidate()
            }
        }

        return true
    }

    // 设置画笔颜色
    fun setPaintColor(@ColorInt paintColor: Int) {
        setSelectPaintColor(paintColor)
    }

    fun setPaintMod(paintMod: PaintMode) {
        paintMode = paintMod
        eraser = when (paintMod) {
            PaintMode.PAINT -> false
            PaintMode.ERASER -> true
        }
    }


    /**
     * The width goes to both paints, so eraser strokes match the pen size.
     */
    fun setStrokeWeight(strokeWidth: Float) {
        setSelectStrokeWidth(strokeWidth)
    }

    /**
     * Runs after the property initializers and assigns the paints declared without values. Both
     * paints start as round-capped 25dp strokes in the first palette color, with drawing enabled
     * in paint mode.
     */
    init {
        eraserPaint = android.graphics.Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color =
                AIArtworkColorPalette.colors.first()
            strokeWidth = DimensionUtils.dpToPxF(25f)
            style = android.graphics.Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeJoin = Paint.Join.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        }
        drawPaint = android.graphics.Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color =
                AIArtworkColorPalette.colors.first()
            strokeWidth = DimensionUtils.dpToPxF(25f)
            style = android.graphics.Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeJoin = Paint.Join.ROUND
        }
        paintMode = PaintMode.PAINT
        selectedPaintColor = AIArtworkColorPalette.colors.first()
        selectedStrokeWidth = DimensionUtils.dpToPxF(25f)
        drawable = true
    }
}
