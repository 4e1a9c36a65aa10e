/*
 * Shows an editable 18-keypoint pose as one PoseKeypointView child per keypoint, positioned from
 * pose, with limb lines drawn beneath them in draw. Touches on a keypoint select it and drag it
 * through a shared point-move listener. Touches on the container either drag the selected point
 * or, when none is selected and allowPoseMove permits, drag the whole pose by its frame center.
 * Every assignment to pose repositions the children and redraws. Edits are bracketed by
 * beginPoseChange and endPoseChange, which fire willChangePose and didChangePose once per gesture,
 * and background taps report whether they landed inside the rotated pose rectangle.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.talribex.community.service.model.AIOpenPosePoint
import com.talribex.community.service.model.AIOpenPosePose
import platform.DimensionUtils

class AIOpenPosePoseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var onSelectPointChange: (() -> Unit)? = null
    var willChangePose: (() -> Unit)? = null
    var didChangePose: (() -> Unit)? = null
    /**
     * Consulted on each keypoint's down event; a null callback counts as false, so no point is
     * auto-selected.
     */
    var allowAutoSelectPoint: (() -> Boolean)? = null
    /**
     * Only an explicit false blocks dragging the whole pose; a null callback lets the drag
     * proceed.
     */
    var allowPoseMove: (() -> Boolean)? = null

    /**
     * Dims unselected limb lines to 30% opacity instead of 70%; redraws only when the value
     * actually changes.
     */
    var fadeLines: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private lateinit var pointViews: List<PoseKeypointView>
    var selectedPointView: PoseKeypointView? = null
        /**
         * Unchecks the previous view, checks the new one, notifies and redraws; reassigning the
         * same view returns early, so the callback fires only on real changes.
         */
        private set(value) {
            if (field == value) return
            field?.isChecked = false
            field = value
            value?.isChecked = true

            onSelectPointChange?.invoke()

            invalidate()
        }

    var onSingleTap: ((Boolean) -> Unit)? = null

    var onMovePose: (() -> Unit)? = null

    /**
     * The initial value is assigned without running the setter, so the child views built in init
     * read it directly; every later assignment moves them.
     */
    var pose: AIOpenPosePose = AIOpenPosePose(
        keypoints = (0..17).map { _ ->
            AIOpenPosePoint(0f, 0f)
        }
    ) ; set(value) {
        field = value
        updatePointPositions()
        invalidate()
    }

    var poseCenterPoint: PointF
        get() {
            val frame = pose.frame
            return PointF(frame.centerX(), frame.centerY())
        }
        set(value) {
            // Shifts the pose by the difference between the requested and current frame centers,
            // e.g. center (100, 100) set to (130, 90) moves the pose by (30, -10).
            val centerPoint = poseCenterPoint
            val dx = value.x - centerPoint.x
            val dy = value.y - centerPoint.y
            pose = pose.moving(dx, dy)

            invalidate()
        }

    /**
     * Pairs an unrotated bounding rectangle with the pose rotation. Each edge is read from the
     * frame of a copy of the pose pushed half a keypoint diameter outward on that side and rotated
     * by minus the pose rotation, so the rect covers the keypoint circles rather than just their
     * centers.
     */
    val poseRect: Pair<RectF, Float>
        get() {
            val d = PoseKeypointView.diameterPx / 2f

            val left = pose
                .moving(-d, 0f)
                .rotatingByCenter(-pose.rotation)
                .frame.left

            val right = pose
                .moving(d, 0f)
                .rotatingByCenter(-pose.rotation)
                .frame.right

            val top = pose
                .moving(0f, -d)
                .rotatingByCenter(-pose.rotation)
                .frame.top

            val bottom = pose
                .moving(0f, d)
                .rotatingByCenter(-pose.rotation)
                .frame.bottom

            return RectF(left, top, right, bottom) to pose.rotation
        }

    /**
     * Tests a point against the rotated rectangle by rotating the point the opposite way around
     * the rectangle center and checking it against the unrotated rectangle; the center maps onto
     * itself, so the rebuilt rect matches the original.
     */
    private fun isInsidePoseRect(pointX: Float, pointY: Float): Boolean {
        val (rect, rotation) = poseRect
        val center = PointF(rect.centerX(), rect.centerY())
        val width = rect.width()
        val height = rect.height()

        // rotate back by the pose rotation around the rect center
        val m = Matrix().apply { setRotate(-rotation, center.x, center.y) }

        // map center and the tapped point into the rotated space
        val pts = floatArrayOf(center.x, center.y, pointX, pointY)
        m.mapPoints(pts)

        // build an axis-aligned RectF centered at pts[0],pts[1]
        val halfW = width / 2f
        val halfH = height / 2f
        val rotatedRect = RectF(
            pts[0] - halfW,
            pts[1] - halfH,
            pts[0] + halfW,
            pts[1] + halfH
        )

        val mapped = PointF(pts[2], pts[3])

        // simple contains check against the rotated-space rect
        return rotatedRect.contains(mapped.x, mapped.y)
    }

    /**
     * One color per keypoint index for the child views; draw also indexes it by limb position.
     */
    private val pointColors = listOf(
        Color.rgb(0, 0, 255),
        Color.rgb(255, 0, 0),
        Color.rgb(255, 170, 0),
        Color.rgb(255, 255, 0),
        Color.rgb(255, 85, 0),
        Color.rgb(170, 255, 0),
        Color.rgb(85, 255, 0),
        Color.rgb(0, 255, 0),
        Color.rgb(0, 255, 85),
        Color.rgb(0, 255, 170),
        Color.rgb(0, 255, 255),
        Color.rgb(0, 170, 255),
        Color.rgb(0, 85, 255),
        Color.rgb(85, 0, 255),
        Color.rgb(170, 0, 255),
        Color.rgb(255, 0, 255),
        Color.rgb(255, 0, 170),
        Color.rgb(255, 0, 85)
    )

    /**
     * Each entry joins keypoint indices x and y with a line; its position in this list picks its
     * color.
     */
    private val limbs = listOf(
        Point(0, 1),
        Point(1, 2),
        Point(2, 3),
        Point(3, 4),
        Point(1, 5),
        Point(5, 6),
        Point(6, 7),
        Point(1, 8),
        Point(8, 9),
        Point(9, 10),
        Point(1, 11),
        Point(11, 12),
        Point(12, 13),
        Point(14, 0),
        Point(14, 16),
        Point(15, 0),
        Point(15, 17),
    )

    private val linePaint = Paint()

    override fun draw(canvas: Canvas?) {
        canvas?.save()

        // Evaluates to -1 when nothing is selected, so no limb is highlighted.
        val selectedPointIndex = pointViews.indexOfFirst { it == selectedPointView }

        limbs.forEachIndexed { index, limb ->
            val color = pointColors.getOrNull(index) ?: Color.BLACK

            if (limb.x == selectedPointIndex || limb.y == selectedPointIndex) {
                linePaint.color = color
            } else {
                // Unselected limbs get alpha 76 when faded (255 × 0.3 = 76.5, truncated) or 178
                // otherwise.
                val alpha = (255 * (if (fadeLines) 0.3 else 0.7)).toInt()
                linePaint.color = Color.argb(
                    alpha,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                )
            }

            // A limb whose endpoint index has no child view is skipped.
            val pointA = pointViews.getOrNull(limb.x)?.centerPosition
            val pointB = pointViews.getOrNull(limb.y)?.centerPosition

            if (pointA != null && pointB != null) {
                canvas?.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, linePaint)
            }
        }

        canvas?.restore()

        // Lines are drawn before super.draw so the keypoint children render on top of them.
        super.draw(canvas)
    }

    /**
     * Runs after the property initializers above it, so pointColors, linePaint and the default
     * pose are ready; movePointTouchListener, declared later, is only read from touch callbacks
     * that run after construction.
     */
    init {
        // allow draw() overrides to run
        setWillNotDraw(false)

        linePaint.strokeWidth = DimensionUtils.dpToPxF(6f)
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE

        createPointViews()

        setupPoseGestures()
    }

    private fun createPointViews() {
        pointViews = pose.keypoints.mapIndexed { index, point ->
            val pointView = PoseKeypointView(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                // Indexes pointColors directly, so a pose with more than 18 keypoints would throw
                // here.
                color = pointColors[index]
            }
            addView(pointView)

            pointView.centerPosition = point.toPointF()

            setupPointGesture(pointView)

            pointView
        }
    }

    /**
     * Keeps child views in step with keypoints by index; keypoints beyond the child count are
     * ignored, and no views are added or removed.
     */
    private fun updatePointPositions() {
        pose.keypoints.forEachIndexed { index, point ->
            val pointView = pointViews.getOrNull(index) ?: return@forEachIndexed

            pointView.centerPosition = point.toPointF()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPointGesture(view: PoseKeypointView) {
        val detector = GestureDetector(context, object: GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                selectedPointView = view
                return true
            }
        })

        view.setOnTouchListener(object: OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The detector reports handled on a tap's up event, after onSingleTapUp has
                // selected this view. That event then skips the move listener, so the change begun
                // on the down event is closed here.
                if (detector.onTouchEvent(event)) {
                    endPoseChange()
                    return true
                }

                // When a point is already selected, a drag starting on another keypoint still
                // moves the selected one, because the move listener follows selectedPointView, not
                // the touched view.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val allowAutoSelect = allowAutoSelectPoint?.invoke() ?: false
                    if (selectedPointView == null && allowAutoSelect) {
                        (v as? PoseKeypointView)?.let { selectedPointView = it }
                    }
                }

                movePointTouchListener.onTouch(v, event)

                return true
            }
        })
    }

    fun clearSelection() {
        selectedPointView = null
    }

    /** A pose whose keypoint is being edited holds still: while it is locked no pose moves. */
    fun isLocked(): Boolean = selectedPointView != null

    /**
     * pointViews holds the views built from the 18 default keypoints, so random() gets a non-empty
     * list.
     */
    fun selectRandomPoint() {
        selectedPointView = pointViews.random()
    }

    private fun setupPoseGestures() {
        val simpleGesture = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Reports whether the tap hit the rotated pose rectangle, using coordinates local
                // to this view.
                onSingleTap?.invoke(isInsidePoseRect(e.x, e.y))
                return true
            }
        }
        val detector = GestureDetector(context, simpleGesture)
        isClickable = true
        this.setOnTouchListener(object : OnTouchListener {
            private var touchStartPosition: PointF? = null
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (detector.onTouchEvent(event)) {
                    endPoseChange()
                    return true
                }

                // With a point selected, a drag anywhere on the container moves that point rather
                // than the pose.
                if (selectedPointView != null) {
                    return movePointTouchListener.onTouch(v, event)
                }

                if (allowPoseMove?.invoke() == false) return false

                // Events with more than one pointer are declined, leaving them to the view's
                // normal touch handling.
                if (event.pointerCount > 1) return false

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        beginPoseChange()

                        val centerPoint = poseCenterPoint
                        // Stores the center minus the finger's raw screen position, and each move
                        // adds it back. For example, center (200, 300) and finger (250, 320) give
                        // (-50, -20), so a finger at (260, 340) puts the center at (210, 320).
                        touchStartPosition = PointF(
                            centerPoint.x - event.rawX,
                            centerPoint.y - event.rawY
                        )
                    }
                    MotionEvent.ACTION_MOVE -> {
                        touchStartPosition?.let {
                            Log.d("TEST", "ACTION_MOVE dst: (${event.rawX + it.x}, ${event.rawY + it.y}) event x,y : (${event.x}x${event.y}), rawX, y: (${event.rawX}x${event.rawY}) touchStartPosition: $touchStartPosition")
                            poseCenterPoint = PointF(
                                event.rawX + it.x,
                                event.rawY + it.y
                            )
                            onMovePose?.invoke()
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        endPoseChange()
                    }
                }
                return true
            }
        })
    }

    /**
     * Set by beginPoseChange and cleared by endPoseChange, so didChangePose fires once per begun
     * gesture and never for a tap that began nothing.
     */
    private var isChangingPose = false

    private fun beginPoseChange() {
        isChangingPose = true
        willChangePose?.invoke()
    }

    private fun endPoseChange() {
        if (!isChangingPose) return
        isChangingPose = false
        didChangePose?.invoke()
    }

    /**
     * Shared by the container and every keypoint view; it always acts on selectedPointView,
     * whichever view received the touch.
     */
    private val movePointTouchListener = object : OnTouchListener {
        private var dragOffset: PointF? = null
        private var startPose: AIOpenPosePose? = null

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.pointerCount > 1) return false

            val pointIndex = pointViews.indexOfFirst { it == selectedPointView }
            if (pointIndex < 0) {
                return false
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    beginPoseChange()

                    val point = pose.keypoints.getOrNull(pointIndex) ?: return false
                    startPose = pose
                    // Raw screen coordinates cancel the difference between screen and pose space
                    // as long as the view does not move during the drag.
                    dragOffset = PointF(
                        point.x - event.rawX,
                        point.y - event.rawY
                    )
                }

                MotionEvent.ACTION_MOVE -> {
                    // A move with no preceding down on this listener has no offset and is
                    // declined.
                    val offset = dragOffset ?: return false
                    val newPose = pose.updatingPoint(
                        event.rawX + offset.x,
                        event.rawY + offset.y,
                        pointIndex
                    )
                    // Assigning pose runs its setter, which repositions the children and redraws.
                    this@AIOpenPosePoseView.pose = newPose
                }

                MotionEvent.ACTION_UP -> {
                    endPoseChange()
                }
            }

            return true
        }
    }
}
