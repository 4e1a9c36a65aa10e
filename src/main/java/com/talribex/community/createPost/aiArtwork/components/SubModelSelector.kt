/*
 * Draws one model's versions as a horizontally scrolling row of outlined text chips, plus a thin
 * alias and a placeholder row for loading. The caller owns the selection: SubModelSelector only
 * compares each model's id with selectedId and reports taps through onSelect, so the outline moves
 * only when the caller passes a new selectedId. The placeholder row uses the same 16 dp side
 * padding, 8 dp gap and 14 dp corner radius, so the grey blocks sit where the chips will appear.
 */
package com.talribex.community.createPost.aiArtwork.components

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.SimpleAIModel

/**
 * The versions of one model as a row of chips (model picker, model detail): the one with
 * [selectedId] outlined; a tap reports the chosen model's id.
 */
@Composable
fun SubModelSelector(
    modifier: Modifier = Modifier,
    models: List<SimpleAIModel>,
    selectedId: Int?,
    onSelect: (Int) -> Unit,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keying by id keeps each chip tied to its model when the list changes; ids must be
        // unique, because LazyRow rejects duplicate keys.
        items(models, key = { it.id }) { model ->
            val selected = model.id == selectedId
            // One colour drives both the text and the border, so a selected chip turns green in
            // both at once; a null selectedId matches no model, which leaves every chip
            // unselected.
            val color = colorResource(if (selected) R.color.domo_static_green else R.color.domo_primary_text_color)
            // Modifier order matters here: the border comes before the padding, so it encloses the
            // 12x5 dp inner space, and the click area covers the whole chip, including that
            // padding.
            Text(
                text = model.name,
                color = color,
                fontSize = 13.sp,
                maxLines = 1,
                modifier = Modifier
                    .border(1.dp, color, RoundedCornerShape(14.dp))
                    .domoSingleClickable { onSelect(model.id) }
                    .padding(horizontal = 12.dp, vertical = 5.dp),
            )
        }
    }
}

/** [SubModelSelector] as the model detail page names it. */
@Composable
fun SubModelSelectorContent(options: List<SimpleAIModel>, selectedId: Int?, onSelected: (Int) -> Unit) {
    // Passes the arguments straight through with the default Modifier, so it lays out exactly like
    // SubModelSelector.
    SubModelSelector(models = options, selectedId = selectedId, onSelect = onSelected)
}

/** Grey chip placeholders shown while the versions load. */
@Composable
fun SubModelSelectorLoading(@ColorRes color: Int) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The count is fixed at three, whatever number of versions later loads.
        repeat(3) {
            Box(
                modifier = Modifier
                    .width(64.dp)
                    .height(26.dp)
                    .background(colorResource(color), RoundedCornerShape(14.dp))
            )
        }
    }
}
