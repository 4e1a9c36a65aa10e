/*
 * Lays out a MultiCropSelectorView at 1000×1000, feeds it drags as down, move and up touch events,
 * and checks both the list of crop areas and the joined outline. A Region filled from areaPath is
 * then probed at points inside a rectangle, outside every rectangle and inside the frame that the
 * last four drags form.
 */
package com.talribex.camera.crop

import android.graphics.Rect
import android.graphics.Region
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class MultiCropSelectorViewTest {

    private fun MultiCropSelectorView.drag(x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        // Each drag is three events with one timestamp: down at the start point, a single move to
        // the end point and up there, so the area spans the two points.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, x0, y0), Triple(MotionEvent.ACTION_MOVE, x1, y1), Triple(MotionEvent.ACTION_UP, x1, y1))) {
            onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
    }

    @Test
    fun dragsJoinIntoOneOutlineWithHoles() {
        val view = MultiCropSelectorView(RuntimeEnvironment.getApplication())
        // Measured and laid out first, so the view has its 1000×1000 size before any touch
        // arrives.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 1000)
        view.drag(100f, 100f, 300f, 300f)
        // Dragged up and left: the corners come in reverse order.
        view.drag(400f, 400f, 200f, 200f)
        // A frame around (500..700): its inside stays a hole.
        view.drag(450f, 450f, 750f, 500f); view.drag(450f, 700f, 750f, 750f)
        view.drag(450f, 450f, 500f, 750f); view.drag(700f, 450f, 750f, 750f)

        // Six drags give six areas: overlapping rectangles are kept apart in cropAreas and only
        // joined in the path.
        assertEquals(6, view.cropAreas.size)
        // setPath needs a clip region; the whole view bounds keep every part of the path.
        val region = Region().apply { setPath(view.areaPath!!, Region(Rect(0, 0, 1000, 1000))) }
        assertTrue(region.contains(150, 150))
        assertTrue(region.contains(350, 350))
        // (350,150) lies right of the first square and above the second, so no drag covers it.
        assertFalse(region.contains(350, 150))
        // (460,600) is in the frame's left bar, 450 to 500 wide, while (600,600) is inside the
        // frame and covered by no drag, so it stays a hole.
        assertTrue(region.contains(460, 600))
        assertFalse(region.contains(600, 600))
    }
}
