/*
 * Lets the user drag out rectangles over an image and shows them as one shaded selection. Touch
 * events build a temporary dragRect while the finger moves and append it to cropAreas on release.
 * After each move, updatePaths sends every rectangle, including the live one, to the native
 * unionPathPoints routine. The point groups it returns become the outline areaPath and the overlay
 * maskPath. onDraw paints the overlay through maskPath, or over the whole view when no mask exists
 * yet, and then draws the live rectangle. The delegate hears about each press, move and release,
 * and about clearing, so the host can track the selection and the number of areas.
 */
package com.talribex.camera.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.talribex.camera.R
import kotlin.jvm.JvmOverloads

/**
 * Draws a crop area selector over an image.
 * Each drag adds a rectangle; all rectangles are joined into one outline.
 */
class MultiCropSelectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Black at alpha 127 of 255, so the overlay is about half transparent.
     */
    private val overlayColor = Color.argb(127, 0, 0, 0)
    private var strokeWidth = 1F

    private val backgroundColor = ContextCompat.getColor(context, R.color.cropSelectorBackground)
    private val borderColor = ContextCompat.getColor(context, R.color.cropSelector)

    // Crop areas can be in either direction.
    var cropAreas: MutableList<Rect> = mutableListOf()
        private set

    // The user's in-progress drag to create a new crop area.
    private var dragStart: Point? = null
    /**
     * The rectangle from dragStart to the latest move position; it is not part of cropAreas until
     * the finger lifts.
     */
    private var dragRect: Rect? = null

    // Joined outline of all crop areas
    var areaPath: Path? = null
        private set

    // Selector outline
    private var dragOutlinePath: Path? = null

    // Inverse path for mask
    private var maskPath: Path? = null

    /**
     * Receives press, move, release and clear notifications from this view; when null, none are
     * sent.
     */
    internal var delegate: CropSelectorListener? = null

    // The style/colors to use when drawing.
    private val maskPaint: Paint = Paint()
    private val borderPaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()

    init {
        maskPaint.style = Paint.Style.FILL
        borderPaint.style = Paint.Style.STROKE
        backgroundPaint.style = Paint.Style.FILL
    }

    /**
     * Picks the view quadrant that holds location; points on the centre lines fall to the left and
     * bottom. Example: in a 400x300 view, (250,100) gives TOP_RIGHT and (200,150) gives
     * BOTTOM_LEFT.
     */
    private fun cornerAt(location: Point): CropBorder {
        if (location.y < height / 2.0) {
            return if (location.x > width / 2.0) {
                CropBorder.TOP_RIGHT
            } else {
                CropBorder.TOP_LEFT
            }
        } else {
            return if (location.x > width / 2.0) {
                CropBorder.BOTTOM_RIGHT
            } else {
                CropBorder.BOTTOM_LEFT
            }
        }
    }

    /**
     * Rebuilds areaPath, maskPath (inverse path, used as mask) and the
     * drag outline (if a drag is in progress), then redraws.
     */
    private fun updatePaths() {
        // Copies cropAreas so that adding the live dragRect does not store it as a finished area.
        val allTouches = cropAreas.toMutableList()
        dragRect?.let {
            allTouches.add(it)
        }
        val allTouchesArray = allTouches.toTypedArray()
        // The native routine merges the rectangles and returns one list of vertices per closed
        // outline; an empty group is skipped below.
        val points = unionPathPoints(allTouchesArray)

        // Starts from a rectangle covering the whole view; each outline is appended to it as a
        // further closed contour, and the result is the path used to draw the overlay.
        val invMask = Path()
        invMask.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CCW)

        val path = Path()
        for (group in points) {
            if (group.size > 0) {

                val point = group[0]
                path.moveTo(point.x.toFloat(), point.y.toFloat())
                invMask.moveTo(point.x.toFloat(), point.y.toFloat())
                for (i in 1 until group.size) {
                    val nextPoint = group[i]
                    path.lineTo(nextPoint.x.toFloat(), nextPoint.y.toFloat())
                    invMask.lineTo(nextPoint.x.toFloat(), nextPoint.y.toFloat())
                }

                // Closes each contour in both paths so the last vertex joins the first.
                path.close()
                invMask.close()
            }
        }
        areaPath = path
        maskPath = invMask

        // Only built while a drag is active; otherwise it becomes null.
        dragOutlinePath = dragRect?.run {
            Path().apply {
                addRect(RectF(this@run), Path.Direction.CW)
            }
        }

        // Schedules onDraw with the new paths.
        invalidate()
    }

    /**
     * Reverses the order of the crop areas and rebuilds the paths.
     */
    fun mergeAreas() {
        if (cropAreas.isEmpty()) {
            return
        }
        if (cropAreas.size < 2) {
            // A single area: clear everything
            clearAreas()
        } else {
            // Reversing changes only the order in which the rectangles are passed to
            // unionPathPoints; the set of areas stays the same.
            cropAreas.reverse()
            updatePaths()
        }
    }

    /**
     * Removes every area and any drag in progress, then tells the delegate with a null path and a
     * count of 0. updatePaths then rebuilds maskPath as the whole-view rectangle, so the overlay
     * covers everything.
     */
    fun clearAreas() {
        dragStart = null
        areaPath = null
        maskPath = null
        dragRect = null
        cropAreas = mutableListOf()
        delegate?.onPathSelected(this, areaPath, cropAreas.size)
        updatePaths()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Copied into a local so the null check still holds at the draw call.
        val maskPath = maskPath
        if (maskPath != null) {
            maskPaint.color = overlayColor
        }
        when {
            // Before the first updatePaths, maskPath is null, so the whole view is tinted instead.
            maskPath != null && canvas != null -> {
                canvas.drawPath(maskPath, maskPaint)
            }

            else -> {
                Log.d("Crop", "draw none mask Path")
                canvas?.drawColor(overlayColor)
            }
        }


        // Drag outlines
        borderPaint.color = borderColor
        borderPaint.strokeWidth = strokeWidth
        backgroundPaint.color = backgroundColor

        // Only the live rectangle is drawn here; finished areas appear only through the mask.
        dragRect?.let {
            canvas?.drawRect(it, borderPaint)
            canvas?.drawRect(it, backgroundPaint)
        }


    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val current = Point(x.toInt(), y.toInt())

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag starts only from a point strictly inside the view. A press on or beyond
                // an edge leaves dragStart null, so the moves that follow create no rectangle.
                if (width > x && height > y && x > 0 && y > 0) {
                    dragStart = Point(x.toInt(), y.toInt())
                }
                // The delegate is told of every press, even one that starts no drag.
                delegate?.onBorderDragged(this, current, cornerAt(current))
            }
            MotionEvent.ACTION_UP -> {
                performClick()
                dragStart = null
                // The finished drag becomes a permanent area; a tap without movement leaves
                // dragRect null and adds nothing.
                dragRect?.let {
                    cropAreas.add(it)
                }
                dragRect = null

                invalidate()

                // areaPath was rebuilt on the last move, which already included this rectangle, so
                // the delegate receives the outline with the new area and the updated count.
                delegate?.onPathSelected(this, areaPath, cropAreas.size)
                delegate?.onSelectionChanged(this)
            }
            MotionEvent.ACTION_MOVE -> {
                // Clamping happens only during an active drag; without one, the raw position is
                // passed to the delegate.
                dragStart?.let {
                    // If current point is out of bounds, set it to the edge
                    if (current.x < 0) {
                        current.x = 0
                    } else if (width < current.x) {
                        current.x = width
                    }
                    if (current.y < 0) {
                        current.y = 0
                    } else if (height < current.y) {
                        current.y = height
                    }

                    // Example: a drag that starts at (100,100) with the finger at (40,-10) clamps
                    // to (40,0) and gives Rect(100,100,40,0), with left greater than right.
                    dragRect = Rect(it.x, it.y, current.x, current.y)
                }
                delegate?.onBorderTouched(this, current, cornerAt(current))
                // Paths are rebuilt on every move so the overlay follows the finger, even when no
                // drag is active.
                updatePaths()
            }
        }

        // Consuming every event keeps the following move and up events coming to this view.
        return true
    }

    /**
     * Implemented in the native dimocrop-lib library, which the companion object loads.
     */
    private external fun unionPathPoints(rects: Array<Rect>): ArrayList<ArrayList<Point>>

    companion object {
        // Runs when the class is initialized, so the native code is available before any instance
        // calls unionPathPoints.
        init {
            System.loadLibrary("dimocrop-lib")
        }
    }
}
