/*
 * Embeds the view-based loading indicator in Compose, converting the dp size to pixels and
 * resolving the colour only when the factory creates the view.
 */
package com.talribex.community.common.compose

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.talribex.community.custom.DomoLoadingView
import com.talribex.uikit.R
import platform.DimensionUtils

@Composable
fun DomoLoadingAndroidView(
    modifier: Modifier = Modifier,
    loadingViewSize: Float = 60f,
    @ColorRes foregroundColorRes: Int? = null
) {
    AndroidView(
        factory = { c ->
            DomoLoadingView(c).apply {
                this.loadingViewSize = DimensionUtils.dpToPx(loadingViewSize)
                // A null resource falls back to the uikit logo colour.
                foregroundColor = ContextCompat.getColor(
                    c, foregroundColorRes ?: R.color.dimo_logo
                )
            }
        },
        modifier = modifier
    )
}
