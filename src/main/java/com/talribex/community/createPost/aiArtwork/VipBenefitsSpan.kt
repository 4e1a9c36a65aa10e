/*
 * Clickable colored link span whose tap only reports cancellation to the resolution picker's
 * listener.
 */
package com.talribex.community.createPost.aiArtwork

import android.view.View
import sh.tyy.tycore.common.ColoredClickableSpan

internal class VipBenefitsSpan(
    private val listener: AIArtworkResolutionPickerContentView.PickerListener,
    color: Int,
) : ColoredClickableSpan(
    color, false
) {
    override fun onClick(widget: View) {
        listener.onCancelled()
    }
}
