/*
 * Renders a 224dp-tall card for entering a title for an AI artwork image. With no image, the card
 * shows only a dashed, tappable upload prompt. With an image, it shows a tappable thumbnail next
 * to a header, a remaining-length counter and a text field. The text state is hoisted: the caller
 * supplies value and receives every edit through onValueChange, and each composition only
 * re-decorates that value by highlighting the first tag. Both taps go to the same
 * listener.onAction, and the dashedBorder modifier at the end draws the upload prompt's outline.
 */
package com.talribex.community.createPost.aiArtwork.item

import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTextField
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.common.compose.DomoHighlightAnnotatedString
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.community.ValidationLimits
import com.talribex.community.DomoUriPainter
import kotlin.math.ceil

/**
 * ai艺术图片标题编辑view
 */

@Composable
fun AIArtworkImageTitleEditorView(
    value: TextFieldValue,
    uri: Uri?,
    onValueChange: (TextFieldValue) -> Unit,
    listener: ItemActionListener?,
    tags: List<String>?,
    @StringRes titleRes: Int = R.string.domo_prompt_word,
    @StringRes uploadRes: Int = R.string.ai_artwork_cos_click_to_upload_image,
    @StringRes hintRes: Int = R.string.ai_artwork_cos_title_editor_hint,
) {
    // titleValue is reassigned from the incoming value at every recomposition, so the text field
    // shows the caller's current value plus any highlighting rather than edits of its own.
    var titleValue by remember {
        mutableStateOf(value)
    }
    // Only the first tag is checked; a null or empty tags list leaves firstTag null and no
    // highlighting is applied.
    val firstTag = tags?.firstOrNull()
    var newTitleValue = value
    // highlight the first tag when the text contains it
    if(firstTag != null && value.text.contains(firstTag, ignoreCase = false)) {
        // copy keeps the selection and composition range of value and replaces only the styled
        // text. The match above is case-sensitive, so tag "cjx" is highlighted in "sjsjjscjxjsjs"
        // (as in the preview) but not in "CJX".
        newTitleValue = value.copy(annotatedString = DomoHighlightAnnotatedString(
            tags.first(),
            value.text,
            highlightStyle = SpanStyle(color = colorResource(R.color.domo_red_dot)),
        ))
    }
    titleValue = newTitleValue
    // The fixed 224dp height minus 16dp top and 8dp bottom padding leaves 200dp, which the
    // weighted row in either branch fills.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(224.dp)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
    ) {
        // The image branch is chosen purely by whether uri is null; the current title text is not
        // shown at all while no image is set.
        if (uri == null) {
            // The dashed border is drawn behind this row at its laid-out size, so it outlines the
            // full width and the 200dp of weighted height.
            Row(
                modifier = Modifier
                    .dashedBorder(1.dp, colorResource(R.color.separator_view_color), 16.dp)
                    .fillMaxWidth()
                    .weight(1.0f)
                    .domoSingleClickable {
                        // A null listener makes the tap a no-op; the thumbnail below fires the
                        // same action, so the caller decides what happens for an initial upload
                        // and for a tap on an existing image.
                        listener?.onAction()
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = Modifier.size(40.dp),
                    painter = painterResource(R.drawable.ai_artwork_cos_image_upload),
                    contentDescription = "Draw more",
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(uploadRes),
                    color = colorResource(R.color.domo_input_hint),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        } else {
            // The padding is only on the start and top sides, so the 184dp-tall image sits 8dp in
            // from the left and top and leaves 8dp below it within the 200dp row.
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.domo_french_grey_color), RoundedCornerShape(16.dp))
                    .padding(start = 8.dp, top = 8.dp)
                    .weight(1.0f),
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp),
                ) {
                    // The clip comes before the black background, so the bars left by
                    // ContentScale.Fit on images of a different aspect ratio appear black inside
                    // the rounded corners.
                    Image(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.Black)
                            .size(113.dp, 184.dp)
                            .border(BorderStroke(0.5.dp, colorResource(R.color.separator_view_color)), RoundedCornerShape(12.dp))
                            .domoSingleClickable {
                                listener?.onAction()
                            },
                        painter = DomoUriPainter(uri = uri),
                        contentDescription = "",
                        contentScale = ContentScale.Fit,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1.0f)
                ) {
                    // ceil rounds any fractional measured length up, so a measurement of 12.2
                    // counts as 13.
                    val textCount = ceil(TextLengthCalculator.measureTextWidth(value.text)).toInt()
                    // remaining characters allowed in the title
                    val textRemainCount = ValidationLimits.sizeRange.endInclusive.toInt() - textCount
                    // Only a negative remainder switches to the warning colour; exactly zero
                    // remaining still uses the normal colour. The number is shown unclamped, so a
                    // text one unit over the limit displays "-1".
                    val textLengthColor = if(textRemainCount >= 0) {
                        R.color.domo_static_dusty_blue
                    } else {
                        // This colour comes from a different module's R class than the other
                        // resources in this file.
                        com.talribex.uikit.R.color.dimo_static_salmon
                    }
                    Row(
                        modifier = Modifier
                            .padding(start = 6.dp, end = 7.dp, bottom = 6.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Text(
                            text = stringResource(titleRes),
                            color = colorResource(R.color.domo_black_white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The weighted spacer takes all the leftover width, pushing the counter to
                        // the row's right edge.
                        Spacer(modifier = Modifier.weight(1.0f))
                        Text(
                            text = textRemainCount.toString(),
                            color = colorResource(textLengthColor),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // The field displays the decorated titleValue but forwards raw edits
                    // unchanged; if the caller does not feed the new value back in, typing has no
                    // visible effect.
                    DomoTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 8.dp, bottom = 8.dp)
                            .border(BorderStroke(0.5.dp, colorResource(R.color.separator_view_color)), RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp))
                            .weight(1.0f),
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = colorResource(R.color.domo_black_white),
                            disabledTextColor = Color.Transparent,
                            backgroundColor = colorResource(R.color.domo_background),
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        ),
                        value = titleValue,
                        textStyle = TextStyle(fontSize = 13.sp),
                        onValueChange = { onValueChange(it) },
                        placeholder = {
                            Text(
                                text = stringResource(hintRes),
                                color = colorResource(R.color.domo_input_hint),
                                fontSize = 13.sp,
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * The preview shows the empty state, with the dashed upload prompt and no listener.
 */
@Preview
@Composable
private fun AIArtworkImageTitleEditorViewEmptyPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        AIArtworkImageTitleEditorView(
            value = TextFieldValue(),
            uri = null,
            onValueChange = {},
            listener = null,
            tags = null,
        )
    }
}

/**
 * The preview shows the filled state, where the tag "cjx" occurs in the text and is therefore
 * highlighted.
 */
@Preview
@Composable
private fun AIArtworkImageTitleEditorViewPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        AIArtworkImageTitleEditorView(
            value = TextFieldValue("sjsjjscjxjsjs"),
            uri = "https://t13.baidu.com/it/u=1264191358,2746633805&fm=58&app=83&size=w931&n=0&f=JPEG&fmt=auto&maxorilen2heic=2000000".toUri(),
            onValueChange = {},
            listener = null,
            tags = listOf("cjx"),
        )
    }
}

/**
 * composed is used so that LocalDensity can be read for each element, converting the Dp width and
 * corner radius to pixels for drawing.
 */
fun Modifier.dashedBorder(width: Dp, color: Color, cornerRadius: Dp): Modifier = composed {
    val density = LocalDensity.current
    val strokeWidthPx = density.run { width.toPx() }
    val cornerRadiusPx = density.run { cornerRadius.toPx() }
    this.then(
        Modifier.drawWithCache {
            // onDrawBehind paints before the element's own content, so the outline sits underneath
            // the icon and text of the row.
            onDrawBehind {
                val stroke = Stroke(
                    width = strokeWidthPx,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                )
                // Without topLeft or size, the rounded rectangle covers the whole draw area. A
                // stroke is centred on that edge, so half of its width falls outside the element's
                // bounds.
                drawRoundRect(
                    color = color,
                    style = stroke,
                    cornerRadius = CornerRadius(cornerRadiusPx)
                )
            }
        }
    )
}
