/*
 * Checks undo and redo on the reference image's paint board. Two strokes are drawn with real touch
 * events dispatched to the window, so they reach the pen layer the way a finger does. The stroke
 * list is copied before the undo and redo calls, and every later state is compared against that
 * copy. canUndo and canRedo on the menu view must follow each step.
 */
package com.talribex.community.createPost

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.AIArtworkBoardPaintMenuView
import com.talribex.community.createPost.aiArtwork.AIArtworkPaintLayerView
import com.talribex.community.createPost.aiArtwork.AIArtworkReferenceImagePainterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reference image's paint board: undo takes the last stroke away, redo brings it back. */
@RunWith(RobolectricTestRunner::class)
class AIArtworkPainterTest {

    @Test
    fun undoTakesTheLastStrokeAwayAndRedoBringsItBack() {
        val params = AIArtworkReferenceImagePainterActivity.Params(null, null, Pair(8, 13), true)
        val intent = AIArtworkReferenceImagePainterActivity.PainterContract().createIntent(RuntimeEnvironment.getApplication(), params)
        val painter = Robolectric.buildActivity(AIArtworkReferenceImagePainterActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pen = painter.findViewById<AIArtworkPaintLayerView>(R.id.pen_layer_view)
        val menu = painter.findViewById<AIArtworkBoardPaintMenuView>(R.id.paint_menu_view)
        // Events go to the decor view in window coordinates, so the pen layer's window offset is
        // added; with the layer at (0, 200), the first touch-down lands at (50, 300).
        val at = IntArray(2).also { pen.getLocationInWindow(it) }
        // Two strokes drawn with a finger on the board.
        for (y in listOf(100f, 200f)) listOf(MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f).forEach { (action, x) ->
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0)
            painter.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        // Copied, because the layer's own list changes with each undo and redo.
        val strokes = pen.drawPathDataList.toList()
        assertEquals(2, strokes.size)
        assertTrue(menu.canUndo)
        assertFalse(menu.canRedo)

        // The menu's undo and redo icons call these.
        painter.onUndo()
        // One undo leaves only the first stroke, and redo becomes possible.
        assertEquals(strokes.take(1), pen.drawPathDataList)
        assertTrue(menu.canRedo)
        painter.onUndo()
        assertTrue(pen.drawPathDataList.isEmpty())
        assertFalse(menu.canUndo)
        painter.onRedo()
        painter.onRedo()
        // Two redos bring back both strokes in their first order, after which nothing is left to
        // redo.
        assertEquals(strokes, pen.drawPathDataList)
        assertFalse(menu.canRedo)
    }
}
