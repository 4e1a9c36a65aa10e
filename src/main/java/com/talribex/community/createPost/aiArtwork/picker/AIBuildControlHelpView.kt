/*
 * Shows a help page in a WebView under a titled top bar, with a 2dp progress strip above the page
 * while it loads. The WebView's two clients write page state and progress back into remembered
 * Compose state, and that state decides whether the strip is a progress bar or a plain spacer. The
 * progress is capped at 0.9, so the bar never looks full; it is only replaced when the page
 * finishes loading. A short vertical gradient is drawn over the bottom edge of the page.
 */
package com.talribex.community.createPost.aiArtwork.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.common.compose.DomoTopAppBar
import com.talribex.community.common.compose.TipsCallbacks
import com.talribex.community.usercenter.HelpUrls

/**
 * Renders the view with the help home URL and no top bar callbacks.
 */
@Composable
private fun AIBuildControlHelpPreview() {
    AIBuildControlHelpView(HelpUrls.helpHomeUrl.toString())
}

@Composable
fun AIBuildControlHelpView(
    url: String,
    tipsCallbacks: TipsCallbacks? = null
) {
    // Starts as LOADING so the bar shows before the WebView reports its first page start.
    var loadState by remember { mutableStateOf(LoadState.LOADING) }
    // Starts at 0.1 so part of the bar is filled at once, instead of showing an empty track until
    // the first progress event.
    var progress by remember { mutableStateOf(0.1f) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DomoTopAppBar(
            title = stringResource(id = R.string.domo_tutorial),
            callbacks = tipsCallbacks
        )
        // Both branches take the same 2dp height, so the WebView below does not shift when loading
        // ends.
        if (loadState == LoadState.LOADING) {
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = colorResource(id = R.color.domo_static_green),
                trackColor = colorResource(id = R.color.separator_view_color)
            )
        } else {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(colorResource(id = R.color.domo_background))
            )
        }

        // weight(1f) gives this box all the height left under the bar and strip, and clipToBounds
        // keeps the WebView and overlay inside it.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            AndroidView(
                factory = { context ->
                    android.webkit.WebView(context).apply {
                        layoutParams = android.view.ViewGroup.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // The factory runs once, but these lambdas write through the remembered
                        // state delegates, so each callback still triggers recomposition of the
                        // strip.
                        webViewClient = LoadStateWebViewClient {
                            loadState = it
                        }
                        // Caps progress at 0.9: a reported 100 becomes min(1.0, 0.9) = 0.9, and
                        // the bar is hidden only when onPageFinished sets NORMAL.
                        webChromeClient = ProgressWebChromeClient(0.90f) {
                            progress = it
                        }
                        loadUrl(url)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { webView -> webView.loadUrl(url) }
            )

            // Gradient overlay
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                colorResource(id = R.color.ai_build_control_picker_gradient_start_color),
                                colorResource(id = R.color.ai_build_control_picker_gradient_end_color)
                            )
                        )
                    )
            )
        }
    }
}
