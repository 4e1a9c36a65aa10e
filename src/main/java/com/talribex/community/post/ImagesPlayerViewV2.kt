/*
 * Shows a post's images as a swipeable horizontal pager with overlays, and opens a full-screen
 * preview when an image is tapped. ImagesPlayerViewV2 owns the pager state and decides when the
 * page dots, the "n/total" counter and the AI-parameters icon are drawn. Each page is drawn by
 * Pager, which works out its own position in the post's image list. On a tap, Pager builds a
 * PostImagePreviewer with save callbacks and starts PreviewActivity at that position. The overlays
 * appear only for posts with more than one image, and they hide 8 seconds after the last page
 * change.
 */
package com.talribex.community.post

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.talribex.community.R
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.DimoCommunity
import com.talribex.community.preview.PostImagePreviewer
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.DomoUriPainter
import com.talribex.community.utils.saveImage
import com.talribex.community.utils.saveVideo
import com.talribex.community.post.PostTimelineFooterView.PostBottomMenuViewListener
import com.talribex.photopicker.model.PreviewImage
import com.talribex.photopicker.preview.PreviewActivity
import kotlinx.coroutines.delay

/**
 * Renders the images of base in a pager, with the indicator, counter and icon overlays drawn above
 * it in one Box. onClickAIParams receives the post id, the author uid and the subdomo id, in that
 * order.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ImagesPlayerViewV2(
    modifier: Modifier = Modifier,
    base: PostTimelineBase?,
    listener: PostBottomMenuViewListener?,
    onClickAIParams: (String, Int, String) -> Unit
) {
    // Holds the latest base. The holder is overwritten on every recomposition, so it always
    // reflects the most recent argument.
    val postTimeline = remember { mutableStateOf<PostTimelineBase?>(null) }
    val pagerState = rememberPagerState(initialPage = 0)
    // Indicators are shown again on every page change and hidden 8 seconds later.
    var showIndicators by remember(pagerState.currentPage) { mutableStateOf(true) }
    if (showIndicators) {
        // Keyed on the current page, so a swipe cancels the pending countdown and starts a new
        // one. When the flag turns false, this branch leaves the composition and the effect is
        // dropped.
        LaunchedEffect(pagerState.currentPage) {
            delay(8000)
            showIndicators = false
        }
    }
    postTimeline.value = base
    Box {
        // The page count falls back to 0 when base or its image list is null, so a missing post
        // renders an empty pager.
        HorizontalPager(
            count = postTimeline.value?.images?.size ?: 0,
            modifier = modifier,
            state = pagerState,
            reverseLayout = false,
        ) { index ->
            Pager(
                image = postTimeline.value?.images?.getOrNull(index),
                listener,
                base = postTimeline.value,
                onTap = {
                    showIndicators = true
                }
            )
        }
        val imageSize = postTimeline.value?.images?.size ?: 0
        // A single image gets no dots, no counter and no AI icon. With 2 or more images, these
        // overlays are drawn only while the 8-second window is open.
        if (imageSize > 1 && showIndicators) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(id = R.color.indicators_bg_end_color),
                                colorResource(id = R.color.indicators_bg_start_color)
                            )
                        )
                    )
                    .padding(top = 28.dp, bottom = 12.dp)
                    .align(Alignment.BottomCenter)
            ) {
                // Uses the same null-to-0 fallback as the pager count, so the dots always match
                // the number of pages.
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    pageCount = postTimeline.value?.images?.size ?: 0,
                    activeColor = Color.White,
                )
            }

            val indicatorsTextModifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(id = R.color.images_player_indicators_text_bg))
                .padding(horizontal = 8.dp, vertical = 2.dp)

            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(top = 16.dp, end = 16.dp)
                    .align(
                        Alignment.TopEnd
                    )
            ) {
                // Turns the zero-based page into a one-based label. For example, page 0 of 3
                // images reads "1/3". The label is empty when base or its images are null.
                val textString = base?.images?.let { "${pagerState.currentPage + 1}/${it.size}" } ?: ""
                Text(
                    text = textString,
                    modifier = indicatorsTextModifier,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                )
                // The AI-parameters icon is shown only for posts whose subdomo id is in the app's
                // primary subdomo set.
                if (DimoCommunity.get().primarySubdomoIds.contains(base?.subdomo?.id)) {
                    Image(
                        painter = painterResource(R.drawable.image_player_ai_params_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(21.dp)
                            .domoSingleClickable {
                                // Base is a parameter, so after the null check it is smart-cast,
                                // and its fields are read without further null guards.
                                base?.let {
                                    onClickAIParams.invoke(
                                        base.postId,
                                        base.user.uid,
                                        base.subdomo.id
                                    )
                                }
                            },
                    )
                }

            }
        }
    }
}

/**
 * Draws one page: the image is fitted into the full page over a loading colour, and a long-picture
 * badge is added when needed. Tapping the image opens the preview at this page's position.
 */
