/*
 * Declares the helpUrl route argument as a string, so the encoded address reaches the help page as
 * text.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
