/*
 * Shows a timeline section header inside a RecyclerView row by hosting Compose content in the
 * row's ComposeView. Each bind call swaps in fresh content built from the given sort type, status
 * filters and click callbacks, with an optional divider beneath it.
 */
package com.talribex.community.post

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.service.model.ModProcessStatus

class ModTimelineSectionViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView) {

    /**
     * The required isFilterExpanded parameter follows several defaulted ones, so callers must pass
     * it by name or give every earlier argument positionally.
     */
    fun bind(
        sortTypeText: String,
        processStatuses: List<ModProcessStatus>,
        sortType: PopularSortType,
        onClickSortType: (sortType: PopularSortType) -> Unit,
        onClickFilterStatus: (status: ModProcessStatus) -> Unit,
        isSortCollapsed: Boolean = false,
        showSeparator: Boolean = false,
        isFilterExpanded: Boolean,
        filtered: Boolean = false,
    ) {
        // setContent replaces the previous composition, so a recycled holder shows only the values
        // from its latest bind.
        composeView.setContent {
            Column {

                // isFilterExpanded is passed on as showFilter. The callbacks go through unchanged,
                // so taps report straight to the caller.
                ModTimelineSectionView(sortType = sortType,
                    sortTypeText = sortTypeText,
                    showFilter = isFilterExpanded,
                    filtered = filtered,
                    processStatuses = processStatuses,
                    onClickFilterStatus = onClickFilterStatus,
                    onClickSortType = onClickSortType, modifier = Modifier.fillMaxWidth())

                // The divider is drawn only when asked for, at 0.5dp in the separator colour,
                // under the full-width section.
                if (showSeparator) {
                    Divider(color = colorResource(R.color.separator_view_color),
                        thickness = 0.5.dp)
                }
            }
        }
    }
}
