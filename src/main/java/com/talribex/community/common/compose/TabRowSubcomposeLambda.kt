/*
 * Measures a tab row whose tabs keep their own measured widths, with a fixed spacing before the
 * first tab and after the last. Tabs are measured first, and their widths are summed to get the
 * row width. During placement, the tabs are laid out left to right and their positions are
 * collected. Those positions go to the indicator slot and to indicatorDrawer. This is why the
 * divider and indicator are subcomposed inside the placement block, after the loop that fills
 * tabPositions.
 */
package com.talribex.community.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

internal class TabRowSubcomposeLambda(
    private val spacing: Dp,
    private val tabsContent: @Composable (() -> Unit),
    private val dividerContent: @Composable (() -> Unit),
    private val indicatorDrawer: TabIndicatorDrawer,
    private val selectedTabIndex: Int,
    private val indicatorContent: @Composable ((List<TabPosition>) -> Unit),
    private val changed: Int,
) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    override fun invoke(subcomposeScope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult = measure(subcomposeScope, constraints)

    fun measure(subcomposeScope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        return with(subcomposeScope) {
            val tabPadding = tabPadding().roundToPx()
            val spacingPx = spacing.roundToPx()
            // Each tab is at least tabPadding pixels wide, while the incoming maximum width still
            // applies.
            val tabConstraints = constraints.copy(minWidth = tabPadding)
            val tabPlaceables =
                subcompose(TabRowSlot.Tabs, tabsContent).map { measurable ->
                    measurable.measure(tabConstraints)
                }
            // Spacing is added on both the leading and trailing side of the tabs
            val layoutWidth = spacingPx * 2 + tabPlaceables.sumOf { it.width }
            // With no tabs, the height is 0 and the width is just the two spacings.
            val layoutHeight = tabPlaceables.maxOfOrNull { it.height } ?: 0

            layout(layoutWidth, layoutHeight) {
                val tabPositions = mutableListOf<TabPosition>()
                // The first tab starts after the leading spacing. Each tab's width then advances
                // the offset to where the next tab starts.
                var offset = spacingPx
                tabPlaceables.forEach { placeable ->
                    placeable.place(offset, 0)
                    // Positions are recorded in placement order, so list index i matches the i-th
                    // tab.
                    tabPositions +=
                        TabPosition(
                            offset.toDp(),
                            placeable.width.toDp(),
                        )
                    offset += placeable.width
                }
                subcompose(TabRowSlot.Divider, dividerContent).forEach { measurable ->
                    val placeable = measurable.measure(constraints = constraints.copy(minWidth = layoutWidth, maxWidth = layoutWidth, minHeight = 0))
                    placeable.place(0, layoutHeight - placeable.height)
                }

                // This slot must come after the placement loop, because it reads the tabPositions
                // filled there.
                subcompose(TabRowSlot.Indicator) {
                    indicatorContent(tabPositions)
                }.forEach { measurable ->
                    val placeable = measurable.measure(Constraints.fixed(layoutWidth, layoutHeight))
                    placeable.place(0, 0)
                }
                // The drawer receives the same scope, spacing in pixels, collected positions and
                // selected index, after the indicator slot has been placed.
                indicatorDrawer.draw(
                    subcomposeScope,
                    spacingPx,
                    tabPositions,
                    selectedTabIndex,
                )
            }
        }
    }
}
