/*
 * Composes the control detail page for the "controlDetail/{controlDetailData}" route. It
 * URL-decodes the route argument, parses it as JSON with Gson into AIBuildControlDetailData and
 * stores the result on the fragment. It then renders AIBuildControlDetailView from whatever detail
 * data the fragment holds, with the strength handler and detail callbacks bound to the same
 * fragment.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.talribex.community.R
import java.net.URLDecoder
import kotlin.jvm.functions.Function3

internal class ControlDetailContent(
    private val fragment: AIBuildControlPickerBottomFragment,
    private val data: AIBuildControlDetailData?,
    private val navController: NavHostController
) : Function3<NavBackStackEntry, Composer?, Int, Unit> {

    override fun invoke(
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        index: Int
    ) {
        // Tracing is paired: the end call at the bottom runs under the same check as this start.
        if (isTraceInProgress()) {
            traceEventStart(
                47207698,
                index,
                -1,
                "com.talribex.community.createPost.aiArtwork.picker.AIBuildControlPickerBottomFragment.onCreateDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AIBuildControlPickerBottomFragment.kt:307)"
            )
        }

        val gson = Gson()
        val controlDetailDataStr = URLDecoder.decode(
            backStackEntry.arguments?.getString("controlDetailData"),
            "UTF-8"
        )
        val controlDetailData =
            gson.fromJson(controlDetailDataStr, AIBuildControlDetailData::class.java)
        fragment.setBackgroundColorOf(R.color.domo_background)
        // A null parse leaves any detail data stored earlier in place, so the view below still
        // renders from it. If none was ever stored, nothing is drawn.
        if (controlDetailData != null) {
            fragment.setControlDetailDataOf(controlDetailData)
        }

        // The initial strength uses the same rule as saving: the fragment's stored value, or
        // defaultStrength when that is null. hasPreviousPage is true only when the fragment was
        // built with detail data, whatever the parsed argument holds.
        fragment.getControlDetailDataOf()?.let { detailData ->
            AIBuildControlDetailView(
                data = detailData,
                strengthChangeHandler = StrengthChangeHandler(fragment),
                initialStrength = fragment.getAspectRatioOf()
                    ?: detailData.controlType.defaultStrength,
                callbacks = ControlDetailCallbacks(fragment, navController),
                hasPreviousPage = data != null,
                composer = composer,
                0,
                0
            )
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
