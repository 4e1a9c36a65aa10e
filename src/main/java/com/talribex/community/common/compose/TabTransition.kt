/*
 * Chooses the colour animation for a tab whose selected flag changes.
 */
package com.talribex.community.common.compose

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object TabTransition {
    // Fade in with a short delay when becoming selected, fade out without delay otherwise.
    @Composable
    fun transitionSpec(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Color> = with(segment) {
        // True only for the false-to-true change: the colour waits 100 ms, as long as a
        // deselecting tab's whole fade, then runs 150 ms and ends 250 ms after the switch.
        if (false isTransitioningTo true) {
            tween(durationMillis = 150, delayMillis = 100, easing = LinearEasing)
        } else {
            tween(durationMillis = 100, easing = LinearEasing)
        }
    }
}
