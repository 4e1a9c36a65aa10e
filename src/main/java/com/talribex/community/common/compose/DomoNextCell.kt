/*
 * Shows a fixed-height settings-style row inside a classic Android View by hosting Compose: an
 * optional icon and a title on the left, a replaceable trailing slot on the right. Every public
 * property is Compose state, so setting it from view code recomposes the row. The default trailing
 * slot joins detailText with the optional annotated detail and draws the result, followed by an
 * arrow, through DefaultContent.
 */
package com.talribex.community.common.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R
import androidx.compose.ui.tooling.preview.Preview

class DomoNextCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * When null, no image is drawn and the title starts flush at the row's left edge.
     */
    var iconRes: Int? by mutableStateOf<Int?>(null)

    /**
     * A color resource id, resolved only by the default trailing content; a custom content lambda
     * ignores it.
     */
    var detailTextColorRes: Int by mutableStateOf<Int>(R.color.domo_primary_text_color)

    var detailText by mutableStateOf<String>("")

    var title by mutableStateOf<String>("")

    // Default trailing content: the detail text followed by the optional annotated part
    var content by mutableStateOf<@Composable RowScope.() -> Unit>({
        // Built inside the lambda, so detailText and detailAnnotatedString are read during
        // composition, and changes to either recompose the trailing part.
        val annotatedText = buildAnnotatedString {
            append(detailText)
            detailAnnotatedString?.annotatedString?.let { annotatedText ->
                append(annotatedText)
            }
        }
        // Keys must match the inline placeholders in the annotated string; absent detail gives an
        // empty map.
        val inlineContentMap = detailAnnotatedString?.inlineContentMap ?: mapOf()
        DefaultContent(annotatedText, detailTextColorRes, inlineContentMap)
    })

    /**
     * Declared after content, but the lambda reads it only when invoked during composition, so
     * declaration order does not matter.
     */
    var detailAnnotatedString: DetailAnnotatedString? by mutableStateOf(null)

    @Composable
    @UiComposable
    override fun Content() {
        // SpaceBetween pushes the icon and title group to the start and the trailing content to
        // the end.
        Row(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(colorResource(id = R.color.domo_background)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                Modifier.fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                iconRes?.let {
                    // Padding is applied after size, so the 44 by 20 box minus 16 and 8 of padding
                    // leaves a 20 by 20 area for the icon.
                    Image(
                        painterResource(it), "",
                        Modifier
                            .size(44.dp, 20.dp)
                            .padding(start = 16.dp, end = 8.dp)
                    )
                }
                Text(
                    title,
                    color = colorResource(id = R.color.domo_gunmetal_and_white_text_color),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // Runs in the outer RowScope; replacing content also drops the default arrow.
            content()
        }
    }

    /**
     * With annotatedString null, only detailText is shown.
     */
    data class DetailAnnotatedString(
        val inlineContentMap: Map<String, InlineTextContent>,
        val annotatedString: AnnotatedString? = null
    )
}

@Composable
private fun DefaultContent(
    text: AnnotatedString? = null,
    color: Int,
    inlineContent: Map<String, InlineTextContent> = mapOf()
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text ?: AnnotatedString(""),
            color = colorResource(color),
            fontSize = 15.sp,
            inlineContent = inlineContent
        )
        // The 32 by 36 box minus 2 and 8 of horizontal padding leaves 22 by 36 for the arrow.
        Image(
            painter = painterResource(R.drawable.domo_arrows),
            contentDescription = "",
            modifier = Modifier
                .size(32.dp, 36.dp)
                .padding(start = 2.dp, end = 8.dp)
        )
    }
}

@Composable
@Preview
private fun PreviewDefaultContent() {
    DefaultContent(AnnotatedString("标准 (竖版)"), R.color.domo_red)
}
