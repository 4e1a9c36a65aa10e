/*
 * Shows a list of tags as a horizontally scrolling row of chips spaced 6.dp apart. The row only
 * knows how many tags there are and passes each index to the item content built from the same list
 * and callback.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.service.model.AIArtworkPostTag

/** The prompt's tag row: one chip per tag; a tap reports the tag. */
@Composable
fun AIArtworkTitleTagsView(
    modifier: Modifier = Modifier,
    tags: List<AIArtworkPostTag>,
    onTagSelected: (AIArtworkPostTag) -> Unit,
) {
    // Built once from the whole list and the tap callback, so each item is reached only by index
    // and must come from the same tags list whose size is used below.
    val itemContent = AIArtworkTagItemContent(tags, onTagSelected)
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The item count is tags.size, so an empty list draws an empty row. Each index 0 until
        // size is handed to itemContent.
        items(tags.size) { itemContent(it) }
    }
}

/** One tag chip: its title and, when it has one, its subtitle (as the View holder shows them). */
@Composable
fun AIArtworkTagItem(modifier: Modifier = Modifier, tag: AIArtworkPostTag) {
    // The background is applied before the padding, so the grey rounded fill also covers the 6.dp
    // and 2.dp padding around the text.
    Row(
        modifier = modifier
            .background(colorResource(R.color.domo_french_grey_color), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(text = tag.title, fontSize = 12.sp, color = colorResource(R.color.domo_primary_text_color))
        // Both a null and an empty subtitle skip the second text, so such a chip holds only the
        // title.
        if (!tag.subtitle.isNullOrEmpty()) {
            Text(text = tag.subtitle, fontSize = 12.sp, color = colorResource(R.color.domo_static_dusty_blue))
        }
    }
}
