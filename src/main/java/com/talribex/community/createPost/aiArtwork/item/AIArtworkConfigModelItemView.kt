/*
 * Draws a tappable rounded row with a cover thumbnail, a title line, a subtitle, an optional red
 * dot and a trailing arrow. AIArtworkConfigModelItemView lays out the row and calls
 * AIArtworkConfigModelItemTitleView for the title line, which adds an optional icon and a "New"
 * badge. It reuses AIArtworkAdvancedConfigItemValueText and AIArtworkAdvancedConfigItemArrow for
 * the subtitle and the arrow. The composables hold no state of their own: every text and flag
 * comes from the caller, and a tap is passed straight to onClick.
 */
package com.talribex.community.createPost.aiArtwork.item

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talribex.community.R
import com.talribex.community.withModelCover

/**
 * Builds one line: icon, title, then an optional badge, centred vertically.
 */
@Composable
fun AIArtworkConfigModelItemTitleView(
    modifier: Modifier = Modifier,
    title: String,
    showNew: Boolean,
    @DrawableRes iconRes: Int?,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null iconRes falls back to R.drawable.artwork_model, so an icon is always drawn at
        // 20dp.
        Image(
            painter = painterResource(id = iconRes ?: R.drawable.artwork_model),
            contentDescription = title,
            modifier = Modifier.size(20.dp),
        )
        // With weight(1f, fill = false) a short title keeps its own width, so the badge sits right
        // after it. Only a long title is squeezed and ends with an ellipsis on a single line,
        // which keeps the badge visible.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(start = 4.dp, end = 4.dp),
            color = colorResource(id = R.color.domo_black_white),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        // The badge is a pill: the circle clip and red background come before the padding, so the
        // colour fills the padded area.
        if (showNew) {
            Text(
                text = "New",
                modifier = Modifier
                    .clip(CircleShape)
                    .background(colorResource(R.color.domo_red_dot))
                    .padding(horizontal = 4.dp, vertical = 3.dp),
                color = Color.White,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(
                    Font(
                        resId = R.font.gotham_bold,
                    )
                ),
            )
        }
    }
}

/**
 * The caller's modifier is inserted after the clip and background, so the row always keeps its
 * grey rounded look. The fixed 64dp height and the padding are applied after the caller's
 * modifier.
 */
@Composable
fun AIArtworkConfigModelItemView(
    modifier: Modifier = Modifier,
    title: String,
    imageUri: Uri?,
    subtitle: String? = null,
    showNew: Boolean,
    showRedDot: Boolean,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int? = null,
) {
    // clickable comes after the padding, so it covers the area inside the 12dp start and 4dp end
    // padding. indication = null removes the ripple. The remembered MutableInteractionSource keeps
    // one instance across recompositions.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.domo_french_grey_color))
            .then(modifier)
            .height(64.dp)
            .padding(start = 12.dp, end = 4.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() },
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null imageUri passes null as the request data. In every case the white 6dp rounded
        // background sits behind the 32x48dp cropped thumbnail.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUri?.withModelCover)
                .crossfade(true)
                .build(),
            contentDescription = "Reference Image",
            modifier = Modifier
                .size(width = 32.dp, height = 48.dp)
                .background(
                    color = colorResource(R.color.dimo_static_white),
                    shape = RoundedCornerShape(size = 6.dp),
                )
                .clip(RoundedCornerShape(size = 6.dp)),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives this column all the width left over, which pushes the dot and the arrow
        // to the row's end.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
        ) {
            AIArtworkConfigModelItemTitleView(
                title = title,
                showNew = showNew,
                iconRes = iconRes,
            )
            // When subtitle is null, the localized select-model prompt is shown instead.
            AIArtworkAdvancedConfigItemValueText(subtitle ?: stringResource(R.string.ai_artwork_select_model))
        }
        // The 8dp dot is drawn before the arrow only when showRedDot is true. When it is false,
        // the arrow moves right next to the text column.
        if (showRedDot) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.domo_red_dot))
            )
        }
        AIArtworkAdvancedConfigItemArrow()
    }
}

/**
 * Previews the row with both the badge and the dot turned on, a null image and a non-Latin
 * subtitle.
 */
@Preview
@Composable
private fun PreviewAIArtworkConfigModelItemView() {
    AIArtworkConfigModelItemView(
        title = "Acme Anime V2 (Beta)",
        imageUri = null,
        subtitle = "二次元模型 · 更丰富多样的绘画风格",
        showNew = true,
        showRedDot = true,
        onClick = {},
    )
}
