package com.talribex.community.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talribex.community.R

/**
 * color is a color resource id resolved through colorResource, not an ARGB value. A null text
 * draws an empty label and keeps the arrow.
 */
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
        // Padding sits inside the fixed 32x36 dp size, leaving the arrow 32 − 2 − 8 = 22 dp wide.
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
