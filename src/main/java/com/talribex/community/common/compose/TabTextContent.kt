/*
 * Renders one tab label, bold when its index is the selected tab, and writes the label's laid-out
 * width into the shared widths list so that readers recompose with it.
 */
package com.talribex.community.common.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class TabTextContent(
    private val selectedTab: Int,
    private val index: Int,
    private val text: String,
    private val widths: SnapshotStateList<Dp>,
    private val density: Density
) {
    @Composable
    fun content() {
        val weight = if (selectedTab == index) FontWeight.Bold else FontWeight.Medium
        // Setting an element requires widths to already hold more than index entries; the pixel
        // width is converted to dp first.
        Text(text, fontWeight = weight, onTextLayout = { result ->
            widths[index] = with(density) { result.size.width.toDp() }
        })
    }
}
