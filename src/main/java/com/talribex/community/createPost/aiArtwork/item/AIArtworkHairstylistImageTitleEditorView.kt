/*
 * Shows a fixed-height image picker area with two states. When there is no URI, it shows either a
 * caller-supplied slot or a dashed, clickable upload prompt. When a URI is set, it shows that
 * image cropped inside a framed 180dp tile. Both clickable states send taps to the same listener's
 * onAction, so the caller decides what a tap does in each state. A preview renders the image state
 * with a parsed URI and no listener.
 */
package com.talribex.community.createPost.aiArtwork.item

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.DomoUriPainter

/**
 * A null listener leaves both tap targets inert. imageSlot is used only while uri is null, and it
 * runs in the Column's scope, so it may use weight or other ColumnScope modifiers.
 */
@Composable
fun AIArtworkHairstylistImageTitleEditorView(
        uri: Uri?,
        listener: ItemActionListener?,
        imageSlot: @Composable (ColumnScope.() -> Unit)? = null
) {
    // The 200dp height minus 8dp top and bottom padding leaves 184dp of content height. The
    // placeholder fills all of it, while the image tile takes 180dp.
    Column(
            verticalArrangement = Arrangement.Top,
            modifier =
                    Modifier.fillMaxWidth()
                            .height(200.dp)
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
    ) {

        // A non-null uri always takes precedence, so any imageSlot is ignored once an image is
        // present.
        if (uri == null) {
            if (imageSlot != null) {
                imageSlot()
            } else {
                // weight(1f) is available because this Row sits directly in the Column's scope,
                // and it stretches the dashed placeholder over the remaining 184dp.
                Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier =
                                Modifier.dashedBorder(
                                                width = 1.dp,
                                                color =
                                                        androidx.compose.ui.res.colorResource(
                                                                R.color.separator_view_color
                                                        ),
                                                cornerRadius = 16.dp
                                        )
                                        .fillMaxWidth()
                                        .weight(1f)
                                        .domoSingleClickable {
                                            // With a null listener, as in the preview, the tap
                                            // does nothing.
                                            listener?.onAction()
                                        }
                ) {
                    Image(
                            painter = painterResource(R.drawable.ai_artwork_cos_image_upload),
                            contentDescription = "Draw more",
                            modifier = Modifier.size(40.dp)
                    )
                    // The 8dp gap separates the 40dp icon from the prompt, and the Row's Center
                    // arrangement centers both as one group.
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                            stringResource(R.string.ai_artwork_cos_click_to_upload_image),
                            color =
                                    androidx.compose.ui.res.colorResource(
                                            R.color.domo_input_hint
                                    ),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                    )
                }
            }
        } else {
            // The full-width outer Box exists to center the fixed-size tile horizontally.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // Background and clickable come before padding, so the grey rounded fill and the
                // tap area cover the full 180dp. The 8dp inner padding leaves 164dp for the image,
                // which shows as a grey frame around it.
                Box(
                        modifier =
                                Modifier.size(180.dp)
                                        .background(
                                                color =
                                                        androidx.compose.ui.res.colorResource(
                                                                R.color.domo_french_grey_color
                                                        ),
                                                shape = RoundedCornerShape(16.dp)
                                        )
                                        .domoSingleClickable { listener?.onAction() }
                                        .padding(8.dp)
                ) {
                    // Crop scales the picture to cover its bounds and trims the overflow. The 12dp
                    // clip rounds it inside the 16dp frame, and the black background fills any
                    // area the picture leaves uncovered.
                    Image(
                            painter = DomoUriPainter(uri),
                            contentDescription = "",
                            contentScale = ContentScale.Crop,
                            modifier =
                                    Modifier.fillMaxHeight()
                                            .clip(RoundedCornerShape(12.dp))
                                            .background(
                                                    androidx.compose.ui.res.colorResource(
                                                            android.R.color.black
                                                    )
                                            )
                    )
                }
            }
        }
    }
}

/**
 * Passes no listener and no slot, so only the image branch is previewed and taps have no effect.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun Preview() {
    Box(modifier = Modifier.background(Color.White)) {
        // Any non-null parsed URI is enough to select the image branch.
        val uri =
                "https://t13.baidu.com/it/u=1264191358,2746633805&fm=58&app=83&size=w931&n=0&f=JPEG&fmt=auto&maxorilen2heic=2000000".toUri()
        AIArtworkHairstylistImageTitleEditorView(uri, null)
    }
}
