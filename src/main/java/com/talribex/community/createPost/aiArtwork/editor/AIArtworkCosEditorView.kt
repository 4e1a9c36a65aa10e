/*
 * Renders the cos-style AI artwork editor as a Jetpack Compose screen, built from an optional
 * AIArtworkAcgConfig, with a scrollable upper area above a fixed footer. The scroll area holds the
 * title and reference-image editor, the model card, the similarity slider and two rows of setting
 * tiles. The footer holds the channel selector and the coin cost panel. Every value falls back to
 * a default when the config or one of its fields is null. Edits go to the delegate setters, and
 * every tap on a tile is reported through the listener, so this composable keeps no settings state
 * of its own apart from the in-drag similarity value.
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
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.talribex.community.R
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.item.AIArtworkImageTitleEditorView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigWatermarkItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigSliderItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigModelItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigSimpleItemView
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkCreatePostModelSelector
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.createPost.aiArtwork.AIArtworkCoinsConsumeDetailView
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkSampler
import com.talribex.community.service.model.FreeDomoCoinsTimeUnit
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.ValidationLimits

/**
 * Opting in to ExperimentalFoundationApi is needed for LocalOverscrollConfiguration. The title,
 * config, listener, delegate and tags may all be null: every listener and delegate call uses a
 * safe call and becomes a no-op, a missing title becomes an empty TextFieldValue, and coinCost is
 * passed to the footer unchanged.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AIArtworkCosEditorView(
    title: TextFieldValue?,
    config: AIArtworkAcgConfig?,
    listener: AIArtworkCosListener?,
    delegate: AIArtworkEditorDelegate?,
    modifier: Modifier = Modifier,
    coinCost: Int,
    tags: List<String>?,
) {
    // Providing null for the overscroll configuration turns off the overscroll effect for all
    // scrollables below, including the vertical scroll column.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(modifier),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The reference image URI is read through three nullable links, so any missing link
            // gives null to the title editor.
            val imageURI = config?.referenceImage?.image?.imageUri

            // weight(1f) gives this box all the height left after the divider, channel selector,
            // coin panel and bottom spacer are measured, so only this region scrolls and the
            // footer stays pinned.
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
                    // Text edits from the title editor go straight to delegate.setPrompt. The
                    // cos-specific empty-state string resource is passed as uploadRes.
                    AIArtworkImageTitleEditorView(
                        title ?: TextFieldValue(""),
                        imageURI,
                        { delegate?.setPrompt(it) },
                        listener,
                        tags,
                        uploadRes = R.string.ai_artwork_cos_image_title_editor_view_empty_string
                    )

                    Column(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // With no config these defaults give a landscape, normal-resolution label.
                        val orientation = config?.orientation ?: AIArtworkOrientation.LANDSCAPE
                        val resolution = config?.resolution ?: AIArtworkResolution.NORMAL
                        val size = config?.selectedSize
                        // When a selected size exists, the label shows its pixel dimensions, for
                        // example the normal resolution name followed by " (100x100)" for a 100 by
                        // 100 Size. Otherwise it falls back to the orientation name in
                        // parentheses.
                        val resolutionText = size?.let { stringResource(resolution.stringId) + " (${it.width}x${it.height})" }
                            ?: (stringResource(resolution.stringId) + " (${stringResource(orientation.stringResId)})")

                        // The tiles are declared as lambdas with a RowScope receiver so that
                        // Modifier.weight(1f) compiles inside them and each tile takes an equal
                        // share of the Row it is later invoked in.
                        val sizeItem: @Composable RowScope.() -> Unit = {
                            AIArtworkConfigSimpleItemView(
                                modifier = Modifier
                                    .weight(1f)
                                    .domoSingleClickable { listener?.onCloseEditor() },
                                title = stringResource(id = R.string.domo_size) + " · " + stringResource(orientation.abbreviationStringResId),
                                icon = painterResource(orientation.iconResId),
                                value = resolutionText,
                            )
                        }

                        // The visibility tile draws its value in the red colour resource only for
                        // ONLY_MYSELF. Every other visibility passes null as the colour.
                        val visibility = config?.postVisibility ?: PostVisibility.PUBLIC
                        val visibilityItem: @Composable RowScope.() -> Unit = {
                            AIArtworkConfigSimpleItemView(
                                modifier = Modifier
                                    .weight(1f)
                                    .domoSingleClickable { listener?.onConfirm() },
                                title = stringResource(id = R.string.domo_who_can_visible),
                                icon = painterResource(visibility.iconResId),
                                value = stringResource(visibility.stringResId),
                                color = if (visibility == PostVisibility.ONLY_MYSELF) colorResource(R.color.domo_red) else null,
                            )
                        }

                        // watermark
                        val watermarkItem: @Composable RowScope.() -> Unit = {
                            AIArtworkAdvancedConfigWatermarkItemView(
                                modifier = Modifier.weight(1f),
                                title = stringResource(id = R.string.domo_image_watermark),
                                icon = painterResource(R.drawable.ai_artwork_advanced_watermark),
                                isChecked = config?.watermark ?: false,
                                onCheckedChange = { checked: Boolean ->
                                    // Turning the watermark off is only allowed for VIP users
                                    if (!checked && UserCenter.instance.user?.isVip != true) {
                                        // A non-VIP user who unchecks the switch only triggers
                                        // listener.onCancel. setWatermark is not called, so the
                                        // switch stays on as long as config.watermark remains
                                        // true.
                                        listener?.onCancel()
                                    } else {
                                        // All other cases, meaning any check and a VIP's uncheck,
                                        // are written through the delegate.
                                        delegate?.setWatermark(checked)
                                    }
                                },
                                onClickItem = { listener?.onCancel() },
                            )
                        }

                        // 0.45 is used only when there is no config. It is also the value the
                        // preview passes.
                        val similarity = config?.similarity ?: 0.45f

                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            thickness = 0.5.dp,
                            color = colorResource(R.color.separator_view_color)
                        )

                        // Keying remember on similarity resets the local slider value whenever the
                        // config's similarity changes. Between those resets, dragging updates only
                        // this local state. The slider works in whole percent: 0.45 becomes 45f,
                        // and a drag to 45.7 is truncated to 45 and stored as 0.45. steps is the
                        // percent span minus one, which gives one stop per integer, so a 0..1
                        // range would give steps = 99 and 101 positions. Only
                        // onValueChangeFinished sends the truncated fraction to setImageStrength,
                        // so the delegate sees one update per gesture. The numeric readout is
                        // replaced by a single space, and the title is formatted with the
                        // fractional similarityValue instead.
                        var similarityValue by remember(similarity) {
                            mutableFloatStateOf(similarity)
                        }

                        // The model card shows the selected model's name, or an empty title when
                        // no model is set, and its tap is reported as listener.onDelete.
                        AIArtworkConfigModelItemView(
                            title = config?.selectedModel?.name ?: "",
                            imageUri = config?.selectedModel?.imageURL,
                            subtitle = stringResource(R.string.ai_artwork_cos_model_description),
                            showNew = false,
                            showRedDot = false,
                            onClick = { listener?.onDelete() },
                        )

                        // similarity
                        AIArtworkAdvancedConfigSliderItemView(
                            title = stringResource(id = R.string.domo_ai_artwork_similarity, similarityValue),
                            icon = painterResource(R.drawable.ai_artwork_reference_image),
                            value = (similarityValue * 100).toInt().toFloat(),
                            valueRange = ((ValidationLimits.dimAlphaRange.start * 100) .. (ValidationLimits.dimAlphaRange.endInclusive * 100)),
                            steps = (((ValidationLimits.dimAlphaRange.endInclusive - ValidationLimits.dimAlphaRange.start) * 100).toInt() - 1),
                            onValueChangeFinished = { delegate?.setImageStrength(it.toInt() / 100f) },
                            valueDisplayTrans = { " " },
                            onClick = { listener?.onOpenGallery() },
                            onValueChange = {
                                similarityValue = it.toInt() / 100f
                            },
                        )

                        // The first tile row pairs the visibility tile with the batch-count
                        // slider, each weighted 1f.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            visibilityItem()

                            // batch
                            val batchCount = config?.batchCount ?: 1
                            val user = UserCenter.instance.user
                            // The batch range comes from the current user's VIP level and falls
                            // back to ValidationLimits.columnRange when there is no user or no
                            // level. It is re-read on each recomposition, not remembered.
                            val batchRange = user?.vipLevel?.batchCountRange ?: ValidationLimits.columnRange
                            // steps = end - start - 1 gives one stop per integer, so a 1..4 range
                            // gives 2 interior steps and the positions 1, 2, 3 and 4. On release
                            // the value is clamped into [start, end] before setBatchCount. The
                            // label clamps to [1, end], so its lower bound is 1 and not the range
                            // start.
                            AIArtworkAdvancedConfigSliderItemView(
                                modifier = Modifier.weight(1f),
                                title = stringResource(id = R.string.domo_ai_artwork_batch_count),
                                icon = painterResource(R.drawable.ai_artwork_advanced_batch_count),
                                value = batchCount.toFloat(),
                                valueRange = (batchRange.start.toFloat() .. batchRange.endInclusive.toFloat()),
                                steps = batchRange.endInclusive - batchRange.start - 1,
                                onValueChangeFinished = {
                                    delegate?.setBatchCount(minOf(batchRange.endInclusive, maxOf(batchRange.start, it.toInt())))
                                },
                                valueDisplayTrans = {
                                    minOf(batchRange.endInclusive, maxOf(1, it.toInt())).toString()
                                },
                                onClick = { listener?.onRetry() },
                            )
                        }

                        // The second row holds the watermark switch and the size tile. Their
                        // declaration order above has no effect on layout; this call order sets
                        // their left-to-right order.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            watermarkItem()
                            sizeItem()
                        }
                    }

                    // The 60 dp trailing space lets the last row scroll clear of the gradient
                    // strip drawn over the bottom of this box.
                    Spacer(modifier = Modifier.height(60.dp))
                }

                // Declared after the scroll column, this strip is drawn on top of the column's
                // bottom edge as a 16 dp gradient fade. It does not scroll with the content.
                Spacer(
                    modifier = Modifier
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

            // 分割线
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(colorResource(R.color.separator_view_color))
            )

            // 选择服务商（图片生成）
            AIArtworkCreatePostModelSelector(
                modifier = Modifier.padding(top = 12.dp),
                channel = config?.channel ?: AIArtworkChannel.FAST,
                onChannelSelected = {
                    listener?.onChannelChanged(it)
                },
            )

            // The coin panel receives the caller's coinCost directly. Free coins default to 0 per
            // DAY and the channel defaults to FAST, the same default the selector above uses. The
            // build button reports onDismiss and a tap on the panel reports onReset.
            AIArtworkCoinsConsumeDetailView(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                coinsCount = coinCost,
                freeCoinsCount = config?.freeDomoCoins ?: 0,
                freeDomoCoinsTimeUnit = config?.freeDomoCoinsTimeUnit ?: FreeDomoCoinsTimeUnit.DAY,
                channel = config?.channel ?: AIArtworkChannel.FAST,
                enabled = true,
                onClickAIArtBuildButton = { listener?.onDismiss() },
                onClickItemView = { listener?.onReset() }
            )

            // A fixed 20 dp gap below the coin panel is the last item in the outer column.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * The design-time preview shows the editor over a white background with a fully populated
 * landscape config. Because listener and delegate are null, every interaction in the preview does
 * nothing.
 */
