/*
 * Composes the control picker page for the "control" route. It reads the available control types
 * and the enabled flags from the fragment. It takes the three coin costs from the selected model
 * in the view model's current build parameters and passes picker callbacks bound to the same
 * fragment and navigation controller.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlin.jvm.functions.Function3

internal class ControlPickerContent(
    private val fragment: AIBuildControlPickerBottomFragment,
    private val navController: NavHostController
) : Function3<NavBackStackEntry, Composer?, Int, Unit> {

    override fun invoke(
        it: NavBackStackEntry,
        composer: Composer?,
        index: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                1978606026,
                index,
                -1,
                "com.talribex.community.createPost.aiArtwork.picker.AIBuildControlPickerBottomFragment.onCreateDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AIBuildControlPickerBottomFragment.kt:243)"
            )
        }

        // Each cost falls back to 0 when the build parameters or the selected model is null. For
        // example, with no current build parameters all three costs are 0. currentBuildParams is
        // called once per cost, so the three values come from separate reads.
        AIBuildControlPickerContentView(
            controlTypes = fragment.getControlTypesOf(),
            referenceImageDomoCoinsCost = fragment.viewModel.currentBuildParams()?.selectedModel?.referenceImageDomoCoinsCost
                ?: 0,
            controlPoseDomoCoinsCost = fragment.viewModel.currentBuildParams()?.selectedModel?.controlPoseDomoCoinsCost
                ?: 0,
            controlColorFillingDomoCoinsCost = fragment.viewModel.currentBuildParams()?.selectedModel?.controlColorFillingDomoCoinsCost
                ?: 0,
            callbacks = ControlPickerCallbacks(fragment, navController),
            poseEnabled = fragment.isPoseEnabledOf(),
            colorFillingEnabled = fragment.isColorFillingEnabledOf(),
            composer = composer,
            8,
            0
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
