/*
 * Builds the picker's navigation graph with three destinations: the control list, a help page and
 * a control detail page. Each route's content is a composable lambda bound to the same fragment
 * and navigation controller. The route strings must match the ones in ControlRouteListener
 * exactly, since it picks the background by route.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

internal class ControlPickerNavGraph(
    private val fragment: AIBuildControlPickerBottomFragment,
    private val navController: NavHostController,
    private val data: AIBuildControlDetailData?
) : (NavGraphBuilder) -> Unit {

    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable(
            "control",
            content = composableLambdaInstance(
                1978606026,
                true,
                ControlPickerContent(fragment, navController)
            )
        )

        navGraphBuilder.composable(
            "helpPage?url={helpUrl}",
            listOf(
                navArgument(
                    "helpUrl",
                    StringNavArgument
                )
            ),
            content = composableLambdaInstance(
                1349121779,
                true,
                HelpPageContent(navController)
            )
        )

        // The detail data travels in the route path, so callers must URL-encode it.
        // ControlDetailContent decodes it before parsing.
        navGraphBuilder.composable(
            "controlDetail/{controlDetailData}",
            listOf(
                navArgument(
                    "controlDetailData",
                    ControlDetailNavArgument
                )
            ),
            content = composableLambdaInstance(
                47207698,
                true,
                ControlDetailContent(fragment, data, navController)
            )
        )
    }
}
