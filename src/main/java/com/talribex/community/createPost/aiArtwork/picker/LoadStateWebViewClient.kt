/*
 * Turns WebView page events into LoadState values for a listener the caller supplies. A page start
 * sends LOADING, and a page finish sends NORMAL.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talribex.community.LoadState

class LoadStateWebViewClient(
    private val onLoadStateChanged: (LoadState) -> Unit
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        onLoadStateChanged(LoadState.NORMAL)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        onLoadStateChanged(LoadState.LOADING)
    }
}
