/*
 * Lays the titles out in a horizontally scrolling row with fixed spacing and styles each one by
 * comparing its index with selectedIndex. Taps go through domoSingleClickable and report the
 * index, and the caller updates selectedIndex.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

/**
 * A scrollable row of tab titles [spacing] apart; the selected one is bold and the others dimmed.
 * A tap reports the tab's index.
 */
@Composable
fun DomoTabRow(
    titles: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    spacing: Dp,
    modifier: Modifier = Modifier,
) {
    // Scroll is applied before padding, so the 16 dp side margins scroll with the titles.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()).padding(PaddingValues(horizontal = 16.dp)),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // If selectedIndex is out of range, for example -1, no title is bold.
        titles.forEachIndexed { index, title ->
            val selected = index == selectedIndex
            // A tap within 500 ms of the last one handled is dropped by domoSingleClickable.
            Text(
                text = title,
                fontSize = 15.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                color = colorResource(if (selected) R.color.domo_primary_text_color else R.color.domo_static_dusty_blue),
                modifier = Modifier.domoSingleClickable { onSelect(index) },
            )
        }
    }
}
