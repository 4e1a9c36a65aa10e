/*
 * Builds the hairstylist AI-artwork editor screen in Jetpack Compose. A scrolling area holds the
 * reference-image slot and a grid of setting tiles, and a fixed footer below it holds the channel
 * selector and the coin-cost panel with the build button. Data comes in only through config,
 * coinBalance, gender and hasGlasses. Each user action goes out through one of two callback
 * objects: setting changes go to delegate setters, and taps on tiles or buttons go to listener
 * methods. The composable keeps no state of its own beyond the scroll position and a remembered
 * formatter, so a tile shows a change only after the caller recomposes it with new values.
 */
package com.talribex.community.createPost.aiArtwork.editor

import android.util.Size
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.AIArtworkCoinsConsumeDetailView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigSimpleItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigSliderItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigWatermarkItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigGenderItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigModelItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkHairstylistImageTitleEditorView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkSwitchConfigItemView
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkCreatePostModelSelector
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.FreeDomoCoinsTimeUnit
import com.talribex.community.service.model.HairstylistGender
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import kotlin.math.max
import kotlin.math.min

/**
 * Design-time preview with sample values, so the layout can be checked without a running screen.
 */
@Composable
@Preview
private fun AIArtworkAvatarEditorViewPreview() {
    // The white backdrop keeps the tiles readable in the preview pane.
    Box(modifier = Modifier.background(Color.White)) {
        // Listener and delegate are null here, so every tap and toggle in the preview reaches a
        // null-safe call and does nothing.
        AIArtworkHairstylistEditorView(
            config = AIArtworkAcgConfig(
                AIArtworkResolution.NORMAL,
                AIArtworkOrientation.LANDSCAPE,
                0.45f,
                null,
                null,
                Size(100, 100),
                AIArtworkSampler.EULER_A,
                PostVisibility.PUBLIC,
                true,
                7.0f,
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
                null,
            ),
            listener = null,
            delegate = null,
            coinBalance = 5,
            gender = HairstylistGender.MALE,
            hasGlasses = true,
        )
    }
}

