/*
 * Renders a timeline row for a text post: a title of up to four lines on the left and an optional
 * cropped thumbnail on the right. The title text changes when only an image is present. The
 * thumbnail is loaded through a Coil request whose hardware-bitmap setting the caller may
 * override. A preview composable shows the empty, short, long and with-image cases.
 */
package com.talribex.community.post

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talribex.community.R

@Composable
fun TextPostTimelineContentViewV2(title: String?, imageUri: Uri?, modifier: Modifier = Modifier, allowHardware: Boolean? = null) {
    // One shape is shared by the thumbnail's background, clip and border, so their corners match.
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier = modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 12.dp)
    ) {
        // Weight 1 with fill lets the text take all the width the thumbnail leaves, and the text
        // takes the full row when there is no image.
        Text(
            modifier = Modifier
                .weight(1f, true)
                ,
            text = if (title.isNullOrEmpty() && imageUri != null) stringResource(id = R.string.images_collection) else title.orEmpty(),
            fontSize = 15.sp,
            color = colorResource(id = R.color.domo_text_post_timeline_content),
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
        )
        // When imageUri is null, nothing is added to the row, and LocalContext is not read.
        imageUri?.let { uri ->
            val context = LocalContext.current
            val req = ImageRequest
                .Builder(context)
                .data(uri)
                .crossfade(true)
                .let {
                    // A null allowHardware leaves Coil's default in place. Only an explicit true
                    // or false is applied to the request.
                    if (allowHardware != null) {
                        it.allowHardware(allowHardware)
                    } else it
                }
                .build()

            // Size comes before padding, so the slot is 100 by 80 dp and the image area is 92 by
            // 80 dp after the 8 dp start gap. The background is applied after the padding, so that
            // gap stays unfilled. If loading fails, the error drawable is shown.
            AsyncImage(
                model = req,
                contentDescription = "",
                modifier = Modifier
                    .size(width = 100.dp, height = 80.dp)
                    .padding(start = 8.dp)
                    .background(color = colorResource(id = R.color.dimo_static_white), shape = shape)
                    .clip(shape)
                    .border(
                        width = .5.dp,
                        color = colorResource(id = R.color.separator_view_color),
                        shape = shape,
                    ),
                error = painterResource(id = R.drawable.empty_cover_error),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Preview of four cases: no title and no image, a short title, a long title that reaches the
 * four-line ellipsis, and a short title with a remote image.
 */
@Preview
@Composable
private fun PreviewTextPostTimelineContentViewV2() {
    Column {
        // A null title with no image renders an empty text next to no thumbnail.
        TextPostTimelineContentViewV2(title = null, imageUri = null, modifier = Modifier.fillMaxWidth())

        Divider(thickness = 1.dp)

        TextPostTimelineContentViewV2(
            title = "文章描述",
            imageUri = null,
            modifier = Modifier.fillMaxWidth()
        )

        Divider(thickness = 1.dp)

        TextPostTimelineContentViewV2(
            title = "\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0\u6587\u7ae0\u63cf\u8ff0",
            imageUri = null,
            modifier = Modifier.fillMaxWidth(),
        )

        Divider(thickness = 1.dp)

        // With a short title and an image, the title text is kept and a thumbnail is requested
        // from the network.
        TextPostTimelineContentViewV2(
            title = "文章描述",
            imageUri = Uri.parse("https://www-static.example/static/_next/static/media/about-header-icon@2x.cb92aef1.png"),
            modifier = Modifier.fillMaxWidth(),
        )

    }
}
