package com.talribex.community.web

import android.view.View
import android.webkit.WebView
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter

/**
 * An overscroll adapter for a [WebView].
 *
 * @param webView The [WebView] the overscroll effect is applied to
 */
class WebViewOverscrollAdapter(private val webView: WebView) : IOverScrollDecoratorAdapter {

    /**
     * The web view itself is returned, so the decorator moves the whole web view when
     * overscrolling.
     */
    override fun getView(): View = webView

    // Always false for the web view
    override fun isInAbsoluteEnd(): Boolean = false

    // True while the page cannot scroll further up
    override fun isInAbsoluteStart(): Boolean = !webView.canScrollVertically(-1)
}
