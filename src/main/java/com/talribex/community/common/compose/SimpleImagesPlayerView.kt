/*
 * Shows a list of images as a horizontal pager with a dot indicator and a page counter, and opens
 * a full-screen Mojito viewer over the same list when a page is tapped. SimpleImagesPlayerView
 * owns the pager state and an indicatorsVisible flag. Each page is drawn by Pager, which reports
 * back through its onClick lambda only when the viewer closes, and the caller sets the flag true
 * again. A timed effect clears the flag eight seconds after the current page changes, which hides
 * both the dots and the counter.
 */
package com.talribex.community.common.compose

import android.view.View
import androidx.annotation.ColorRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.talribex.community.R
import com.talribex.community.DomoUriPainter
import com.talribex.community.service.model.DomoImage
import kotlinx.coroutines.delay
import net.mikaelzero.mojito.Mojito
import net.mikaelzero.mojito.MojitoView
import net.mikaelzero.mojito.impl.DefaultPercentProgress
import net.mikaelzero.mojito.impl.DefaultTargetFragmentCover
import net.mikaelzero.mojito.interfaces.OnMojitoListener

/**
 * Draws one page: the image over a colorRes background, plus an extra label when the image is a
 * long picture. A single tap opens the viewer over the whole images list, starting at this image's
 * position.
 */
@Composable
private fun Pager(
    image: DomoImage?,
    onClick: () -> Unit,
    images: List<DomoImage>,
    contentScale: ContentScale?,
    @ColorRes colorRes: Int
) {
    // Holds the position handed to the viewer. It keeps its last value when image is null. For
    // images [a, b, c] and image c, indexOf gives 2. If the list holds duplicates, the first match
    // wins. An image not in the list gives -1.
    var currentPage by remember {
        mutableIntStateOf(0)
    }
    if (image != null) {
        currentPage = images.indexOf(image)
    }

    val context = LocalContext.current
    Box {
        // When the caller passes no contentScale, a single image uses Crop to fill the frame, and
        // two or more images use Fit. For example, with 3 images and a null contentScale, each
        // page uses Fit.
        Image(
            painter = DomoUriPainter(image?.url),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = colorRes))
                .domoSingleClickable(onClick = {
                    Mojito.start(context) {
                        // The URL list follows the order of images, so the position from indexOf
                        // points at the tapped image.
                        urls(images.map { item -> item.url.toString() })
                        position(currentPage)
                        views(null)
                        fragmentCoverLoader { DefaultTargetFragmentCover() }
                        //loading动画
                        progressLoader { DefaultPercentProgress() }
                        // Only onMojitoViewFinish does anything; the other overrides are left empty.
                        setOnMojitoListener(object : OnMojitoListener {
                            override fun onDrag(view: MojitoView, moveX: Float, moveY: Float) {

                            }

                            override fun onLongClick(
                                fragmentActivity: androidx.fragment.app.FragmentActivity?,
                                view: View,
                                x: Float,
                                y: Float,
                                position: Int
                            ) {

                            }

                            override fun onStartAnim(position: Int) {

                            }

                            override fun onShowFinish(mojitoView: MojitoView, showImmediately: Boolean) {

                            }

                            // This is the only path back to the caller, so the caller's onClick
                            // runs when the viewer closes, not when the page is tapped.
                            override fun onMojitoViewFinish(pagePosition: Int) {
                                onClick()
                            }

                            override fun onViewPageSelected(position: Int) {

                            }

                            override fun onClick(view: View, x: Float, y: Float, position: Int) {

                            }

                            override fun onLongImageMove(ratio: Float) {

                            }


                        })
                    }
                }),
            contentScale = contentScale ?: if (images.size < 2) ContentScale.Crop else ContentScale.Fit
        )
        // The label sits inside the Box's default top-start alignment, padded 16 dp in from that
        // corner.
        if (image?.isLongPicture() == true) {
            Text(
                text = stringResource(R.string.domo_long_picture),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .border(
                        BorderStroke(
                            1.dp,
                            colorResource(id = R.color.domo_long_picture_tip_stroke_color)
                        )
                    )
                    .background(colorResource(id = R.color.domo_long_picture_tip_bg))
                    .padding(8.dp, 2.dp),
                color = Color.White,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Pages through images edge to edge, with a 1-based counter and dots overlaid. The overlays appear
 * only when there is more than one image and the indicators have not yet timed out.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun SimpleImagesPlayerView(
    modifier: Modifier = Modifier,
    images: List<DomoImage>,
    contentScale: ContentScale? = null,
    @ColorRes colorRes: Int = R.color.domo_loading_color
) {
    val pagerState = rememberPagerState()

    // Keying the state on currentPage creates a fresh true value on every page change, so swiping
    // brings hidden indicators back without any explicit reset.
    var indicatorsVisible by remember(pagerState.currentPage) {
        mutableStateOf(true)
    }

    // Hide the indicators 8 seconds after the page last changed
    if (indicatorsVisible) {
        // The effect is in composition only while the flag is true, and it restarts whenever
        // currentPage changes. When the viewer's close callback sets the flag true again, the
        // effect enters composition again and starts a new 8000 ms delay.
        LaunchedEffect(pagerState.currentPage) {
            delay(8000)
            indicatorsVisible = false
        }
    }
    Box(modifier = modifier) {
        // The pager has exactly images.size pages, so an empty list shows nothing. getOrNull hands
        // Pager a null image instead of throwing for an index outside the list.
        HorizontalPager(
            count = images.size,
            modifier = Modifier.fillMaxWidth(),
            state = pagerState
        ) { index ->
            Pager(images.getOrNull(index), {
                // Runs only from the viewer listener's onMojitoViewFinish callback. It restores the indicators,
                // which restarts the hide timer.
                indicatorsVisible = true
            }, images, contentScale, colorRes)
        }
        // With zero or one image, or after the timeout, neither the dots nor the counter is
        // composed.
        if (images.size > 1 && indicatorsVisible) {
            // A full-width gradient strip pinned to the bottom. Its top padding of 28 dp is larger
            // than the bottom padding of 12 dp, which leaves room above the dots.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                colorResource(id = R.color.indicators_bg_end_color),
                                colorResource(id = R.color.indicators_bg_start_color)
                            )
                        )
                    )
                    .padding(top = 28.dp, bottom = 12.dp)
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.Center
            ) {
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    pageCount = images.size,
                    activeColor = Color.White
                )
            }
            // currentPage is 0-based, so the counter adds 1. The first of 5 pages reads "1/5".
            Text(
                text = "${pagerState.currentPage + 1}/${images.size}",
                modifier = Modifier
                    .padding(top = 16.dp, end = 16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(colorResource(id = R.color.images_player_indicators_text_bg))
                    .padding(8.dp, 2.dp)
                    .align(Alignment.TopEnd),
                color = Color.White,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
