/*
 * Static helpers that set up a DWebView-based browser screen. configureWebView turns on
 * JavaScript, tags the user agent, registers the page bridges and applies dark mode.
 * bindNavigation and attachGestures wire the WebNavigationView and the overscroll container to the
 * web view, and the other helpers act on the currently loaded URL. Login and register messages
 * from a page reach ReloadPageAction and DeferredReloadAction, which move to the web view's thread
 * and reload the current URL with user parameters appended. Objects added with
 * addJavascriptInterface only become visible to a page from its next load, so configureWebView
 * belongs before the first loadUrl.
 */
package com.talribex.community.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.talribex.community.R
import com.talribex.community.UriParser
import com.talribex.community.analytics.Branchcn
import com.talribex.community.common.copyText
import com.talribex.community.toUriOrNull
import com.talribex.community.share.BrowserShareOption
import com.talribex.community.share.ShareHelper
import com.talribex.community.share.ShareImage
import com.talribex.community.share.SharePlatform
import com.talribex.community.share.ShareSource
import com.talribex.community.share.ShareWebPageEntry
import wendu.dsbridge.DWebView
import platform.DimensionUtils

/**
 * WebView 配置管理类
 */
class WebViewConfig {
    /**
     * The companion is named, so Kotlin callers write WebViewConfig.isSchemeAllowed(...) and Java
     * callers go through WebViewConfig.WebViewHelper.
     */
    companion object WebViewHelper {
        private val schemes = listOf("https", "http", "shimonote", "domo", "domoai")

        /**
         * 检查URL是否是允许的scheme
         */
        fun isSchemeAllowed(url: Uri): Boolean {
            return schemes.any { it.uppercase() == url.scheme?.uppercase() }
        }

        /**
         * 处理菜单项点击事件
         */
        fun handleMenuAction(webView: DWebView, type: BrowserShareOption) {
            // Only refresh, copy link and open in browser act here; any other option falls to the
            // empty branch and does nothing.
            when (type) {
                BrowserShareOption.REFRESH -> webView.reload()
                BrowserShareOption.COPY_LINK -> {
                    // Copy and open both do nothing when the web view has no URL or the URL does
                    // not parse as a Uri.
                    webView.url?.toUriOrNull()?.let {
                        DimensionUtils.copyText(webView.context, it.toString())
                    }
                }

                BrowserShareOption.EXPLORER -> {
                    webView.url?.toUriOrNull()?.let {
                        // Hands the page URL to whichever app handles ACTION_VIEW for it.
                        webView.context.startActivity(Intent(Intent.ACTION_VIEW, it))
                    }
                }

                else -> {}
            }
        }

        /**
         * 分享当前页面
         */
        fun shareCurrentPage(
            webView: DWebView,
            fromActivity: AppCompatActivity,
            platform: SharePlatform
        ) {
            // Nothing is shared before a URL is loaded.
            webView.url?.toUriOrNull()?.let { uri ->
                ShareHelper.shareEntry(fromActivity = fromActivity, entry = object : ShareSource {
                    // The entry is built only when ShareHelper asks for it, so title and favicon
                    // are read at that moment. The favicon is the image when present, otherwise
                    // the bundled link drawable is used; a missing title falls back to the URL
                    // text.
                    override fun createEntry(context: Context): ShareWebPageEntry {
                        webView.favicon?.let {
                            return ShareWebPageEntry(
                                uri,
                                webView.title ?: uri.toString(),
                                "",
                                ShareImage(it)
                            )
                        } ?: return ShareWebPageEntry(
                            uri,
                            webView.title ?: uri.toString(),
                            "",
                            ShareImage(R.drawable.link)
                        )
                    }
                }, platform = platform)
            }
        }

        /**
         * 设置导航
         */
        fun bindNavigation(navigationView: WebNavigationView, webView: DWebView) {
            navigationView.setDelegate(object : WebNavigationView.NavigationDelegate {
                override fun onBack() {
                    // The history checks make a tap a no-op at either end of the history.
                    if (webView.canGoBack()) {
                        webView.goBack()
                    }
                }

                override fun onForward() {
                    if (webView.canGoForward()) {
                        webView.goForward()
                    }
                }
            })
        }

        /**
         * Shows or hides the bottom navigation and action bar on vertical flings over the
         * overscroll container. It also fades the provider label in as the overscroll offset
         * grows.
         */
        fun attachGestures(
            overlayAnimationHelper: DomoWebOverlayAnimationHelper,
            decor: OverscrollTouchInterceptor,
            webProviderTextView: TextView
        ) {
            val gestureDetectorCompat =
                GestureDetectorCompat(webProviderTextView.context,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onFling(
                            e1: MotionEvent,
                            e2: MotionEvent,
                            velocityX: Float,
                            velocityY: Float
                        ): Boolean {
                            // Multi-touch gestures such as pinch zoom never toggle the bars.
                            if (e1.pointerCount > 1 || e2.pointerCount > 1) {
                                return false
                            }

                            // Distances are in pixels. A fling from y=500 to y=450 gives swipeUp
                            // 50 > 20, so the bars animate with false. From 450 to 500 they
                            // animate with true, and moves of 20 or less do nothing.
                            val swipeUpDistance = e1.y - e2.y
                            val swipeDownDistance = e2.y - e1.y
                            val threshold = 20f

                            if (swipeUpDistance > threshold) {
                                overlayAnimationHelper.animateBottomNavAndActionBar(webProviderTextView.context, false, true)
                            } else if (swipeDownDistance > threshold) {
                                overlayAnimationHelper.animateBottomNavAndActionBar(webProviderTextView.context, true, true)
                            }

                            // Returning false leaves the fling unconsumed.
                            return false
                        }
                    })

            // Every touch is fed to the detector, and false is returned so the event is not marked
            // as consumed.
            decor.setTouchListener { _, event ->
                gestureDetectorCompat.onTouchEvent(event)
                false
            }

            // 30 dp as a dimension: the overscroll offset at which the label becomes fully opaque.
            val maxOverscroll = DimensionUtils.dp(30)

            decor.setOverScrollUpdateListener { decor, state, offset ->
                if (offset >= 0) {
                    // alpha = offset / maxOverscroll, clamped to 0..1. If maxOverscroll is 90,
                    // offset 45 gives 0.5 and 120 gives 1. Negative offsets skip this and leave
                    // the last alpha in place.
                    webProviderTextView.alpha =
                        minOf(1f, offset / maxOverscroll).coerceAtLeast(0f)
                }
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        fun configureWebView(webView: DWebView) {
            webView.setBackgroundColor(
                ContextCompat.getColor(
                    webView.context, R.color.domo_background
                )
            )
            // JavaScript is needed for the page scripts and for every bridge registered below.
            webView.settings.javaScriptEnabled = true

            // Lets pages open new windows through window.open without a user gesture; the
            // WebChromeClient decides what happens to those windows.
            webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
            webView.settings.setSupportMultipleWindows(true)

            // Configure User-Agent: append Domo
            val pm = webView.context.packageManager
            @Suppress("DEPRECATION")
            val packageInfo = pm.getPackageInfo(webView.context.packageName, 0)
            val versionName = packageInfo.versionName
            val originalUserAgent = webView.settings.userAgentString
            // Keeps the default agent and adds a tag: the default string, then "; Domo/", then
            // versionName. A null versionName appears as the text null.
            val customUserAgent = "$originalUserAgent; Domo/$versionName"
            webView.settings.userAgentString = customUserAgent

            // The login bridge reloads through ReloadPageAction and the register bridge through
            // DeferredReloadAction; both do the same work on the web view's thread.
            val action = ReloadPageAction(webView)
            val loginMessageBridge = LoginMessageBridge(action)

            val deferredReloadAction = DeferredReloadAction(webView)
            val registerMessageBridge = RegisterMessageBridge(deferredReloadAction)

            // A DSBridge object with no namespace, so pages call domoUserInfo by its bare name
            // through the DSBridge JS API.
            webView.addJavascriptObject(DomoUserInfoBridge(), null)
            // Plain interfaces appear to the page as window globals, for example
            // linkLoginListener.postMessage(text).
            webView.addJavascriptInterface(loginMessageBridge, "linkLoginListener")
            webView.addJavascriptInterface(registerMessageBridge, "linkRegListener")
            webView.addJavascriptInterface(ShareSchemeBridge(webView.context), "linkShareListener")
            // An AbstractMethodError from the dark-mode calls is only logged, so the setup already
            // done above is kept.
            try {
                // Forced darkening follows the app's dark mode at setup time; a later theme change
                // is not picked up here.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(
                        webView.settings, if (DimensionUtils.isDarkMode(webView.context)) {
                            WebSettingsCompat.FORCE_DARK_ON
                        } else {
                            WebSettingsCompat.FORCE_DARK_OFF
                        }
                    )
                }
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    // Darkening is limited to the page's own dark theme instead of the WebView's
                    // algorithmic darkening.
                    WebSettingsCompat.setForceDarkStrategy(
                        webView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                    )
                }
            } catch (e: AbstractMethodError) {
                e.printStackTrace()
            }
        }

        /**
         * Reloads the current page after a register message.
         */
        private class DeferredReloadAction(private val webView: DWebView) : () -> Unit {
            /**
             * JavascriptInterface methods run on a WebView background thread, so loading has to be
             * posted to the view's UI thread.
             */
            override fun invoke() {
                webView.post {
                    postReload(webView)
                }
            }

            private fun postReload(webView: DWebView) {
                val runnable = Runnable {
                    loadCurrentUrl(webView)
                }
                // The runnable runs at once inside the posted block and adds no delay beyond the
                // post itself.
                runnable.run()
            }

            private fun loadCurrentUrl(webView: DWebView) {
                // With no current URL there is nothing to reload.
                webView.url?.let { currentUrl ->
                    val newUri = UriParser.parseUri(currentUrl)
                    val decoratedUri = Branchcn.appendUserParams(newUri)
                    // User parameters are appended to the parsed URL; when the decorated result is
                    // null, the original URL string is loaded unchanged.
                    val urlToLoad = decoratedUri?.toString() ?: currentUrl
                    webView.loadUrl(urlToLoad)
                }
            }
        }

        /**
         * Reloads the current page after a login message.
         */
        private class ReloadPageAction(private val webView: DWebView) : () -> Unit {
            override fun invoke() {
                webView.post {
                    reloadPage(webView)
                }
            }

            private fun reloadPage(webView: DWebView) {
                // Same reload as DeferredReloadAction.loadCurrentUrl: a null URL skips it,
                // otherwise the URL with user parameters appended is loaded.
                webView.url?.let { currentUrl ->
                    val newUri = UriParser.parseUri(currentUrl)
                    val decoratedUri = Branchcn.appendUserParams(newUri)
                    val urlToLoad = decoratedUri?.toString() ?: currentUrl
                    webView.loadUrl(urlToLoad)
                }
            }
        }
    }
}
