/*
 * Draws a tag editor panel with rounded top corners: a close icon, a centered chip previewing the
 * tag name in the chosen color, a grid of color swatches, a row of action buttons, and a
 * single-line name field with a remaining-length counter. No state is kept here. The caller passes
 * the current text, selected color and delete flag, and each tap or edit is only forwarded to the
 * optional TagEditListener, so nothing on screen changes until the parent passes new arguments
 * back in. The chip cap and the counter both measure text with TextLengthCalculator against the
 * upper bound of ValidationLimits.strokeRange. Every preview passes a null listener, so taps do
 * nothing there.
 */
package com.talribex.community.communityDetail.tag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.compose.DomoTextField
import com.talribex.community.service.model.SubdomoTagColor
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.community.ValidationLimits
import kotlin.math.ceil

/**
 * Children stack top to bottom in the order written: close icon, preview, color grid, action row,
 * then input. The input sits last, at the bottom edge of the panel.
 */
@Composable
fun ContentTagEditorContentView(
    value: TextFieldValue,
    selectedColor: SubdomoTagColor,
    showDelete: Boolean,
    listener: TagEditListener?
) {
    Column(
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.domo_background),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .padding(top = 14.dp)
    ) {
        // Tapping the close icon only calls onBack. With a null listener nothing happens.
        Image(
            painter = painterResource(id = R.drawable.domo_close),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 16.dp)
                .size(28.dp)
                .domoSingleClickable {
                    listener?.onBack()
                }
        )
        // weight(1f) gives the preview box whatever height the fixed-size siblings leave over, and
        // the chip is centered in that space.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // The check compares the measured width from TextLengthCalculator against the limit,
            // but the cut keeps the first strokeRange.endInclusive characters by index. The preview is
            // therefore capped only after the measured width passes the limit, not by character
            // count.
            val calLength = TextLengthCalculator.measureTextWidth(value.text)
            // Cut the preview text once it exceeds the allowed length
            val displayChars = if (calLength > ValidationLimits.strokeRange.endInclusive.toInt()) {
                // For example, if the limit were 10 and the text measured 12, the chip would show
                // the text's first 10 characters. Text that measures at or under the limit is
                // shown whole.
                value.text.substring(0, ValidationLimits.strokeRange.endInclusive.toInt())
            } else {
                value.text
            }
            // Both chip colors come from the resources of selectedColor, so the preview recolors
            // as soon as the parent passes a different color.
            Text(
                text = displayChars,
                modifier = Modifier
                    .background(
                        color = colorResource(id = selectedColor.backgroundColorRes),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(
                        horizontal = 8.dp,
                        vertical = 4.dp
                    ),
                color = colorResource(id = selectedColor.colorRes),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // Adaptive(48.dp) fits as many columns of at least 48dp as the width allows. For example,
        // 360dp wide minus 32dp padding leaves 328dp, and (328 + 11) / (48 + 11) rounds down to 5
        // columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(48.dp),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            // A tap only reports the color. The ring moves only once the parent passes that color
            // back as selectedColor, because selection is the == comparison here.
            items(SubdomoTagColor.NormalTagColorList) { color ->
                ColorItem(
                    color = color,
                    selected = color == selectedColor,
                    onClick = {
                        listener?.onColorSelected(color)
                    }
                )
            }
        }

        // The delete, settings and save actions live in BottomMenuView, which gets the same
        // listener.
        BottomMenuView(
            showDelete = showDelete,
            listener = listener
        )

        // Each edit from the field goes to onNameChanged. The field shows whatever value the
        // parent passes back, so the parent owns the text.
        InputView(
            value,
            { listener?.onNameChanged(it) }
        )
    }
}

@Preview
@Composable
fun ContentTagEditorContentViewPreview() {
    // This preview uses a fixed name and the first palette color, with the delete button shown.
    ContentTagEditorContentView(
        value = TextFieldValue("猫猫大赛"),
        selectedColor = SubdomoTagColor.NormalTagColorList.first(),
        showDelete = true,
        listener = null
    )
}