/**
 * The opt-in is needed because LocalOverscrollConfiguration, used just below, is an experimental
 * foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AIArtworkHairstylistEditorView(
    config: AIArtworkAcgConfig?,
    listener: AIArtworkStyleListener?,
    delegate: AIArtworkHairstylistDelegate?,
    modifier: Modifier = Modifier,
    coinBalance: Int,
    gender: HairstylistGender,
    hasGlasses: Boolean,
) {
    // Providing null switches off the overscroll effect for every scrollable inside this block,
    // including the verticalScroll column.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // This is null if config, its referenceImage or that image is null. The same value feeds
        // the image slot and decides whether the build button in the footer is enabled.
        val selectedUri = config?.referenceImage?.image?.imageUri
        // The caller's modifier is chained after fillMaxSize, so a caller can still constrain or
        // pad the whole screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this box only the height left over after the footer. The footer
            // therefore stays pinned at the bottom while this part scrolls.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
            ) {
                // rememberScrollState keeps the scroll offset across recompositions, so a setting
                // change does not jump the list back to the top.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // The trailing lambda is the placeholder content handed to the image view.
                    // Tapping it calls listener.onAction, which is how the user starts picking a
                    // reference image.
                    AIArtworkHairstylistImageTitleEditorView(
                        uri = selectedUri,
                        listener = listener,
                    ) {
                        // Placeholder shown until a reference image is picked
                        Column(
                            modifier = Modifier
                                .border(
                                    1.dp,
                                    colorResource(id = R.color.separator_view_color),
                                    RoundedCornerShape(16.dp),
                                )
                                .fillMaxWidth()
                                .weight(1f)
                                .domoSingleClickable { listener?.onAction() }
                                .padding(bottom = 4.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Upload icon and headline side by side, centred on the placeholder's
                            // horizontal axis.
                            Row(
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ai_artwork_cos_image_upload),
                                    contentDescription = "Draw more",
                                    modifier = Modifier.size(40.dp),
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                // Written fully qualified because the imported Text is the
                                // material3 one, while this line uses the older material Text.
                                androidx.compose.material.Text(
                                    text = stringResource(id = R.string.domo_ai_artwork_hairstylist_reference_image_empty_title),
                                    color = colorResource(id = R.color.domo_input_hint),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                            // A smaller 11sp hint line under the headline, in the same hint
                            // colour.
                            Text(
                                text = stringResource(id = R.string.ai_artwork_hairstylist_editor_empty_view_description),
                                modifier = Modifier.padding(top = 4.dp),
                                color = colorResource(id = R.color.domo_input_hint),
                                fontSize = 11.sp,
                            )
                        }
                    }
                    // Side padding lines the tiles up with the screen edges. spacedBy puts 8dp
                    // between the divider, the model tile and each tile row.
                    Column(
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // A missing config is shown as PUBLIC, so the tile never lacks a value.
                        val selectedVisibility = config?.postVisibility ?: PostVisibility.PUBLIC
                        // The tile is stored as a RowScope lambda so that weight(1f) resolves
                        // inside the Row that invokes it below. Tapping it calls
                        // listener.onConfirm. ONLY_MYSELF is tinted red; for any other visibility
                        // the null colour leaves the tile's default.
                        val visibilityItemView: @Composable RowScope.() -> Unit = {
                            AIArtworkConfigSimpleItemView(
                                modifier = Modifier
                                    .weight(1f)
                                    .domoSingleClickable { listener?.onConfirm() },
                                title = stringResource(id = R.string.domo_who_can_visible),
                                icon = painterResource(id = selectedVisibility.iconResId),
                                value = stringResource(id = selectedVisibility.stringResId),
                                color = if (selectedVisibility == PostVisibility.ONLY_MYSELF) {
                                    colorResource(id = R.color.domo_red)
                                } else {
                                    null
                                },
                            )
                        }
                        // Stored as a RowScope lambda for the same reason as the visibility tile;
                        // it is invoked in the watermark and gender row. The switch state comes
                        // straight from config, so it changes only when the caller passes an
                        // updated config.
                        val watermarkItemView: @Composable RowScope.() -> Unit = {
                            AIArtworkAdvancedConfigWatermarkItemView(
                                modifier = Modifier.weight(1f),
                                title = stringResource(id = R.string.domo_image_watermark),
                                icon = painterResource(id = R.drawable.ai_artwork_advanced_watermark),
                                isChecked = config?.watermark ?: false,
                                onCheckedChange = onClick@{ enabled ->
                                    // Only VIP users may turn the watermark off
                                    if (!enabled) {
                                        // The user is read from the UserCenter singleton at tap
                                        // time, not at composition time.
                                        val user = UserCenter.instance.user
                                        // A null user gives a null isVip, and null is not equal to
                                        // true, so a signed-out user is blocked the same way as a
                                        // non-VIP one.
                                        if (user?.isVip != true) {
                                            // The delegate is not called, so config.watermark
                                            // stays true and the switch keeps showing on.
                                            listener?.onCancel()
                                            return@onClick
                                        }
                                    }
                                    // Reached when turning the watermark on, which is never
                                    // blocked, or when a VIP user turns it off.
                                    delegate?.setWatermark(enabled)
                                },
                                onClickItem = { listener?.onCancel() },
                            )
                        }
                        // Hairline rule between the image area and the setting tiles.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            thickness = 0.5.dp,
                            color = colorResource(id = R.color.separator_view_color),
                        )

                        // With no selected model the title is empty and imageUri is null. Tapping
                        // the tile calls listener.onDelete.
                        AIArtworkConfigModelItemView(
                            title = config?.selectedModel?.name ?: "",
                            imageUri = config?.selectedModel?.imageURL,
                            subtitle = stringResource(id = R.string.ai_artwork_hairstylist_model_description),
                            showNew = false,
                            showRedDot = false,
                            onClick = { listener?.onDelete() },
                            iconRes = R.drawable.artwork_hair
                        )

                        // The visibility tile and the batch-count slider share a row, each taking
                        // half the width through weight(1f).
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            visibilityItemView()
                            // With no config the slider starts at 1.
                            val value = config?.batchCount ?: 1
                            // The allowed range comes from the user's VIP level. It falls back to
                            // ValidationLimits.columnRange when there is no user or no vipLevel.
                            val range = UserCenter.instance.user?.vipLevel?.batchCountRange
                                ?: ValidationLimits.columnRange
                            // Keyed on range, so the formatter lambda is rebuilt only when the
                            // range changes. It floors the shown value at 1 and caps it at
                            // range.endInclusive. For example, with 1..4 a position of 2.7
                            // truncates to 2 and shows "2".
                            val onValueDisplay = remember(range) {
                                { it: Float -> min(range.endInclusive, max(1, it.toInt())).toString() }
                            }
                            // steps = end − start − 1 gives one stop per whole number: for 1..4,
                            // steps is 2, so the stops are 1, 2, 3 and 4. The committed value is
                            // clamped into the range, so 5.0 with range 1..4 becomes 4. A tap on
                            // the tile itself, not the slider, calls listener.onRetry.
                            AIArtworkAdvancedConfigSliderItemView(
                                modifier = Modifier.weight(1f),
                                title = stringResource(id = R.string.domo_ai_artwork_hairstylist_batch_count),
                                icon = painterResource(id = R.drawable.ai_artwork_advanced_batch_count),
                                value = value.toFloat(),
                                onValueChangeFinished = { v ->
                                    delegate?.setBatchCount(min(range.endInclusive, max(range.start, v.toInt())))
                                },
                                valueDisplayTrans = onValueDisplay,
                                steps = range.endInclusive - range.start - 1,
                                valueRange = range.start.toFloat()..range.endInclusive.toFloat(),
                                onClick = { listener?.onRetry() }
                            )
                        }

                        // The gender shown is the gender parameter, not a config field. A
                        // selection goes to delegate.setGender and appears only after the caller
                        // passes the new gender back in.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            watermarkItemView()
                            AIArtworkConfigGenderItemView(
                                modifier = Modifier.weight(1f),
                                selectGenderType = gender,
                                onClickGenderItem = {
                                    delegate?.setGender(it)
                                }
                            )
                        }

                        // The description and icon both switch on hasGlasses, so the label always
                        // matches the switch. A toggle goes to delegate.setEnabled.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            AIArtworkSwitchConfigItemView(
                                modifier = Modifier.weight(1f),
                                title = stringResource(id = R.string.domo_glasses),
                                description = stringResource(id = if (hasGlasses) R.string.ai_artwork_glasses else R.string.ai_artwork_no_glasses),
                                icon = painterResource(id = if (hasGlasses) R.drawable.ai_artwork_glasses else R.drawable.ai_artwork_no_glasses),
                                checked = hasGlasses,
                                onCheckedChange = {
                                    delegate?.setEnabled(it)
                                }
                            )
                            // This empty weighted spacer keeps the glasses switch at half width,
                            // matching the two-tile rows above it.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                    // Extra bottom space lets the last row scroll up clear of the 16dp gradient
                    // laid over the bottom edge.
                    Spacer(modifier = Modifier.height(60.dp))
                }
                // Gradient over the bottom edge of the scrolling content
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    colorResource(id = R.color.domo_background_gradient_start_color),
                                    colorResource(id = R.color.domo_background_gradient_end_color),
                                )
                            )
                        )
                        .align(Alignment.BottomCenter)
                )
            }
            // Hairline separating the scrolling area from the fixed footer.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colorResource(id = R.color.separator_view_color))
            )
            // Defaults to FAST when config is null. The one value is shared by the selector and
            // the coin panel, so both always show the same channel.
            val channel = config?.channel ?: AIArtworkChannel.FAST
            // A selection goes out through listener.onChannelChanged only. The displayed channel
            // changes once the caller supplies a config with the new channel.
            AIArtworkCreatePostModelSelector(
                modifier = Modifier.padding(top = 12.dp),
                channel = channel,
                onChannelSelected = {
                    listener?.onChannelChanged(it)
                },
            )
            // The build button is enabled only when a reference image uri exists. With no config,
            // free coins default to 0 and the time unit to DAY. A build tap calls
            // listener.onReset, and a tap on the item view calls listener.onDismiss.
            AIArtworkCoinsConsumeDetailView(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                coinsCount = coinBalance,
                freeCoinsCount = config?.freeDomoCoins ?: 0,
                freeDomoCoinsTimeUnit = config?.freeDomoCoinsTimeUnit
                    ?: FreeDomoCoinsTimeUnit.DAY,
                channel = channel,
                enabled = selectedUri != null,
                onClickAIArtBuildButton = { listener?.onReset() },
                onClickItemView = { listener?.onDismiss() },
            )
            // Bottom margin under the coin panel.
            Spacer(Modifier.height(20.dp))
        }
    }
}
