/*
 * Reports only single-tap-up gestures, which move focus on the scroll view.
 */
package sh.tyy.dalvotia.note.editor

import android.view.GestureDetector
import android.view.MotionEvent

internal class SingleTapListener : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