@Composable
private fun InputView(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit
) {
    // remember keeps one FocusRequester across recompositions, so the modifier and the effect
    // below point at the same instance.
    val focusRequest = remember { FocusRequester() }
    // Keyed on Unit, this runs once when InputView enters composition. Effects run after the
    // composition is applied, so the focusRequester modifier is already attached when focus is
    // requested.
    LaunchedEffect(key1 = Unit) {
        focusRequest.requestFocus()
    }
    Row(
        modifier = Modifier
            .height(49.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the field take all the row width the counter text does not use.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .padding(horizontal = 16.dp)
                .border(
                    width = 0.5.dp,
                    color = colorResource(id = R.color.separator_view_color),
                    shape = RoundedCornerShape(20.dp)
                )
                .background(
                    color = colorResource(id = R.color.domo_window_background_color),
                    shape = RoundedCornerShape(20.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // No length check happens here, so the text can grow past the limit. The counter below
            // then goes negative.
            DomoTextField(
                value = value,
                onValueChange = { onValueChange(it) },
                modifier = Modifier
                    .focusRequester(focusRequester = focusRequest)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp)),
                textStyle = TextStyle(fontSize = 14.sp),
                placeholder = {},
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.domo_black_white),
                    disabledTextColor = Color.Transparent,
                    backgroundColor = colorResource(id = R.color.domo_window_background_color),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
                contentPadding = PaddingValues(horizontal = 16.dp)
            )
        }

        // ceil rounds a fractional width up. For example, a width of 9.2 counts as 10.
        val inputLength = ceil(TextLengthCalculator.measureTextWidth(value.text)).toInt()
        // remain is the limit minus that rounded width. With a limit of 10 and a rounded width of
        // 10, it shows 0. With a rounded width of 12, it shows -2.
        val remain = ValidationLimits.strokeRange.endInclusive.toInt() - inputLength
        // The counter is dusty blue while remain is zero or more, and salmon once the text goes
        // over the limit.
        Text(
            text = remain.toString(),
            modifier = Modifier.padding(end = 16.dp),
            color = if (remain >= 0) colorResource(id = R.color.domo_static_dusty_blue) else colorResource(
                id = com.talribex.uikit.R.color.dimo_static_salmon
            ),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Preview
@Composable
private fun InputViewPreview() {
    // This preview shows an empty field, so the counter displays the full limit.
    InputView(
        value = TextFieldValue(),
        onValueChange = {},
    )
}

@Composable
private fun BottomMenuView(
    showDelete: Boolean,
    listener: TagEditListener?
) {
    // The row is a fixed 80dp tall. Its buttons are 40dp tall and centered vertically.
    Row(
        modifier = Modifier
            .height(80.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The delete image appears only when showDelete is true, and tapping it calls onClose.
        // Without it, the two buttons below split the whole width.
        if (showDelete) {
            Image(
                painter = painterResource(id = R.drawable.domo_tag_editor_delete),
                contentDescription = "",
                modifier = Modifier
                    .size(56.dp, 40.dp)
                    .padding(end = 16.dp)
                    .domoSingleClickable {
                        listener?.onClose()
                    }
            )
        }

        // This bordered button is labeled with R.string.settings, and tapping it calls onSave.
        Row(
            modifier = Modifier
                .height(40.dp)
                .weight(1f)
                .padding(end = 8.dp)
                .border(
                    width = 0.5.dp,
                    color = colorResource(id = R.color.separator_view_color),
                    shape = RoundedCornerShape(24.5.dp)
                )
                .domoSingleClickable {
                    listener?.onSave()
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.domo_tag_editor_settings),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(id = R.string.settings),
                modifier = Modifier.padding(start = 8.dp),
                color = colorResource(id = R.color.domo_gunmetal_and_white_text_color),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // This green button is labeled with R.string.save, and tapping it calls onDismiss. Both
        // buttons use weight(1f), so they share the leftover width equally.
        Box(
            modifier = Modifier
                .height(40.dp)
                .weight(1f)
                .padding(start = 8.dp)
                .background(
                    color = colorResource(id = R.color.domo_static_green),
                    shape = RoundedCornerShape(24.5.dp)
                )
                .domoSingleClickable {
                    listener?.onDismiss()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.save),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Preview
@Composable
private fun BottomMenuViewPreview() {
    // This preview shows the delete image with a null listener.
    BottomMenuView(
        showDelete = true,
        listener = null
    )
}

/**
 * Swatch for one palette color. The selection state and the tap handling both come from the
 * caller.
 */
@Composable
private fun ColorItem(
    color: SubdomoTagColor,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The 48dp outer box matches the grid's minimum column width and is the tap target. Its 3dp
    // ring uses the separator color when selected and the panel background color otherwise.
    Box(
        modifier = Modifier
            .size(48.dp)
            .border(
                width = 3.dp,
                color = colorResource(id = if (selected) R.color.separator_view_color else R.color.domo_background),
                shape = CircleShape
            )
            .background(
                color = colorResource(id = R.color.domo_background)
            )
            .domoSingleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // The 38dp inner circle is filled with the color's pickColorRes and given a thin separator
        // outline. The 5dp gap to the outer edge leaves room for the ring.
        Box(
            modifier = Modifier
                .size(38.dp)
                .border(
                    width = 0.5.dp,
                    color = colorResource(id = R.color.separator_view_color),
                    shape = CircleShape
                )
                .background(
                    color = colorResource(id = color.pickColorRes),
                    shape = CircleShape
                )
        )
    }
}

@Preview
@Composable
private fun ColorItemViewPreview() {
    // This preview shows the first palette color in its selected state.
    ColorItem(
        color = SubdomoTagColor.NormalTagColorList.first(),
        selected = true,
        onClick = {}
    )
}
