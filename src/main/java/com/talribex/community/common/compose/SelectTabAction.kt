/*
 * Wraps a tab index and a selection callback into a no-argument action.
 */
package com.talribex.community.common.compose

internal class SelectTabAction(
    private val onSelect: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onSelect(index)
    }
}