@Composable
private fun Pager(image: DomoImage?, listener: PostBottomMenuViewListener?, base: PostTimelineBase?, onTap: () -> Unit) {
    val postTimeline = remember { mutableStateOf<PostTimelineBase?>(null) }
    val pageIndex = remember { mutableStateOf(0) }
    postTimeline.value = base
    if (image != null) {
        // The position comes from equality lookup in the post's list. A duplicated image resolves
        // to its first occurrence, and an image not in the list gives -1. When image is null, the
        // previously remembered index is kept.
        pageIndex.value = (postTimeline.value?.images ?: emptyList()).indexOf(image)
    }
    val context = LocalContext.current
    Box {
        // A null image passes a null URL to the painter, so only the loading background shows.
        val painter = DomoUriPainter(image?.url)
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.domo_loading_color))
                .pointerInput(Unit) {
                    // Everything is read from the remembered holders when the tap fires, so the
                    // preview gets the current post and index.
                    detectTapGestures(
                        onTap = { offset ->
                            val previewImagePreviewer = PostImagePreviewer(
                                postTimeline.value,
                                listener,
                                pageIndex.value,
                            ).also {
                                // The preview calls back with its own current index, which can
                                // differ from the page that was tapped.
                                it.setActionListener(object : PostImagePreviewer.PreviewActionListener {
                                    override fun onSaveImage(activity: AppCompatActivity, index: Int) {
                                        // An index outside the image list saves nothing.
                                        postTimeline.value?.images?.getOrNull(index)?.let {
                                            activity.saveImage(it.url)
                                        }
                                    }

                                    override fun onSaveVideo(activity: AppCompatActivity, index: Int) {
                                        // The index is ignored here: the post's single video URL
                                        // is saved, if there is one.
                                        postTimeline.value?.video?.url?.let { activity.saveVideo(it) }
                                    }
                                })
                            }
                            val images = postTimeline.value?.images?.map {
                                // The preview id is the image's hash code as text, so equal images
                                // produce equal ids.
                                PreviewImage(
                                    it.hashCode().toString(),
                                    it.url,
                                )
                            } ?: emptyList()
                            context.startActivity(
                                PreviewActivity.createIntent(
                                    context,
                                    PreviewActivity.Params(
                                        images,
                                        9,
                                        pageIndex.value,
                                    ),
                                    previewImagePreviewer
                                )
                            )
                        },
                    )
                },
            contentScale = ContentScale.Fit
        )
        // The badge text sits inset 16dp from the top-left corner over the image, with a rounded
        // border.
        if (image?.isLongPicture() == true) {
            Text(
                text = stringResource(id = R.string.domo_long_picture),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .border(
                        BorderStroke(
                            1.dp,
                            colorResource(
                                id = R.color.domo_long_picture_tip_stroke_color
                            )
                        )
                    )
                    .background(
                        colorResource(
                            id = R.color.domo_long_picture_tip_bg
                        )
                    )
                    .padding(
                        vertical = 2.dp,
                        horizontal = 8.dp,
                    ),
                color = Color.White,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Previews the player with no post, which yields an empty pager and no overlays.
 */
@Preview
@Composable
fun PreviewImagesPlayerViewV2() {
    ImagesPlayerViewV2(
        base = null,
        listener = null,
        onClickAIParams = { _: String, _: Int, _: String -> }
    )
}

@Preview
@Composable
private fun PreviewPager() {
    // Previews a single page with no post attached. In that case the index lookup runs against an
    // empty list and yields -1.
    Pager(
        image = DomoImage(
            Uri.parse("https://p1-jj.byteimg.com/tos-cn-i-t2oaga2asx/gold-user-assets/2019/4/24/16a4d54fe322f2f2~tplv-t2oaga2asx-zoom-mark-crop-v2:0:0:160:224.awebp"),
            100,
            100,
        ),
        listener = null,
        base = null,
        onTap = {},
    )
}
