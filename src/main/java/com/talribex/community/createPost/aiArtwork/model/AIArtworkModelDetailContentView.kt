/*
 * Builds the full-screen detail view for one AI model: a header with a back icon and the model
 * name, a weighted display area for the model and its posts, an optional sub-model selector, and a
 * bottom bar with favorite, share and create actions. The view keeps no state of its own. Favorite
 * status, selected id and load states all arrive as parameters, and every tap is forwarded to a
 * nullable ModelDetailListener. The same listener is also handed to
 * AIArtworkModelDetailDisplayView as its controller, so one object handles both the display area
 * and the surrounding controls.
 */
package com.talribex.community.createPost.aiArtwork.model

import android.net.Uri

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.components.SubModelSelectorContent
import com.talribex.community.createPost.aiArtwork.components.SubModelSelectorLoading
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.service.model.AIModelTimelineSorterType
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SimpleAIModel

/**
 * Draws the screen straight from its arguments: a null currentModel gives an empty title and an
 * unfavorited bottom bar. submitText only changes the label of the green button, not what tapping
 * it does.
 */
@Composable
internal fun AIArtworkModelDetailContentView(
    currentModel: SimpleAIModel?,
    listener: ModelDetailListener?,
    models: List<SimpleAIModel>,
    posts: List<PostTimeline>,
    sorterType: AIModelTimelineSorterType,
    modelDetailState: PresetLoadState,
    timelineListState: PresetLoadState,
    @StringRes submitText: Int = R.string.domo_start_create_post
) {
    // The display view below is the only weighted child. The header, divider, selector and bottom
    // menu keep their natural heights, and the display view takes whatever height is left.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 16.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.white_back),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterStart)
                    .domoSingleClickable {
                        // Tapping the image at the start of the header calls onBackClick.
                        listener?.onBackClick()
                    },
            )
            // The title is aligned to the centre of the whole Box, not the space after the back
            // icon, so it stays centred on the screen; a null model shows an empty string.
            Text(
                text = currentModel?.name ?: "",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp,
            )
        }
        // Both load states are passed through unchanged, so the display view decides how to render
        // loading for the model detail and for the post list.
        AIArtworkModelDetailDisplayView(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            model = currentModel,
            posts = posts,
            sorterType = sorterType,
            controller = listener,
            modelDetailState = modelDetailState,
            timelineListState = timelineListState,
        )
        // Thin divider: 5.5dp tall with 5dp of it taken by bottom padding
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.5f.dp)
                .padding(bottom = 5.dp)
                .background(colorResource(R.color.dimo_static_dark_gray)),
        )
        // The selector row is left out entirely unless there are at least two models. With zero or
        // one there is nothing to switch to; the preview's three models make it appear.
        if (models.size > 1) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The loading placeholder depends on timelineListState, not modelDetailState.
                // While the post list is loading, the selector cannot be used, so no selectModel
                // call can happen then.
                if (timelineListState == PresetLoadState.LOADING) {
                    SubModelSelectorLoading(
                        color = R.color.dimo_static_dark_gray
                    )
                } else {
                    // The value chosen in the selector goes unchanged to selectModel.
                    SubModelSelectorContent(
                        options = models,
                        selectedId = currentModel?.id,
                        onSelected = {
                            listener?.selectModel(it)
                        }
                    )
                }
            }
        }
        // The bottom bar gets the same model and listener, so its favorite icon and its callbacks
        // match the header and selector above.
        BottomMenu(currentModel, listener, submitText)
    }
}

/**
 * The outer Row puts a fixed-size create button at the end. The inner Row takes the remaining
 * width with weight(1f) and spaces the favorite and share entries evenly across it.
 */
@Composable
private fun BottomMenu(
    currentModel: SimpleAIModel?,
    listener: ModelDetailListener?,
    @StringRes text: Int,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp, end = 16.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .domoSingleClickable {
                        // Sends the opposite of the current favorite flag, treating a null model
                        // as unfavorited, so it sends true in that case. The icon only changes
                        // once the caller passes in an updated currentModel.
                        listener?.setFavorite(!(currentModel?.favorite ?: false))
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon, label text and label colour all test favorite == true. Only an
                // explicit true shows the collected state in yellow; null and false both show the
                // uncollected state in white.
                Image(
                    painter =
                        painterResource(if (currentModel?.favorite == true) R.drawable.ai_artwork_model_detail_favorite else R.drawable.ai_artwork_model_detail_unfavorite),
                    contentDescription = "",
                    modifier = Modifier
                        .size(28.dp),
                )
                Text(
                    text = stringResource(
                        if (currentModel?.favorite == true) R.string.ai_artwork_model_detail_collected else R.string.ai_artwork_model_detail_collect,
                    ),
                    modifier = Modifier
                        .padding(top = 1.dp),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 10.sp,
                    color =
                        if (currentModel?.favorite == true) colorResource(R.color.domo_yellow) else Color.White,
                )
            }
            Column(
                modifier = Modifier
                    .domoSingleClickable {
                        // The share entry calls showShareDialog.
                        listener?.showShareDialog()
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.ai_artwork_model_detail_share),
                    contentDescription = "",
                    modifier = Modifier
                        .size(28.dp),
                )
                Text(
                    text = stringResource(R.string.domo_share),
                    modifier = Modifier
                        .padding(top = 1.dp),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 10.sp,
                    color = Color.White,
                )
            }
        }
        // The button is a fixed 179 by 49 dp. Its CircleShape background on this wider-than-tall
        // box draws a pill with round ends. The background comes before the clickable, so the
        // whole pill responds to taps.
        Box(
            modifier = Modifier
                .size(179.dp, 49.dp)
                .background(
                    color = colorResource(R.color.domo_static_green),
                    shape = CircleShape,
                )
                .domoSingleClickable {
                    // No model is passed to this call, so the listener must already know which
                    // model is current, for example from an earlier selectModel call.
                    listener?.createPostWithModel()
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(text),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Preview only; it shows the layout with sample data and no real actions.
 */
@Preview
@Composable
private fun Preview() {
    // With a null listener every tap does nothing. Three models make the selector appear, and both
    // states set to NORMAL show the real selector instead of the loading placeholder.
    AIArtworkModelDetailContentView(
        currentModel = SimpleAIModel(
            1,
            Uri.parse(""),
            emptyList(),
            "短发",
            true,
            null,
            null
        ),
        listener = null,
        models = listOf(
            SimpleAIModel(
                1,
                Uri.parse(""),
                emptyList(),
                "短发",
                true,
                null,
                null
            ),
            SimpleAIModel(
                2,
                Uri.parse(""),
                emptyList(),
                "长发",
                true,
                null,
                null
            ),
            SimpleAIModel(
                3,
                Uri.parse(""),
                emptyList(),
                "包子头",
                true,
                null,
                null
            )
        ),
        posts = emptyList(),
        sorterType = AIModelTimelineSorterType.HOT,
        modelDetailState = PresetLoadState.NORMAL,
        timelineListState = PresetLoadState.NORMAL
    )
}
