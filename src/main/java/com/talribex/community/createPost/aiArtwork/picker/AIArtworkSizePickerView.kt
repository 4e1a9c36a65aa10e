/*
 * Renders a picker for AI artwork size: a horizontal row of orientation choices, a list of
 * resolutions for the chosen orientation, and a tips line below. The content view turns the server
 * resolution list into one AIArtworkSizeData row per resolution that offers the selected
 * orientation, and hands those rows to the resolution list. No selection state is held here. The
 * caller passes the selected orientation and resolution, and taps are only reported through the
 * listener, so highlights move only when the caller recomposes with new values.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTipsItemView
import com.talribex.community.createPost.aiArtwork.openpose.orientationIcon
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkResolutionOut

/**
 * Stateless entry point. With a null listener, every tap and the tips link do nothing.
 */
@Composable
fun AIArtworkSizePickerContentView(
    modifier: Modifier = Modifier,
    resolutions: List<AIArtworkResolutionOut>,
    listener: AIArtworkPickerListener?,
    selectedOrientation: AIArtworkOrientation,
    selectedResolution: AIArtworkResolution,
) {
    // Each resolution adds one row for each orientation entry that equals selectedOrientation, and
    // none when nothing matches. For example, two resolutions that each list SQUARE and one other
    // orientation give two rows when SQUARE is selected.
    val sizeDataList = resolutions.flatMap { resolution ->
        resolution.orientations.filter { it.orientation == selectedOrientation }
            .map { orientationItem ->
                AIArtworkSizeData(
                    resolution.resolution,
                    orientationItem.orientation,
                    orientationItem.width,
                    orientationItem.height,
                    resolution.txt2ImageTag
                )
            }
    }
    // The 40dp bottom padding leaves space under the tips line.
    Column(
        modifier = modifier.padding(bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the orientation is reported here. The resolution list re-filters once the caller
        // passes the new selectedOrientation back in.
        OrientationPickerView(selectedOrientation) { orientation ->
            listener?.onOrientationSelected(orientation)
        }
        // The rows come from sizeDataList, so only resolutions offering the selected orientation
        // are listed. A tapped resolution is forwarded together with the orientation captured in
        // this composition.
        ResolutionPickerView(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 20.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(id = R.color.domo_background)),
            resolutions = sizeDataList, selectedResolution = selectedResolution
        ) { resolution ->
            listener?.onResolutionSelected(resolution, selectedOrientation)
        }

        // The context is read here because the tips text and link are resolved with getString, not
        // stringResource.
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Following the link in the tips calls onCancel, so the picker's owner is asked to
            // close whenever the link is used.
            DomoTipsItemView(
                context.getString(R.string.ai_artwork_resolution_picker_ultrapix_tips_text),
                context.getString(R.string.ai_artwork_resolution_picker_ultrapix_tips_link),
                fontSize = 11.sp,
                onLinkClick = {
                    listener?.onCancel()
                },
            )
        }
    }
}

/**
 * With an empty resolution list, the preview shows only the orientation row and the tips.
 */
@Preview
@Composable
private fun AIArtworkSizePickerPreView() {
    AIArtworkSizePickerContentView(
        resolutions = emptyList(),
        listener = null,
        selectedOrientation = AIArtworkOrientation.SQUARE,
        selectedResolution = AIArtworkResolution.HD
    )
}

/**
 * Lists every AIArtworkOrientation constant, and marks the one equal to selectedOrientation as
 * selected.
 */
@Composable
private fun OrientationPickerView(
    selectedOrientation: AIArtworkOrientation,
    onOrientationSelected: (AIArtworkOrientation) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .wrapContentWidth()
            .height(121.dp),
        horizontalArrangement = Arrangement.spacedBy(40.dp),
    ) {
        // values() gives exactly one fixed-width item per enum constant, in declaration order.
        items(AIArtworkOrientation.values()) { orientation ->
            OrientationItemView(
                modifier = Modifier.width(77.dp),
                orientation = orientation,
                selected = orientation == selectedOrientation,
            ) {
                onOrientationSelected.invoke(orientation)
            }
        }
    }
}

