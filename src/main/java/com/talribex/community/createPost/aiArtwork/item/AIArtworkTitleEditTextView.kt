/*
 * Compose UI for entering an AI artwork post title: a badge showing how many free uses remain, and
 * a title editor that combines a text field, a tag strip and a remaining-length counter. The
 * editor does not keep its own text: the caller owns the TextFieldValue, gets each edit through
 * onValueChange, and must pass the new value back before the field changes. The view only
 * decorates that value, highlighting the first suggestion when the text contains it. Focus changes
 * and tag taps both go to the same optional callback object.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.tooling.preview.Preview
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTextField
import com.talribex.community.common.compose.DomoHighlightAnnotatedString
import com.talribex.community.service.model.AIArtworkPostTag
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.community.ValidationLimits
import kotlin.math.ceil

/**
 * The count is handed straight to the format string as its argument, so a null count reaches the
 * formatter unchanged.
 */
@Composable
fun AIArtworkRemainingFreeTimesTag(count: Int?, modifier: Modifier = Modifier) {
    // The background is applied before the padding, so the rounded green-on-tint pill also covers
    // the 6dp and 2dp padding around the text.
    Text(
        text = LocalContext.current.getString(R.string.today_remaining_free_times_with_count, count),
        modifier = modifier
            .background(
                colorResource(R.color.remaining_free_times_text_bg),
                RoundedCornerShape(6.dp)
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = colorResource(R.color.domo_static_green),
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium
    )
}

@Preview
@Composable
private fun AIArtworkRemainingFreeTimesTagPreview() {
    // Shows the badge with and without a count so both formatter inputs can be checked side by
    // side.
    Column {
        AIArtworkRemainingFreeTimesTag(count = null)
        AIArtworkRemainingFreeTimesTag(count = 1)
    }
}

@Composable
fun AIArtworkTitleEditTextView(
    modifier: Modifier = Modifier,
    tags: List<AIArtworkPostTag>,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onFocusRequested: AIArtworkTagCallback?,
    keyboardActions: KeyboardActions = KeyboardActions(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    suggestions: List<String>? = null,
) {
    // This state is overwritten with the decorated value on every recomposition below, so it
    // always mirrors the caller's value rather than holding edits of its own.
    var v by remember {
        mutableStateOf(value)
    }
    // Highlight the first suggestion when the text contains it
    val displayedValue = suggestions?.firstOrNull()
        ?.takeIf { value.text.contains(it) }
        ?.let { suggestion ->
        value.copy(
            annotatedString = DomoHighlightAnnotatedString(
                highlightText = suggestion,
                text = value.text,
                highlightStyle = SpanStyle(
                    color = colorResource(R.color.domo_red_dot)
                )
            )
        )
    } ?: value
    // With suggestions ["cat"] and text "a cat sits", "cat" is drawn in the red colour. If the
    // text does not contain the suggestion, or suggestions is null or empty, the value is shown as
    // given. copy keeps the selection and composition of the incoming value.
    v = displayedValue
    // The caller's modifier is chained after the fixed width and 135dp height, so any size
    // modifiers it adds are constrained by them.
    Column(modifier = Modifier
        .fillMaxWidth()
        .height(135.dp)
        .then(modifier)) {
        // Weight 1 gives the text field all the height left over after the 28dp bottom strip.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .weight(1F)
        ) {
            Column(modifier = Modifier
                .fillMaxHeight()
                .weight(1F)) {
                // Edits are forwarded raw, without the highlight, so the caller stores plain text
                // and the decoration is rebuilt each time. Focus changes go to onFocusRequested;
                // when it is null they are dropped.
                DomoTextField(
                    value = v,
                    onValueChange = {
                        onValueChange(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1F)
                        .padding(bottom = 6.dp)
                        .onFocusChanged { focusState ->
                            onFocusRequested?.onFocusRequested(focusState)
                        },
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = colorResource(R.color.domo_black_white),
                        disabledTextColor = Color.Transparent,
                        backgroundColor = colorResource(R.color.domo_background),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    ),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    textStyle = TextStyle(
                        fontSize = 15.sp
                    ),
                    placeholder = {
                        Text(text = stringResource(R.string.ai_artwork_title_placeholder))
                    }
                )
            }
        }
        // The tag strip, the counter and the separator are stacked in a Box by alignment, so a
        // wide tag strip can run under the counter at the top end.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(28.dp)) {
            AIArtworkTitleTagsView(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, end = 8.dp),
                tags = tags,
                onTagSelected = {
                    onFocusRequested?.onTagSelected(it)
                }
            )
            // 标题计数器
            val textLength = ceil(TextLengthCalculator.measureTextWidth(value.text)).toInt()
            // The measured width is rounded up, then subtracted from the upper bound of sizeRange.
            // For example, with a bound of 30 and a width of 12.3, ceil gives 13 and the counter
            // shows 17; a width of 31 shows -1.
            val remainingLength = ValidationLimits.sizeRange.endInclusive.toInt() - textLength
            // Zero still uses the normal colour; only a negative remainder, meaning the text is
            // over the limit, switches to salmon.
            val counterColorRes = if (remainingLength >= 0)
                R.color.domo_static_dusty_blue
            else
                com.talribex.uikit.R.color.dimo_static_salmon
            Text(
                text = remainingLength.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 8.dp),
                color = colorResource(counterColorRes),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
            // A 0.5dp separator pinned to the bottom of the strip; the padding comes before the
            // height, so the line is inset 8dp on each side.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .height(0.5.dp)
                    .align(Alignment.BottomCenter)
                    .background(colorResource(R.color.separator_view_color))
            )
        }
    }
}

/**
 * With an empty value the placeholder text shows, and with a null callback, focus changes and tag
 * taps do nothing.
 */
@Preview
@Composable
fun AIArtworkTitleEditTextViewNormalPreview() {
    AIArtworkTitleEditTextView(
        tags = listOf(
            AIArtworkPostTag(
                title = "二次元",
                subtitle = null,
                word = "二次元",
                synonyms = emptyList(),
            ),
            AIArtworkPostTag(
                title = "🎄圣诞节",
                subtitle = null,
                word = "🎄圣诞节",
                synonyms = emptyList(),
            )
        ),
        value = TextFieldValue(),
        onValueChange = {},
        onFocusRequested = null,
    )
}

/**
 * Builds the same tags, empty value and null callback as the normal preview above, so both render
 * the same state.
 */
@Preview
@Composable
fun AIArtworkTitleEditTextViewPreview() {
    AIArtworkTitleEditTextView(
        tags = listOf(
            AIArtworkPostTag(
                title = "二次元",
                subtitle = null,
                word = "二次元",
                synonyms = emptyList(),
            ),
            AIArtworkPostTag(
                title = "🎄圣诞节",
                subtitle = null,
                word = "🎄圣诞节",
                synonyms = emptyList(),
            )
        ),
        value = TextFieldValue(),
        onValueChange = {},
        onFocusRequested = null,
    )
}
