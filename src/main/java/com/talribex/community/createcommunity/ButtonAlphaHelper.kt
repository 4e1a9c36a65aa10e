/*
 * Maps an enabled flag onto a view's alpha, giving full opacity or dimming it to 0.4.
 */
package com.talribex.community.createcommunity

import android.view.View

object ButtonAlphaHelper {
    fun setButtonAlpha(
        button: View,
        isEnabled: Boolean
    ) {
        button.alpha = if (isEnabled) 1f else 0.4f
    }
}
