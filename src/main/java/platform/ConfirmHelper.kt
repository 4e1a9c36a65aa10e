package platform

import android.app.Activity
import sh.tyy.tycore.KeyboardUtils

object ConfirmHelper {
    /** Hides the keyboard of [activity]'s focused view, then confirms with [action]. */
    fun bind(activity: Activity, action: () -> Unit) {
        activity.currentFocus?.let { KeyboardUtils.hide(it) }
        action()
    }
}
