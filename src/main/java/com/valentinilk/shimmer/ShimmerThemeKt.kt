/*
 * Builds a default shimmer theme and a composition local that supplies it. The default animation
 * repeats forever, and its gradient is one base color that is faint at both ends and opaque in the
 * middle.
 */
@file:JvmName("ShimmerThemeKt")

package com.valentinilk.shimmer

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.h0_2
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Each cycle waits 1500 ms and then runs an 800 ms tween, so one pass takes 2300 ms before
 * restarting. The three colors share one base color with alpha 0.25, 1.0 and 0.25 at stops 0, 0.5
 * and 1, so only the center of the 400 dp band is fully opaque.
 */
public val a: ShimmerTheme = ShimmerTheme(
    animationSpec = infiniteRepeatable(
        animation = tween(durationMillis = 800, delayMillis = 1500, easing = h0_2.c()),
        repeatMode = RepeatMode.Restart,
    ),
    blendMode = BlendMode.i(),
    rotation = 15f,
    shaderColors = listOf(
        Color.u().copy(alpha = 0.25f),
        Color.u().copy(alpha = 1.0f),
        Color.u().copy(alpha = 0.25f),
    ),
    shaderColorStops = listOf(0.0f, 0.5f, 1.0f),
    shimmerWidth = 400.dp,
)

/**
 * Readers get a whenever no provider sets a value; because the local is static, a new provided
 * value recomposes the whole subtree below the provider instead of only the readers.
 */
public val b: ProvidableCompositionLocal<ShimmerTheme> = staticCompositionLocalOf { a }
