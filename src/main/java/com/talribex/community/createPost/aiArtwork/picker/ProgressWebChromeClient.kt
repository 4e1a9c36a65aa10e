/*
 * Forwards WebView loading progress as a fraction that never exceeds maxProgress. For example, a
 * reported 100 with a cap of 0.9 is sent as 0.9.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient(
    private val maxProgress: Float,
    private val onProgressChanged: (Float) -> Unit
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // WebView reports 0..100, the indicator expects a fraction
        onProgressChanged(minOf(newProgress / 100f, maxProgress))
    }
}
