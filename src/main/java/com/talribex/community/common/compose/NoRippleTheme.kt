/*
 * Defines a ripple theme whose four alpha values are all zero, so any ripple drawn under it is
 * invisible. The file suppresses DEPRECATION_ERROR so that the RippleTheme interface can still be
 * implemented.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talribex.community.common.compose

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.talribex.community.R

object NoRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor() = colorResource(R.color.domo_background)
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
}
