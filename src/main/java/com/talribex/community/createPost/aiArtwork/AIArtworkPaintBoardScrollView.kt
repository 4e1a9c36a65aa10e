/*
 * Lets the user pinch to zoom and two-finger drag to pan the first child of this ConstraintLayout.
 * The touch listener tracks the midpoint of the first two pointers and moves the child by how far
 * that midpoint travels. It then passes every event to a ScaleGestureDetector, which scales the
 * same child. onInterceptTouchEvent takes any event with two or more pointers away from the
 * children. It also records the start midpoint, so the drag continues from there.
 */
package com.talribex.community.createPost.aiArtwork

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

class AIArtworkPaintBoardScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Bounds for the total zoom: the child can shrink to half size or grow to three times its
         * size.
         */
        private const val MIN_SCALE = 0.5f
        private const val MAX_SCALE = 3.0f
    }

    /**
     * Total zoom applied to the child so far; each pinch step multiplies it rather than replacing
     * it.
     */
    private var scaleFactor = 1f
    private val scaleDetector: ScaleGestureDetector


    init {
        scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The step factor multiplies the running total and the result is clamped, e.g. 2.5
                // × 1.5 = 3.75 becomes 3.0, so a pinch past a bound stops there.
                scaleFactor = (scaleFactor * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
                // Only the first child is scaled; if there are no children, nothing happens.
                children.firstOrNull()?.also { layout ->
                    layout.scaleX = scaleFactor
                    layout.scaleY = scaleFactor
                }
                return true
            }

            // Returning true lets the detector go on to deliver onScale calls for this gesture.
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScaleEnd(s: ScaleGestureDetector) {
            }
        })

        setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    // Fires when the pointer at index 1 goes down; the midpoint of the two
                    // pointers becomes the anchor that later moves are measured from.
                    MotionEvent.ACTION_POINTER_2_DOWN -> {
                        if (event.pointerCount < 2) {
                            return false
                        } else {
                            // Midpoint of pointers 0 and 1, e.g. (100,200) and (300,400) give
                            // (200,300).
                            lastFocus =
                                PointF(event.getX(0) + (event.getX(1) - event.getX(0)) / 2, event.getY(0) + (event.getY(1) - event.getY(0)) / 2)
                        }
                    }

                    // Panning needs both a second pointer and an anchor set by a two-pointer down
                    // event.
                    MotionEvent.ACTION_MOVE -> {
                        if (event.pointerCount < 2) {
                            return false
                        } else if (lastFocus != null) {
                            val focusX = event.getX(0) + (event.getX(1) - event.getX(0)) / 2
                            val focusY = event.getY(0) + (event.getY(1) - event.getY(0)) / 2

                            // diff X and diff Y are -
                            // distance previous &  new positions
                            // of pointer X & Y
                            val diffX = focusX - lastFocus!!.x
                            val diffY = focusY - lastFocus!!.y

                            // Only if diffX or diffY are not equal to zero then
                            // translate image localy
                            if (diffX != 0f || diffY != 0f) {
                                children.firstOrNull()?.also { layout ->
                                    layout.translationX += diffX
                                    layout.translationY += diffY
                                }
                            }
                            // The anchor moves to the new midpoint, so each move adds only its own
                            // change and offsets are not counted twice.
                            lastFocus = PointF(focusX, focusY)
                        }
                    }

                    // Clearing the anchor stops panning until a second pointer goes down again.
                    MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_2_UP -> {
                        lastFocus = null
                    }
                }
                // Runs after the pan handling, so one move event can both translate and scale the
                // child.
                scaleDetector.onTouchEvent(event)
                // Consumes every event, including the single-pointer events that panning ignores.
                return true
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Single-touch events go through normal dispatch, so children still get taps and
        // one-finger strokes.
        if ((ev?.pointerCount ?: 0) < 2) {
            return super.onInterceptTouchEvent(ev)
        } else {
            // Sets the anchor here as well, because once the event is intercepted the children
            // never see it.
            if (ev?.action == MotionEvent.ACTION_POINTER_2_DOWN) {
                lastFocus =
                    PointF(ev.getX(0) + (ev.getX(1) - ev.getX(0)) / 2, ev.getY(0) + (ev.getY(1) - ev.getY(0)) / 2)
            }
            // Intercepting sends this and later events to this view's touch listener instead of
            // the children.
            return true
        }
    }

    private var lastFocus: PointF? = null
}
