/*
 * Renders a rounded card for entering the negative prompt of the AI artwork settings: a title row
 * with a remaining-character counter sits above a fixed-height text field. The composable keeps no
 * text state of its own. The caller passes the current value and must store whatever onValueChange
 * reports, as the preview does, or the field will not change. Focus changes are passed on through
 * onFocusChanged, and the counter is worked out again from value on each recomposition.
 */
package com.talribex.community.createPost.aiArtwork.item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.common.compose.DomoTextField
import com.talribex.community.utils.TextLengthCalculator
import kotlin.math.floor

@Composable
fun AIArtworkConfigNegPromptItemView(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onFocusChanged: (FocusState) -> Unit = {},
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(id = R.color.domo_french_grey_color))
            .height(IntrinsicSize.Max)
            .padding(start = 12.dp, top = 12.dp, bottom = 12.dp, end = 12.dp)
    ) {
        AIArtworkAdvancedConfigItemTitleView(title = stringResource(id = R.string.domo_ai_artwork_neg_prompt), icon = painterResource(id = R.drawable.ai_artwork_advanced_neg_prompt)) {
            // The trailing lambda of the title view supplies the counter, so it is rebuilt
            // whenever value changes.
            val maxCount = ValidationLimits.maxCharCount
            // Characters left; turns negative once the limit is exceeded
            val remainingCount = (maxCount - TextLengthCalculator.measureTextWidth(value))
            // The counter is floored before display. If the limit were 100 and the measured length
            // 97.5, the remainder 2.5 would show as 2 in dusty blue. A measured length of 103.5
            // gives -3.5, which shows as -4 in salmon, because the colour switches once the
            // remainder drops below zero.
            Text(
                text = floor(remainingCount).toInt().toString(),
                color = colorResource(id = if (remainingCount >= 0) R.color.domo_static_dusty_blue else R.color.dimo_static_salmon),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        // A weight needs a bounded height, which the IntrinsicSize.Max modifier on the column
        // provides. The spacer takes up any extra height, so the text field stays at the bottom of
        // the card.
        Spacer(modifier = Modifier.weight(1f))

        DomoTextField(
            value = value,
            textStyle = TextStyle(fontSize = 12.sp),
            placeholder = {
                Text(text = stringResource(id = R.string.domo_ai_artwork_neg_prompt), fontSize = 12.sp)
            },
            colors = TextFieldDefaults.textFieldColors(
                textColor = colorResource(id = R.color.domo_black_white),
                disabledTextColor = Color.Transparent,
                backgroundColor = colorResource(id = R.color.domo_background),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            ),
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
                .height(80.dp)
                .onFocusChanged {
                    // Every focus change is handed to the caller unchanged.
                    onFocusChanged(it)
                },
            shape = RoundedCornerShape(8.dp)
        )
    }
}

@Preview
@Composable
private fun PreviewAIArtworkConfigNegPromptItemView() {
    // Holding the text here lets the stateless field accept typing in the preview.
    var prompt by remember { mutableStateOf("") }

    AIArtworkConfigNegPromptItemView(
        modifier = Modifier.fillMaxWidth(),
        value = prompt,
        onValueChange = {
            prompt = it
        },
    )
}
