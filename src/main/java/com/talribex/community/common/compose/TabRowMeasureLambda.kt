/*
 * Measures a tab row that splits the maximum width evenly among its tabs. Tabs, divider and
 * indicator are subcomposed as separate slots. Every tab is measured at the same fixed width. The
 * row height is taken from the tallest tab. The divider is pinned to the bottom edge. The
 * indicator covers the whole row and receives one TabPosition per tab, computed from the shared
 * width.
 */
package com.talribex.community.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

internal class TabRowMeasureLambda(
    private val tabsContent: @Composable (() -> Unit),
    private val dividerContent: @Composable (() -> Unit),
    private val indicatorContent: @Composable ((List<TabPosition>) -> Unit),
    private val selectedTabIndex: Int,
) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    override fun invoke(subcomposeScope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult = measure(subcomposeScope, constraints)

    fun measure(subcomposeScope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        return with(subcomposeScope) {
            // The row always takes the full maximum width, so it relies on bounded width
            // constraints.
            val layoutWidth = constraints.maxWidth
            val tabMeasurables = subcompose(TabRowSlot.Tabs, tabsContent)
            val tabCount = tabMeasurables.size
            // Integer division drops the remainder: 362px over 4 tabs gives 90px each, leaving 2px
            // unused at the end. Zero tabs throws an ArithmeticException here.
            val tabWidth = layoutWidth / tabCount
            val tabConstraints = constraints.copy(minWidth = tabWidth, maxWidth = tabWidth)
            val tabPlaceables =
                tabMeasurables.map { measurable -> measurable.measure(tabConstraints) }
            // The height falls back to 0 only when there are no tabs, but the division above has
            // already failed in that case.
            val layoutHeight = tabPlaceables.maxByOrNull { it.height }?.height ?: 0
            // Positions are built from the shared width rather than from the measured placeables.
            // Tab index 2 with a 90px width starts at the dp value of 180px.
            val tabPositions =
                List(tabCount) { index ->
                    TabPosition(
                        tabWidth.toDp() * index,
                        tabWidth.toDp(),
                    )
                }

            layout(layoutWidth, layoutHeight) {
                tabPlaceables.forEachIndexed { index, placeable ->
                    placeable.place(index * tabWidth, 0)
                }
                // The divider gets the row's width constraints with no minimum height. Subtracting
                // its height from layoutHeight sits it on the bottom edge.
                subcompose(TabRowSlot.Divider, dividerContent).forEach { measurable ->
                    val placeable = measurable.measure(constraints = constraints.copy(minHeight = 0))
                    placeable.place(0, layoutHeight - placeable.height)
                }

                // The indicator is measured at exactly the row's size, so it can draw anywhere
                // over the tabs.
                subcompose(TabRowSlot.Indicator) { indicatorContent(tabPositions) }.forEach { measurable ->
                    measurable.measure(Constraints.fixed(layoutWidth, layoutHeight)).place(0, 0)
                }
            }
        }
    }
}
