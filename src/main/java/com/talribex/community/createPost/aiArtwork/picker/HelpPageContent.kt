/*
 * Composes the help page for the "helpPage?url={helpUrl}" route. It reads the helpUrl argument,
 * URL-decodes it and shows it in AIBuildControlHelpView, whose dismiss pops back to the previous
 * page.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import java.net.URLDecoder
import kotlin.jvm.functions.Function3

internal class HelpPageContent(
    private val navController: NavHostController
) : Function3<NavBackStackEntry, Composer?, Int, Unit> {

    override fun invoke(
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        index: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                1349121779,
                index,
                -1,
                "com.talribex.community.createPost.aiArtwork.picker.AIBuildControlPickerBottomFragment.onCreateDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AIBuildControlPickerBottomFragment.kt:281)"
            )
        }

        // A missing argument becomes an empty string so the decoder never receives null.
        val helpUrl = backStackEntry.arguments?.getString("helpUrl") ?: ""
        // Decoding follows form encoding: "a%2Fb" becomes "a/b" and a plus sign becomes a space.
        val decodedUrl = URLDecoder.decode(helpUrl, "UTF-8")
        AIBuildControlHelpView(decodedUrl, PopBackCallbacks(navController), composer, 0, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
