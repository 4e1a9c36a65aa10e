/*
 * Holds up to two placeables with their offsets and optional sizes, and acts as a placement block
 * for a layout. When invoked, it picks a strategy from which placeables are present. If both are
 * present, they are placed together through placeBoth. If only one is present, it is placed alone
 * through placeSingle at offsetB.
 */
package com.talribex.community.common.compose

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.w0_2

internal class TabPlacementLambda(
    private val first: Placeable?,
    private val second: Placeable?,
    private val info: w0_2,
    private val offsetA: Int,
    private val offsetB: Int,
    private val sizeA: Int?,
    private val sizeB: Int?,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        place(placementScope)
    }

    /**
     * If both placeables are null, nothing is placed. If both are present, sizeA and sizeB must be
     * non-null, or the !! throws a NullPointerException.
     */
    fun place(placementScope: Placeable.PlacementScope) {
        if (first != null && second != null) {
            // Both placeables present: sizes are required here
            placeBoth(placementScope, info, first, second, offsetA, offsetB, sizeA!!, sizeB!!)
        } else if (first != null) {
            placeSingle(placementScope, first, offsetB)
        } else if (second != null) {
            placeSingle(placementScope, second, offsetB)
        }
    }
}
