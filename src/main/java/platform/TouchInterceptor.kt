package platform

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.widget.EditText
import sh.tyy.tycore.KeyboardUtils

/**
 * Sees an activity's touches first: a tap outside the focused text field hides the keyboard and
 * clears the focus. Returns whether it did so; the touch is dispatched as usual either way.
 */
class TouchInterceptor {
    private val rect = Rect()

    fun intercept(activity: Activity, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) return false
        val focused = activity.currentFocus as? EditText ?: return false
        focused.getGlobalVisibleRect(rect)
        if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) return false
        KeyboardUtils.hide(focused)
        focused.clearFocus()
        return true
    }
}
