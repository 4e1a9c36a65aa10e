package com.talribex.community.common

import android.app.Activity
import sh.tyy.tycore.KeyboardUtils

/**
 * Clears the editing state of a screen: the focused view loses focus and the soft keyboard is
 * hidden.
 */
object ViewStateManager {
    fun clearFocus(activity: Activity) {
        val focused = activity.currentFocus ?: return
        focused.clearFocus()
        KeyboardUtils.hide(focused)
    }
}
