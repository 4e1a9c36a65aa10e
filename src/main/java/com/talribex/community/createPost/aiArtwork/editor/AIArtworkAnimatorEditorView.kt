/*
 * Lays out the animator editor: a scrolling area with the image and prompt editor, an intensity
 * slider beside the visibility item, and the watermark switch below them, then a fixed footer with
 * a separator, the channel selector and the coin cost detail. The composable keeps no state of its
 * own. What it shows comes from title, artwork, animateIntensity and consumeCoins, and edits leave
 * through animatorDelegate (prompt, watermark, intensity index) or through listener (taps,
 * channel, picker). So a change appears only after the caller recomposes with new arguments. A
 * preview renders it with a sample AIArtworkAcgConfig.
 */
package com.talribex.community.createPost.aiArtwork.editor

import android.util.Size
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.ValidationLimits
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.AIArtworkCoinsConsumeDetailView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigSliderItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigWatermarkItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkImageTitleEditorView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigSimpleItemView
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkCreatePostModelSelector
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIAnimateIntensity
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.FreeDomoCoinsTimeUnit
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import kotlin.math.max
import kotlin.math.min

/**
 * The opt-in is needed because LocalOverscrollConfiguration is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AIArtworkAnimatorEditorView(
    title: TextFieldValue?,
    artwork: AIArtworkAcgConfig?,
    listener: AIArtworkChannelListener?,
    animatorDelegate: AIArtworkAnimatorDelegate?,
    modifier: Modifier = Modifier,
    consumeCoins: Int,
    animateIntensity: AIAnimateIntensity,
    images: List<String>? = null
) {
    // Turns off the overscroll effect for every scrollable inside this editor.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // This one URI feeds both the title editor preview and the "has image" flag of the coin
        // detail, so the two always agree.
        val currentImageUri = artwork?.referenceImage?.image?.imageUri
        // The caller's modifier is chained after fillMaxSize, so it adds to the full-size layout
        // rather than replacing it.
        Column(
            modifier = Modifier.fillMaxSize().then(modifier),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weight makes the scroll area take all height left over, which keeps the model
            // selector and coin detail fixed below it.
            Box(modifier = Modifier.fillMaxSize().weight(1f)) {
                // verticalScroll measures this column with unbounded height, so its rows and the
                // trailing 60 dp spacer can run past the Box and be scrolled into view.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // A null title shows as an empty field, and edits go to the coin delegate, not
                    // to the listener.
                    AIArtworkImageTitleEditorView(
                        title ?: TextFieldValue(),
                        currentImageUri,
                        { animatorDelegate?.setPrompt(it) },
                        listener,
                        images,
                        R.string.ai_artwork_action_range_prompt_word,
                        R.string.ai_artwork_animator_click_to_upload_image,
                        R.string.ai_artwork_animator_title_editor_hint
                    )
                    // The 16 dp side padding and 8 dp spacing apply only to the config rows, not
                    // to the title editor above them.
                    Column(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // With no artwork the editor falls back to PUBLIC. Only ONLY_MYSELF gets
                        // the red highlight.
                        val visibility = artwork?.postVisibility ?: PostVisibility.PUBLIC
                        // This and watermarkItem are lambdas with a RowScope receiver so that
                        // Modifier.weight can be used inside them; they must be called from a Row,
                        // as they are below. A tap on this item calls listener.onConfirm.
                        val visibilityItem: @Composable RowScope.() -> Unit = {
                            AIArtworkConfigSimpleItemView(
                                Modifier.weight(1f).domoSingleClickable { listener?.onConfirm() },
                                stringResource(R.string.domo_who_can_visible),
                                painterResource(visibility.iconResId),
                                stringResource(visibility.stringResId),
                                if (visibility == PostVisibility.ONLY_MYSELF) colorResource(R.color.domo_red) else null
                            )
                        }
                        // The switch shows the artwork's watermark flag and reads off when there
                        // is no artwork; the trailing lambda also calls listener.onReset.
                        val watermarkItem: @Composable RowScope.() -> Unit = {
                            AIArtworkAdvancedConfigWatermarkItemView(
                                Modifier.weight(1f),
                                stringResource(R.string.domo_watermark),
                                painterResource(R.drawable.ai_artwork_advanced_watermark),
                                artwork?.watermark ?: false,
                                { enabled ->
                                    // Only VIP users may turn the watermark off
                                    if (!enabled && UserCenter.instance.user?.isVip != true) {
                                        // The watermark state is left as it is, so the switch
                                        // stays on.
                                        listener?.onReset()
                                    } else {
                                        // Reached when the switch is turned on by anyone, or
                                        // turned off by a VIP user.
                                        animatorDelegate?.setWatermark(enabled)
                                    }
                                },
                                { listener?.onReset() }
                            )
                        }
                        // The 8 dp bottom padding adds to the column's 8 dp spacing, so the first
                        // config row starts 16 dp below the line.
                        Divider(
                            Modifier.fillMaxWidth().padding(bottom = 8.dp),
                            0.5.dp,
                            colorResource(R.color.separator_view_color)
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // This is the same levelRange that the clamps below read directly;
                            // here it gives the step count and the slider bounds.
                            val range = ValidationLimits.levelRange
                            // The slider position is the index of animateIntensity in the enum's
                            // declared order, and each value reported is clamped into levelRange
                            // and then truncated to an Int index. If levelRange were 0..2, a drag
                            // value of 2.6 would give 2, -0.3 would give 0, and 1.7 would give 1,
                            // because toInt drops the fraction. The label lambda applies the same
                            // clamp but keeps the fraction, so 1.7 shows as "1.7". The step count
                            // passed is the span minus one, which is 1 for 0..2. Both value
                            // callbacks send the same index to the delegate.
                            AIArtworkAdvancedConfigSliderItemView(
                                Modifier.weight(1f),
                                stringResource(R.string.ai_artwork_animate_intensity),
                                painterResource(R.drawable.ai_artwork_animate_intensity),
                                // The slider value is the index of the selected intensity
                                AIAnimateIntensity.values().indexOf(animateIntensity).toFloat(),
                                { value ->
                                    animatorDelegate?.setAnimateIntensityIndex(
                                        min(
                                            ValidationLimits.levelRange.endInclusive.toFloat(),
                                            max(ValidationLimits.levelRange.start.toFloat(), value)
                                        ).toInt()
                                    )
                                },
                                { value ->
                                    min(
                                        ValidationLimits.levelRange.endInclusive.toFloat(),
                                        max(ValidationLimits.levelRange.start.toFloat(), value)
                                    ).toString()
                                },
                                range.endInclusive - range.start - 1,
                                range.start.toFloat()..range.endInclusive.toFloat(),
                                onClick = { listener?.showAnimateIntensityPicker() },
                                displayText = stringResource(animateIntensity.stringRes),
                                onValueChange = { value ->
                                    animatorDelegate?.setAnimateIntensityIndex(
                                        min(
                                            ValidationLimits.levelRange.endInclusive.toFloat(),
                                            max(ValidationLimits.levelRange.start.toFloat(), value)
                                        ).toInt()
                                    )
                                }
                            ) {
                                // Three dots over the track: the first is always active, the
                                // middle one is active only at HIGH, and the last is always
                                // inactive.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(10.dp)
                                        .padding(horizontal = 8.dp)
                                        .align(Alignment.Center),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // Each dot is a 10 dp circle; with SpaceBetween and 8 dp side
                                    // padding, the outer dots sit 8 dp in from the row's edges and
                                    // the middle one is centred.
                                    Spacer(
                                        Modifier
                                            .size(10.dp)
                                            .background(colorResource(R.color.domo_static_green), CircleShape)
                                    )
                                    // At MEDIUM and at every other level except HIGH, this dot
                                    // takes the inactive track colour.
                                    Spacer(
                                        Modifier
                                            .size(10.dp)
                                            .background(
                                                colorResource(
                                                    if (animateIntensity != AIAnimateIntensity.HIGH) {
                                                        R.color.domo_ai_artwork_slider_inactive_track_color
                                                    } else {
                                                        R.color.domo_static_green
                                                    }
                                                ),
                                                CircleShape
                                            )
                                    )
                                    // The last dot uses the inactive colour even at HIGH, so all
                                    // three dots are never green together.
                                    Spacer(
                                        Modifier
                                            .size(10.dp)
                                            .background(
                                                colorResource(R.color.domo_ai_artwork_slider_inactive_track_color),
                                                CircleShape
                                            )
                                    )
                                }
                            }
                            // The slider and the visibility item each take weight 1f, so they
                            // split the row in half.
                            visibilityItem()
                        }
                        // The weighted spacer takes the other half, so the watermark item matches
                        // the width of the items in the row above.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            watermarkItem()
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    // Trailing space so the last row can scroll clear of the fade at the bottom
                    // edge.
                    Spacer(Modifier.height(60.dp))
                }
                // Drawn after the scrolling column and aligned to the bottom, so it fades over
                // content as that content scrolls under the edge.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    colorResource(R.color.domo_background_gradient_start_color),
                                    colorResource(R.color.domo_background_gradient_end_color)
                                )
                            )
                        )
                        .align(Alignment.BottomCenter)
                )
            }
            // This separator is outside the weighted Box, so it stays fixed as the top edge of the
            // footer.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colorResource(R.color.separator_view_color))
            )
            // Defaults to FAST when there is no artwork, the same default the coin detail below
            // uses.
            val channel = artwork?.channel ?: AIArtworkChannel.FAST
            // A channel choice is only reported to the listener; the shown channel changes once
            // the caller passes an artwork that carries the new channel.
            AIArtworkCreatePostModelSelector(
                Modifier.padding(top = 12.dp),
                channel,
                { newChannel -> listener?.onChannelChanged(newChannel) }
            )
            // In the coin detail below, the "has image" flag fills the enabled slot, so the build
            // button is enabled only once a reference image is set; the button tap goes to
            // onCancelClicked and the item tap to onDismiss.
            val unit = artwork?.freeDomoCoinsTimeUnit ?: FreeDomoCoinsTimeUnit.DAY
            // With no artwork this shows zero free uses per DAY.
            AIArtworkCoinsConsumeDetailView(
                Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                consumeCoins,
                artwork?.freeDomoCoins ?: 0,
                unit,
                artwork?.channel ?: AIArtworkChannel.FAST,
                currentImageUri != null,
                { listener?.onCancelClicked() },
                { listener?.onDismiss() }
            )
            // This bottom gap lies outside the scroll area, so it always stays below the coin
            // detail.
            Spacer(Modifier.height(20.dp))
        }
    }
}

/**
 * Uses MEDIUM intensity, so the slider sits at MEDIUM's index in the enum and the middle dot is
 * drawn inactive.
 */
@Preview
@Composable
private fun AIArtworkAvatarEditorViewPreview() {
    // Preview data only. The listener and the delegate are null here, so clicks in the preview do
    // nothing.
    val conf = AIArtworkAcgConfig(
        AIArtworkResolution.NORMAL,
        AIArtworkOrientation.LANDSCAPE,
        0.45f,
        null,
        null,
        Size(100, 100),
        AIArtworkSampler.EULER_A,
        PostVisibility.PUBLIC,
        true,
        7f,
        28,
        0.54f,
        1,
        null,
        "",
        null,
        emptyList(),
        AIArtworkModelData.PREVIEW,
        AIControlType.IMG2IMG,
        false,
        AIArtworkChannel.FAST,
        10,
        FreeDomoCoinsTimeUnit.DAY,
        null
    )
    // The white backdrop exists only for the preview.
    Box(modifier = Modifier.background(Color.White)) {
        // images is left at its default of null.
        AIArtworkAnimatorEditorView(
            TextFieldValue("Hello World"),
            conf,
            null,
            null,
            consumeCoins = 5,
            animateIntensity = AIAnimateIntensity.MEDIUM
        )
    }
}