/** One orientation choice: its icon above its name, highlighted when selected. */
@Composable
private fun OrientationItemView(
    modifier: Modifier = Modifier,
    orientation: AIArtworkOrientation,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The clickable sits on the whole column, so the icon and the label share one tap target.
    Column(
        modifier = modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // orientationIcon(selected) picks the drawable from the selection state. The enum
        // constant's name serves as the content description.
        Image(
            painter = painterResource(orientation.orientationIcon(selected)),
            contentDescription = orientation.name,
            modifier = Modifier.size(44.dp),
        )
        // The label color switches between two color resources depending on selected.
        Text(
            text = stringResource(orientation.stringResId),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(if (selected) R.color.domo_text_black_and_white else R.color.dimo_input_hit),
            fontSize = 12.sp,
        )
    }
}

/**
 * One resolution row: the formatted size label, an optional tag, and a selection mark at the end.
 * Callers attach the click handler through modifier.
 */
@Composable
private fun ResolutionItemView(
    modifier: Modifier = Modifier,
    item: AIArtworkSizeData,
    selected: Boolean,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(colorResource(R.color.domo_background))
            .padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context = LocalContext.current
        // weight(1f) gives the label-and-tag group all the width left after the selection mark.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.weight(1f)) {
            // The label is built from ai_artwork_resolution_text with the resolution's display
            // name, width and height. weight(1f, false) lets it shrink, so the tag keeps its
            // space, but it does not fill, so the tag sits directly after the text.
            Text(
                text = context.getString(
                    R.string.ai_artwork_resolution_text,
                    item.resolution.name(context),
                    item.width,
                    item.height
                ),
                modifier = Modifier.padding(end = 8.dp).weight(1f, false),
                color = colorResource(R.color.domo_text_black_and_white),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Visible,
                maxLines = 1,
            )
            // The tag is drawn only when txt2ImageTag is non-null. Otherwise the label stands
            // alone.
            item.txt2ImageTag?.let { tag ->
                // The tag's border and text share the same gradient colors
                val colors = listOf(
                    ComposeColor(Color.parseColor("#21DFB1")),
                    ComposeColor(Color.parseColor("#306AFF"))
                )
                // The border uses a horizontal gradient and the text a linear gradient, both over
                // the same two colors.
                Text(
                    text = tag,
                    modifier = Modifier
                        .border(
                            width = 0.5.dp,
                            brush = Brush.horizontalGradient(colors),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    style = TextStyle(brush = Brush.linearGradient(colors))
                )
            }
        }

        // Only the selected row draws the mark. In other rows the weighted group takes the freed
        // width.
        if (selected) {
            Image(
                painter = painterResource(id = R.drawable.cell_selected),
                modifier = Modifier.size(22.dp, 36.dp),
                contentDescription = ""
            )
        }
    }
}

/**
 * Previews a selected row that has a tag, so the gradient tag and the selection mark both show.
 */
@Preview
@Composable
private fun ResolutionItemViewPreview() {
    ResolutionItemView(
        item = AIArtworkSizeData(
            AIArtworkResolution.HD,
            AIArtworkOrientation.SQUARE,
            1024,
            1024,
            "细节修复"
        ), selected = true
    )
}

/**
 * Vertical list of resolution rows. The selected row is the one whose resolution equals
 * selectedResolution, so at most one row per resolution is highlighted.
 */
@Composable
private fun ResolutionPickerView(
    modifier: Modifier = Modifier,
    resolutions: List<AIArtworkSizeData>,
    selectedResolution: AIArtworkResolution,
    onResolutionSelected: (AIArtworkResolution) -> Unit,
) {
    LazyColumn(modifier = modifier) {
        // Rows are keyed by resolution, and lazy lists require unique keys. Each resolution may
        // therefore appear only once in the list passed in.
        items(
            resolutions,
            key = { item -> item.resolution },
        ) { item ->
            ResolutionItemView(
                modifier = Modifier.clickable {
                    // Only the resolution goes out here. The content view adds the orientation
                    // before calling the listener.
                    onResolutionSelected.invoke(item.resolution)
                },
                item = item,
                selected = item.resolution == selectedResolution,
            )
        }
    }
}
