/*
 * Draws the header row above a mod timeline, with a sort button that opens a sort dropdown and an
 * optional filter button that opens a process-status dropdown. ModTimelineSectionView holds the
 * only state: two local expanded flags. The two button composables are stateless and only draw an
 * icon and label; clicks on them set a flag to true, and each menu's dismiss callback sets it back
 * to false. The chosen sort type and status filters live with the caller, which supplies the label
 * text and receives selections through callbacks.
 */
package com.talribex.community.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.popMenu.PopularSortType
import com.talribex.community.popMenu.TimePeriodOption
import com.talribex.community.service.model.ModProcessStatus
import com.talribex.community.timeline.ModProcessStatusDropdownMenu
import com.talribex.community.timeline.TimelineSortDropdownMenu

/** Sort dropdown button for the Mod Timeline section. */
@Composable
fun ModTimelineDropdownButton(
    icon: Painter,
    contentDesc: String,
    text: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the whole Row, so a clickable passed in covers the icon, label
    // and arrow together.
    Row(
        modifier = modifier, verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = icon, contentDescription = contentDesc, modifier = Modifier.size(28.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // The arrow is always the collapsed drawable, even while the menu is open. Padding comes
        // after size, so the 4dp start inset is taken from inside the 28dp box and leaves 24dp for
        // the drawable.
        Image(
            painter = painterResource(R.drawable.sort_type_collapsed_arrow),
            contentDescription = "Arrow",
            modifier = Modifier
                .size(28.dp)
                .padding(start = 4.dp)
        )
    }
}
/** Filter button for the Mod Timeline section. */
@Composable
fun ModTimelineFilterButton(
    filtered: Boolean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier, verticalAlignment = Alignment.CenterVertically
    ) {
        // The filtered flag only swaps the drawable. Here padding comes before size, so the 14dp
        // gap sits outside the 28dp icon.
        Image(
            painter = if (filtered) painterResource(R.drawable.manager_center_filtered_icon) else painterResource(
                R.drawable.manager_center_filter_icon
            ),
            contentDescription = "Filter",
            modifier = Modifier
                .padding(start = 14.dp)
                .size(28.dp)
        )
        // The label is the same resource string whether or not a filter is applied.
        Text(
            text = stringResource(R.string.domo_filter),
            modifier = Modifier.padding(start = 4.dp),
            color = colorResource(R.color.domo_primary_text_color),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * A section view for the mod timeline with a sort button and an optional filter button.
 *
 * @param sortType The current sort type.
 * @param sortTypeText The text representing the current sort type.
 * @param showFilter Whether to show the filter button.
 * @param filtered Whether filtering is currently applied.
 * @param processStatuses The current list of process statuses for filtering.
 * @param onClickFilterStatus Callback when a process status filter is selected.
 * @param onClickSortType Callback when a sort type is selected.
 * @param modifier The modifier to be applied to the section.
 */
@Composable
fun ModTimelineSectionView(
    sortType: PopularSortType,
    sortTypeText: String,
    showFilter: Boolean,
    filtered: Boolean,
    processStatuses: List<ModProcessStatus>,
    onClickFilterStatus: (ModProcessStatus) -> Unit,
    onClickSortType: (PopularSortType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // State for filter and sort dropdown menus
    var filterExpanded by remember { mutableStateOf(false) }
    // Both flags use remember rather than rememberSaveable, so they survive recomposition but not
    // recreation of the composition.
    var sortExpanded by remember { mutableStateOf(false) }
    // SpaceBetween pins the sort control to the start and the filter control to the end. With
    // showFilter false there is one child, so the sort control stays at the start.
    Row(
        modifier = modifier
            .height(44.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Sort Button and Dropdown
        Box {
            // The Box groups the button with its menu so the dropdown is positioned relative to
            // the button. The icon comes from sortType while the text comes from sortTypeText, so
            // the caller must keep the two consistent. The 8dp padding is applied before
            // clickable, so that strip does not respond to taps.
            ModTimelineDropdownButton(
                icon = painterResource(sortType.getIconRes()),
                contentDesc = "Sort",
                text = sortTypeText,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clickable { sortExpanded = true })
            // Sort Dropdown List
            TimelineSortDropdownMenu(
                expanded = sortExpanded,
                onDismissRequest = { sortExpanded = false },
                sortType = sortType,
                onClickSortType = {
                    onClickSortType(it)
                    sortExpanded = false
                }
            )
        }
        // When hidden, filterExpanded keeps its last value, and the menu reappears open if
        // showFilter returns true while it was set. Unlike the sort menu, a status pick is
        // forwarded without resetting the flag, so this code closes the filter menu only through
        // onDismissRequest.
        if (showFilter) {
            // Filter Button and Dropdown
            Box {
                // Filter Button
                ModTimelineFilterButton(
                    filtered = filtered, modifier = Modifier
                        .padding(end = 8.dp)
                        .clickable { filterExpanded = true })
                // Filter StatusDropdown List
                ModProcessStatusDropdownMenu(
                    expanded = filterExpanded,
                    onDismissRequest = { filterExpanded = false },
                    processStatuses = processStatuses,
                    onClickStatus = onClickFilterStatus
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewModTimelineSectionView() {
    val context = LocalContext.current
    // HOT is not TOP, so the label falls to the else branch and timePeriod goes unused. With TOP,
    // the label would be the formatted string built from THIS_MONTH's localized name.
    val sortType = PopularSortType.HOT
    val timePeriod = TimePeriodOption.THIS_MONTH
    val sortTypeText = if (sortType == PopularSortType.TOP) {
        context.getString(R.string.domo_top_sort_with_time_period,
            timePeriod.localizedName(context))
    } else {
        sortType.getLabel(context)
    }
    Column {
        // The first instance shows the filter button in its filtered state, and the second below
        // it hides the filter, so both layouts of the 375 by 44dp row can be compared.
        ModTimelineSectionView(
            sortType = sortType,
            sortTypeText = sortTypeText,
            showFilter = true,
            filtered = true,
            processStatuses = emptyList(),
            onClickFilterStatus = {},
            onClickSortType = {},
            modifier = Modifier
                .size(375.dp, 44.dp)
        )
        ModTimelineSectionView(
            sortType = sortType,
            sortTypeText = sortTypeText,
            showFilter = false,
            filtered = true,
            processStatuses = emptyList(),
            onClickFilterStatus = {},
            onClickSortType = {},
            modifier = Modifier
                .size(375.dp, 44.dp)
        )
    }
}
