/*
 * Draws an AI artwork editor screen with two parts: a scrolling area holding the prompt and image
 * header plus the configuration items, and a footer below it with the channel selector and the
 * coin cost summary. The screen reads its state only from textValue, config and coinCost. It keeps
 * no state of its own except the scroll position. Every user change is sent out, either to
 * editorDelegate (prompt, watermark, batch count) or to a channelPickerListener callback. When the
 * config, delegate or listener is null, the screen shows defaults and taps do nothing.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talribex.community.ValidationLimits
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.AIArtworkCoinsConsumeDetailView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigSimpleItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigWatermarkItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigModelItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkImageTitleEditorView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigSliderItemView
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkCreatePostModelSelector
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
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
 * Every config field is read through a null-safe call with a fallback, so a null config still
 * renders: public visibility, watermark off, batch count 1, FAST channel, zero free coins counted
 * per DAY, and no image.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AIArtworkAvatarEditorView(
    textValue: TextFieldValue?,
    config: AIArtworkAcgConfig?,
    channelPickerListener: AIArtworkChannelPickerListener?,
    editorDelegate: AIArtworkEditorDelegate?,
    modifier: Modifier = Modifier,
    coinCost: Int,
    extraItems: List<String>? = null,
) {
    // Disable the overscroll effect for the scrolling content
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // The same uri feeds the header thumbnail and the enabled flag of the coin view at the
        // bottom, so the footer stays disabled until a reference image exists.
        val imageUri = config?.referenceImage?.image?.imageUri

        // The caller's modifier is chained after fillMaxSize, so it adds to the full-size layout
        // rather than replacing it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) lets this Box take whatever height the footer leaves over, which keeps
            // the selector and coin view fixed at the bottom while only the Box content scrolls.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // A null textValue shows an empty field. Edits are only forwarded to
                    // setPrompt, so the text changes on screen only when the caller passes back an
                    // updated textValue. With a null delegate, typing has no effect.
                    AIArtworkImageTitleEditorView(
                        value = textValue ?: TextFieldValue(),
                        uri = imageUri,
                        onValueChange = { editorDelegate?.setPrompt(it) },
                        listener = channelPickerListener,
                        tags = extraItems,
                    )

                    Column(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // ONLY_MYSELF is the one visibility value that tints the item in domo_red.
                        // Any other value passes null as the colour.
                        val postVisibility = config?.postVisibility ?: PostVisibility.PUBLIC

                        // This is declared as a RowScope extension lambda so that Modifier.weight
                        // is available. It is invoked later inside the first Row, next to the
                        // batch count slider.
                        val visibilityItemView: @Composable RowScope.() -> Unit = {
                            AIArtworkConfigSimpleItemView(
                                Modifier
                                    .weight(1f)
                                    .domoSingleClickable { channelPickerListener?.onConfirm() },
                                stringResource(id = R.string.domo_who_can_visible),
                                painterResource(id = postVisibility.iconResId),
                                stringResource(id = postVisibility.stringResId),
                                if (postVisibility == PostVisibility.ONLY_MYSELF) colorResource(id = R.color.domo_red) else null,
                            )
                        }

                        // Like the visibility item, this is built here and placed later in the
                        // last Row, where a weighted Spacer keeps it at half the row width.
                        val watermarkItemView: @Composable RowScope.() -> Unit = {
                            AIArtworkAdvancedConfigWatermarkItemView(
                                modifier = Modifier.weight(1f),
                                title = stringResource(id = R.string.domo_image_watermark),
                                icon = painterResource(id = R.drawable.ai_artwork_advanced_watermark),
                                isChecked = config?.watermark ?: false,
                                onCheckedChange = {
                                    // Only VIP users may turn the watermark off
                                    if (!it && UserCenter.instance.user?.isVip != true) {
                                        // A non-VIP user trying to switch the watermark off never
                                        // reaches setWatermark. The request goes to onCancel
                                        // instead, so config.watermark stays unchanged.
                                        channelPickerListener?.onCancel()
                                    } else {
                                        // Turning the watermark on, or any change by a VIP user,
                                        // goes straight to the delegate.
                                        editorDelegate?.setWatermark(it)
                                    }
                                },
                                onClickItem = {
                                    channelPickerListener?.onCancel()
                                },
                            )
                        }

                        HorizontalDivider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            thickness = 0.5.dp,
                            color = colorResource(id = R.color.separator_view_color)
                        )

                        // A missing model shows an empty title and a null icon uri. Tapping the
                        // row calls onDelete on the listener.
                        val modelName = config?.selectedModel?.name ?: ""
                        val modelIconUri = config?.selectedModel?.imageURL
                        AIArtworkConfigModelItemView(
                            title = modelName,
                            imageUri = modelIconUri,
                            showNew = false,
                            showRedDot = false,
                            onClick = {
                                channelPickerListener?.onDelete()
                            },
                        )

                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            visibilityItemView()

                            // The displayed value comes from config. The slider position changes
                            // only after setBatchCount updates config and the screen recomposes.
                            val batchCount = config?.batchCount ?: 1
                            val user = UserCenter.instance.user
                            // With no logged-in user or no VIP level, the range falls back to
                            // ValidationLimits.columnRange.
                            val batchCountRange = user?.vipLevel?.batchCountRange ?: ValidationLimits.columnRange

                            // steps is endInclusive minus start minus 1. For a range of 1..4 that
                            // is 4 - 1 - 1 = 2, the number of whole values strictly between the
                            // two ends.
                            AIArtworkAdvancedConfigSliderItemView(
                                modifier = Modifier.weight(1f),
                                title = stringResource(id = R.string.domo_ai_artwork_batch_count),
                                icon = painterResource(id = R.drawable.ai_artwork_advanced_batch_count),
                                value = batchCount.toFloat(),
                                valueRange = batchCountRange.start.toFloat()..batchCountRange.endInclusive.toFloat(),
                                steps = batchCountRange.endInclusive - batchCountRange.start - 1,
                                onValueChangeFinished = {
                                    editorDelegate?.setBatchCount(
                                        min(batchCountRange.endInclusive, max(batchCountRange.start, it.toInt()))
                                    )
                                },
                                valueDisplayTrans = remember(batchCountRange) {
                                    { value: Float ->
                                        min(batchCountRange.endInclusive, max(1, value.toInt())).toString()
                                    }
                                },
                                onClick = {
                                    channelPickerListener?.onRetry()
                                },
                            )
                        }

                        // The weighted Spacer fills the second half of the row so the watermark
                        // item matches the width of the items above it.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            watermarkItemView()
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }

                    // This trailing space lets the last items scroll clear of the 16dp fade strip
                    // that overlays the bottom of the Box.
                    Spacer(modifier = Modifier.height(60.dp))
                }

                // Fade over the bottom edge of the scrolling content
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    colorResource(id = R.color.domo_background_gradient_start_color),
                                    colorResource(id = R.color.domo_background_gradient_end_color),
                                )
                            ),
                        )
                        .align(Alignment.BottomCenter)
                )
            }

            // A hairline separator between the scrolling area and the fixed footer.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colorResource(id = R.color.separator_view_color))
            )

            // Selecting a channel only notifies the listener. The highlighted channel follows
            // config.channel on the next recomposition.
            val selectedChannel = config?.channel ?: AIArtworkChannel.FAST
            AIArtworkCreatePostModelSelector(
                modifier = Modifier.padding(top = 12.dp),
                channel = selectedChannel,
                onChannelSelected = {
                    channelPickerListener?.onChannelChanged(it)
                }
            )

            // The free coin count, the channel and the time unit each fall back to 0, FAST and
            // DAY, matching the defaults used above.
            val freeCoins = config?.freeDomoCoins ?: 0
            val consumeChannel = config?.channel ?: AIArtworkChannel.FAST
            val freeDomoCoinsTimeUnit = config?.freeDomoCoinsTimeUnit ?: FreeDomoCoinsTimeUnit.DAY
            // The last two lambdas are passed by position: the first calls onReset and the second
            // calls onDismiss. Their order must match the parameter order of
            // AIArtworkCoinsConsumeDetailView.
            AIArtworkCoinsConsumeDetailView(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                coinsCount = coinCost,
                freeCoinsCount = freeCoins,
                freeDomoCoinsTimeUnit = freeDomoCoinsTimeUnit,
                channel = consumeChannel,
                enabled = imageUri != null,
                { channelPickerListener?.onReset() },
                { channelPickerListener?.onDismiss() },
            )

            // Bottom padding below the coin view.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * The preview passes a null delegate and a null listener, so every interaction in it does nothing.
 */
@Preview
@Composable
private fun AIArtworkAvatarEditorViewPreview() {
    // Every constructor argument is given by position, so the order must follow the
    // AIArtworkAcgConfig declaration exactly. It includes the FAST channel and a null reference
    // image, which means the preview shows the coin view disabled.
    val aiArtworkAcgConfig = AIArtworkAcgConfig(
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
    )

    // The white Box gives the preview a solid backdrop behind the editor.
    Box(modifier = Modifier.background(Color.White)) {
        AIArtworkAvatarEditorView(
            textValue = TextFieldValue("Hello World"),
            config = aiArtworkAcgConfig,
            channelPickerListener = null,
            editorDelegate = null,
            coinCost = 5
        )
    }
}
