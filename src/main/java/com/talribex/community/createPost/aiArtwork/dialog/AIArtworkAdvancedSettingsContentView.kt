/*
 * Renders the advanced AI artwork settings panel as one Compose column: a collapse arrow, the
 * steps and CFG-scale sliders, the sampler and eta controls, the negative prompt field, the seed
 * row and a confirm button. Values come from the optional config, and each has a fallback, so a
 * null config still renders. Slider results go out through the listener once a drag finishes,
 * while taps and seed actions go out through the callbacks. The panel holds no state of its own,
 * so it shows new values only when the caller passes in an updated config.
 */
package com.talribex.community.createPost.aiArtwork.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.talribex.community.ValidationLimits
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.item.AIArtworkAdvancedConfigSliderItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigNegPromptItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigSeedItemView
import com.talribex.community.createPost.aiArtwork.item.AIArtworkConfigSimpleItemView
import com.talribex.community.service.model.AIArtworkSampler
import kotlin.math.max
import kotlin.math.min

/**
 * Every parameter except the collapse handler may be null or false, and each use of the listener
 * or callbacks is a safe call, so a null one simply ignores that interaction.
 */
@Composable
fun AIArtworkAdvancedSettingsContentView(
    config: AIArtworkAcgConfig?,
    callbacks: ArtworkDialogCallbacks?,
    listener: ArtworkParamListener?,
    seedEnabled: Boolean,
    onClickCollapsedArrow: () -> Unit,
) {
    // The background is drawn before the bottom padding, so the rounded top sheet also covers the
    // 20dp bottom gap, and all children are spaced 8dp apart.
    Column(
        modifier = Modifier
            .background(
                color = colorResource(R.color.domo_background),
                shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
            )
            .padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Tapping the arrow image runs the collapse handler, and the image has an empty content
        // description.
        Image(
            modifier = Modifier
                .size(width = 100.dp, height = 38.dp)
                .domoSingleClickable(onClick = { onClickCollapsedArrow() }),
            painter = painterResource(R.drawable.domo_bottom_dialog_collapsed_arrow),
            contentDescription = "",
        )
        Row(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A missing config shows one step.
            val steps = config?.steps ?: 1
            // Setting steps to end minus start minus one gives one slider stop per integer; for a
            // range of 10..20 that is 9 steps and 11 stops. On release, the value is truncated by
            // toInt and then clamped into countRange, so 42.9 becomes 42. The displayed text is
            // clamped to 1..150 on its own.
            AIArtworkAdvancedConfigSliderItemView(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.domo_ai_artwork_steps),
                icon = painterResource(R.drawable.ai_artwork_advanced_steps),
                value = steps.toFloat(),
                onValueChangeFinished = { value ->
                    listener?.onCountChanged(
                        max(
                            ValidationLimits.countRange.start,
                            min(ValidationLimits.countRange.endInclusive, value.toInt())
                        )
                    )
                },
                valueDisplayTrans = { value ->
                    max(1, min(150, value.toInt())).toString()
                },
                steps = ValidationLimits.countRange.endInclusive -
                        ValidationLimits.countRange.start - 1,
                valueRange = ValidationLimits.countRange.start.toFloat()..ValidationLimits.countRange.endInclusive.toFloat(),
                onClick = { callbacks?.onBack() },
            )

            // The slider works on the scale multiplied by 10 so it can step in 0.5 increments
            val cfgScale = config?.cfgScale ?: 0f
            // Each stop is 5 slider units, which is 0.5 on the real scale; for a range of 1..30
            // the slider spans 10..300 with (290 / 5 − 1) = 57 steps. On release, 75.0 becomes 75
            // / 10 = 7.5, and the label formats it as "7.5".
            AIArtworkAdvancedConfigSliderItemView(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.domo_ai_artwork_cfg_scale),
                icon = painterResource(R.drawable.ai_artwork_advanced_cfg_value),
                value = cfgScale * 10f,
                onValueChangeFinished = { value ->
                    listener?.onSliderStartChanged(value.toInt() / 10f)
                },
                valueDisplayTrans = { "%.1f".format(it.toInt() / 10f) },
                steps = ((ValidationLimits.strokeWidthRange.endInclusive * 10f -
                        ValidationLimits.strokeWidthRange.start * 10f) / 5f - 1f).toInt(),
                valueRange = ValidationLimits.strokeWidthRange.start * 10f..ValidationLimits.strokeWidthRange.endInclusive * 10f,
                onClick = { callbacks?.onRetry() },
            )
        }

        // The second row pairs the sampler with the eta slider, and each takes an equal weight.
        Row(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A missing config shows the EULER_A sampler. The item only displays its name, and
            // tapping it calls onCancel.
            val sampler = config?.sampler ?: AIArtworkSampler.EULER_A
            AIArtworkConfigSimpleItemView(
                modifier = Modifier
                    .weight(1f)
                    .domoSingleClickable(onClick = { callbacks?.onCancel() }),
                title = stringResource(R.string.domo_ai_artwork_sampler),
                icon = painterResource(R.drawable.ai_artwork_advanced_sampler),
                value = stringResource(sampler.stringResId),
            )

            // The slider works on the eta value multiplied by 100
            val etaAncestral = config?.etaAncestral ?: 0.54f
            // The current value is truncated to whole hundredths before it is shown. The range
            // width is truncated to an integer before it is multiplied by 100, so a range of 0..1
            // gives 99 steps, which is 101 stops at 0.01 apart. On release, 37 becomes 0.37.
            AIArtworkAdvancedConfigSliderItemView(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.domo_ai_artwork_eta),
                icon = painterResource(R.drawable.ai_artwork_advanced_eta),
                value = (etaAncestral * 100).toInt().toFloat(),
                onValueChangeFinished = { value ->
                    listener?.onSliderEndChanged(value.toInt() / 100f)
                },
                valueDisplayTrans = { "%.2f".format(it.toInt() / 100f) },
                steps = (ValidationLimits.progressRange.endInclusive -
                        ValidationLimits.progressRange.start).toInt() * 100 - 1,
                valueRange = ValidationLimits.progressRange.start * 100f..ValidationLimits.progressRange.endInclusive * 100f,
                onClick = { callbacks?.onSubmit() },
            )
        }

        // The field shows empty text when there is no config. Each edit is forwarded at once to
        // onTagSelected, and each focus change goes to onFocusMove.
        val negPrompt = config?.negPrompt ?: ""
        AIArtworkConfigNegPromptItemView(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            value = negPrompt,
            onValueChange = { listener?.onTagSelected(it) },
            onFocusChanged = { callbacks?.onFocusMove(it) },
        )

        // The seed may be null and is passed through unchanged. Whether the paste action is
        // allowed comes only from seedEnabled, and the reset, paste and edit actions map to
        // onDismiss, onNext and onConfirm.
        val seed = config?.seed
        AIArtworkConfigSeedItemView(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            seed = seed,
            canPaste = seedEnabled,
            onClickReset = { callbacks?.onDismiss() },
            onClickPaste = { callbacks?.onNext() },
            onClickEdit = { callbacks?.onConfirm() },
        )

        // Top padding leaves a thin separator line at the bottom of the spacer
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.5.dp)
                .padding(top = 50.dp)
                .background(colorResource(R.color.separator_view_color)),
        )

        // The first padding acts as an outer margin, the pill background fills the space inside
        // it, and the 13.5dp vertical padding after it sets the button height around the text.
        // Tapping runs the same collapse handler as the arrow.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 20.dp)
                .background(
                    color = colorResource(R.color.domo_static_green),
                    shape = RoundedCornerShape(percent = 50)
                )
                .padding(vertical = 13.5.dp)
                .domoSingleClickable(onClick = { onClickCollapsedArrow() }),
            text = stringResource(R.string.domo_confirm),
            fontSize = 16.sp,
            color = Color.White,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * The preview passes null for the config, callbacks and listener, so every fallback value is
 * shown.
 */
@Preview
@Composable
private fun AIArtworkAdvancedSettingsContentViewPreview() {
    // The trailing empty lambda is the collapse handler, so taps on the arrow or the confirm
    // button do nothing in the preview.
    AIArtworkAdvancedSettingsContentView(
        config = null,
        callbacks = null,
        listener = null,
        seedEnabled = true,
    ) {

    }
}
