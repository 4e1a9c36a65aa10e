/*
 * Keeps the dialog's background and selection in step with navigation. On every destination change
 * it picks the background colour by route. On arriving at the control list, it reapplies the
 * detail data it was given, if any. Routes not listed leave the background unchanged.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.talribex.community.R

internal class ControlRouteListener(
    private val fragment: AIBuildControlPickerBottomFragment,
    private val data: AIBuildControlDetailData?,
    private val navController: NavHostController
): NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        when (destination.route) {
            "controlDetail/{controlDetailData}", "helpPage?url={helpUrl}" -> {
                fragment.setBackgroundColorOf(R.color.domo_background)
            }
            "control" -> {
                fragment.setBackgroundColorOf(R.color.domo_window_background_color)
                // This runs on each arrival at "control", so the given data's control view and
                // selected type are reapplied every time.
                if (data != null) {
                    fragment.updateControlView(navController, data)
                    fragment.setSelectedControl(data.controlType)
                }
            }
        }
    }
}