@Preview
@Composable
private fun AIArtworkCosEditorViewPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        // The config's fifth argument is passed positionally as null between named ones. This is
        // allowed because it stays in its declared position.
        AIArtworkCosEditorView(
            title = TextFieldValue( "Hello World"),
            config = AIArtworkAcgConfig(
                resolution = AIArtworkResolution.NORMAL,
                orientation = AIArtworkOrientation.LANDSCAPE,
                similarity = 0.45f,
                referenceImage = null,
                null,
                selectedSize = Size(100, 100),
                sampler = AIArtworkSampler.EULER_A,
                postVisibility = PostVisibility.PUBLIC,
                watermark = true,
                cfgScale = 7.0f,
                steps = 28,
                etaAncestral = 0.54f,
                batchCount = 1,
                seed = null,
                negPrompt = null,
                style = null,
                displayTags = emptyList(),
                selectedModel = AIArtworkModelData.PREVIEW,
                controlType = AIControlType.IMG2IMG,
                disablePreprocessor = false,
                channel = AIArtworkChannel.FAST,
                freeDomoCoins = 10,
                freeDomoCoinsTimeUnit = FreeDomoCoinsTimeUnit.DAY,
                remainingAdTimes = null,
            ),
            listener = null,
            delegate = null,
            coinCost = 5,
            tags = null
        )
    }
}
