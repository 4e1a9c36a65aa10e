/*
 * Builds the ACG editor as a column whose upper part scrolls and whose footer (separator, channel
 * selector, coin detail) stays pinned. It keeps no state: what it shows comes from title, config
 * and the flags passed in, and every interaction is handed out, so nothing changes on screen until
 * the caller recomposes with new values. When config is null, only the prompt editor appears, and
 * the footer is built from defaults.
 */
package com.talribex.community.createPost.aiArtwork.editor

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.AIArtworkCoinsConsumeDetailView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedSettingsConfigItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkBuildControlConfigItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigModelItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigReferenceImageItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigSimpleItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkTitleEditTextView
import com.talribex.community.createPost.aiArtwork.item.AdvancedSettingsCallback
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkCreatePostModelSelector
import com.talribex.community.createPost.aiArtwork.picker.AIBuildControlDetailData
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.FreeDomoCoinsTimeUnit

/**
 * The ACG (text-to-image) editor page: prompt with its tags, then (while the prompt is not being
 * typed in focus mode) model, reference image and control, size, visibility, batch count and
 * advanced settings; the channel row and the build button stay pinned below. Taps go to
 * [callback]; prompt and reference-image strength edits go to [valueUpdater].
 */
@Composable
fun AIArtworkConfigView(
    title: TextFieldValue,
    config: AIArtworkAcgConfig?,
    callback: AIArtworkConfigListener?,
    valueUpdater: AIArtworkEditorDelegate?,
    totalCoins: Int,
    generateEnable: Boolean,
    focusEnable: Boolean,
    safetyWords: List<String>?,
) {
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The weight gives the scroll area all the height the footer leaves, so the footer stays
        // at the bottom however long the settings grow.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // spacedBy puts 8 dp between the title editor, the settings column and the trailing 24
            // dp spacer.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Tags come from config.displayTags and are empty without a config; text edits go
                // to valueUpdater, and the callback listener serves as the focus handler.
                AIArtworkTitleEditTextView(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    tags = config?.displayTags ?: emptyList(),
                    value = title,
                    onValueChange = { valueUpdater?.setPrompt(it) },
                    onFocusRequested = callback,
                    suggestions = safetyWords,
                )
                // Hidden while focusEnable is true or config is null; in either case the scroll
                // area holds only the prompt editor and the spacer.
                if (!focusEnable && config != null) {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Shows the selected model's name, image and description with no badges; a
                        // tap calls onSaveClicked.
                        AIArtworkConfigModelItemView(
                            title = config.selectedModel.name,
                            imageUri = config.selectedModel.imageURL,
                            subtitle = config.selectedModel.description,
                            showNew = false,
                            showRedDot = false,
                            onClick = { callback?.onSaveClicked() },
                        )
                        // Read once here, so the reference item, the control item and its data all
                        // use the same URI.
                        val referenceImage = config.referenceImage?.image?.imageUri
                        // similarity falls back to 0.45 when unset, the same default as the
                        // control strength below, so both sliders start equal; tapping the item or
                        // its image calls onReferenceImageClicked.
                        AIArtworkConfigReferenceImageItemView(
                            uri = referenceImage,
                            similarity = config.similarity ?: 0.45f,
                            price = config.referenceImageDomoCoinsPrice,
                            onSimilarityChange = { valueUpdater?.setImageStrength(it) },
                            onClick = { callback?.onReferenceImageClicked() },
                            onClickReferenceImage = { callback?.onReferenceImageClicked() },
                        )
                        // The control item appears only once a reference image is set.
                        if (referenceImage != null) {
                            // Captured here, so the onReset choice below uses the control type
                            // from this composition.
                            val controlType = config.controlType
                            // data stays null while no control type is chosen; otherwise it pairs
                            // the image URI, as text, with the type and the orientation.
                            AIArtworkBuildControlConfigItemView(
                                data = controlType?.let { AIBuildControlDetailData(referenceImage.toString(), it, config.orientation) },
                                strength = config.similarity ?: 0.45f,
                                callback = object : AdvancedSettingsCallback {
                                    // Strength edits reuse setImageStrength, so this slider and
                                    // the reference item's slider change the same similarity
                                    // value.
                                    override fun onValueChanged(value: Float) { valueUpdater?.setImageStrength(value) }
                                    override fun onReset() {
                                        // With no control type, a reset asks to add a control;
                                        // with one, it calls onReset.
                                        if (controlType == null) callback?.onAddControlClicked() else callback?.onReset()
                                    }
                                    // Start asks for a preview.
                                    override fun onStart() { callback?.onPreviewClicked() }
                                    override fun onDismiss() { callback?.onReferenceImageClicked() }
                                    // Close resets, just as a reset does when a control type is
                                    // set.
                                    override fun onClose() { callback?.onReset() }
                                },
                            )
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // An explicit selectedSize wins and shows as, for example, "512x768";
                            // otherwise the resolution's label is shown.
                            val resolutionText = config.selectedSize?.let { "${it.width}x${it.height}" }
                                ?: stringResource(config.resolution.stringId)
                            // The title joins the size label and the orientation abbreviation with
                            // a middle dot; a tap calls onCancel.
                            AIArtworkConfigSimpleItemView(
                                modifier = Modifier.weight(1f).domoSingleClickable { callback?.onCancel() },
                                title = stringResource(R.string.domo_size) + " · " + stringResource(config.orientation.abbreviationStringResId),
                                icon = painterResource(config.orientation.iconResId),
                                value = resolutionText,
                            )
                            // Shows the post visibility; a tap calls onStyleClicked.
                            AIArtworkConfigSimpleItemView(
                                modifier = Modifier.weight(1f).domoSingleClickable { callback?.onStyleClicked() },
                                title = stringResource(R.string.domo_who_can_visible),
                                icon = painterResource(config.postVisibility.iconResId),
                                value = stringResource(config.postVisibility.stringResId),
                            )
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Shows the batch count as a plain number; a tap calls
                            // onUploadClicked.
                            AIArtworkConfigSimpleItemView(
                                modifier = Modifier.weight(1f).domoSingleClickable { callback?.onUploadClicked() },
                                title = stringResource(R.string.domo_ai_artwork_batch_count),
                                icon = painterResource(R.drawable.ai_artwork_advanced_batch_count),
                                value = config.batchCount.toString(),
                            )
                            // A tap on the advanced settings item calls onSubmit.
                            AIArtworkAdvancedSettingsConfigItemView(
                                modifier = Modifier.weight(1f).domoSingleClickable { callback?.onSubmit() },
                                description = stringResource(R.string.domo_advanced_settings),
                            )
                        }
                        // The style row appears only when a style is set; it shows the style's id
                        // as its title with an empty value, and a tap calls onDismiss.
                        config.style?.let {
                            AIArtworkConfigSimpleItemView(
                                modifier = Modifier.fillMaxWidth().domoSingleClickable { callback?.onDismiss() },
                                title = it.styleId,
                                icon = painterResource(R.drawable.ai_artwork_advanced_settings),
                                value = "",
                            )
                        }
                    }
                }
                // Trailing space so the last row can scroll clear of the footer edge.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        // This separator sits outside the weighted Box, so it marks the top of the pinned footer.
        Spacer(
            modifier = Modifier.fillMaxWidth().height(0.5.dp)
                .background(colorResource(R.color.separator_view_color))
        )
        // The channel falls back to FAST without a config, the same default the coin detail uses.
        AIArtworkCreatePostModelSelector(
            modifier = Modifier.padding(top = 12.dp),
            channel = config?.channel ?: AIArtworkChannel.FAST,
            onChannelSelected = { callback?.onChannelSelected(it) },
        )
        // enabled comes straight from generateEnable; the build button tap goes to onClearClicked
        // and the item tap to onGenerateClicked. Without a config, it shows zero free uses per
        // DAY.
        AIArtworkCoinsConsumeDetailView(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            coinsCount = totalCoins,
            freeCoinsCount = config?.freeDomoCoins ?: 0,
            freeDomoCoinsTimeUnit = config?.freeDomoCoinsTimeUnit ?: FreeDomoCoinsTimeUnit.DAY,
            channel = config?.channel ?: AIArtworkChannel.FAST,
            enabled = generateEnable,
            onClickAIArtBuildButton = { callback?.onClearClicked() },
            onClickItemView = { callback?.onGenerateClicked() },
        )
        // This bottom gap sits below the footer, outside the scroll area.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
