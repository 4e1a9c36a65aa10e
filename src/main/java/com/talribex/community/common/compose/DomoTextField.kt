/*
 * Builds a material-styled field on BasicTextField in two overloads, one taking a String and one
 * taking a TextFieldValue. Each overload draws its background and minimum height through
 * modifiers, resolves the text and cursor colours from the given TextFieldColors, and wraps the
 * inner field in TextFieldDefaults.TextFieldDecorationBox with no label, so contentPadding alone
 * sets the inset. One remembered interaction source is shared by the field and the decoration box,
 * so focus and press states reach the box's colours and indicator.
 */
package com.talribex.community.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The community's text field: a material TextField whose inner padding the caller sets
 * (contentPadding), with no label. Colours, placeholder and keyboard options work as in TextField.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DomoTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    shape: Shape = RectangleShape,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithoutLabelPadding(),
) {
    // The same source goes to BasicTextField and the decoration box; with two separate sources the
    // box would not see focus changes.
    val interactionSource = remember { MutableInteractionSource() }
    // The background is drawn in the given shape behind the whole field, which is at least
    // TextFieldDefaults.MinHeight tall.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(colors.backgroundColor(enabled).value, shape)
            .defaultMinSize(minHeight = TextFieldDefaults.MinHeight),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.merge(TextStyle(color = textStyle.color.takeOrElse(colors.textColor(enabled).value))),
        cursorBrush = SolidColor(colors.cursorColor(false).value),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = placeholder,
                shape = shape,
                colors = colors,
                contentPadding = contentPadding,
            )
        }
    )
}

/** The same field over a TextFieldValue, so the caller keeps the selection. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DomoTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    shape: Shape = RectangleShape,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithoutLabelPadding(),
) {
    // Remembered per call site, as in the String overload, so interaction state survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // The modifiers, colours and decoration are the same as the String overload; only the value
    // type differs, so the selection and composition stay with the caller.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(colors.backgroundColor(enabled).value, shape)
            .defaultMinSize(minHeight = TextFieldDefaults.MinHeight),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.merge(TextStyle(color = textStyle.color.takeOrElse(colors.textColor(enabled).value))),
        cursorBrush = SolidColor(colors.cursorColor(false).value),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = placeholder,
                shape = shape,
                colors = colors,
                contentPadding = contentPadding,
            )
        }
    )
}

/**
 * Lets an explicitly set text colour override the theme colour, and falls back only when none is
 * set.
 */
private fun Color.takeOrElse(other: Color): Color = if (this != Color.Unspecified) this else other
