/*
 * Declares the controlDetailData route argument as a string, so the detail page receives the
 * encoded JSON as text to decode.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object ControlDetailNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
