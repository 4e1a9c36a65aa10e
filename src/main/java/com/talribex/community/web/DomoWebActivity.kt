/*
 * Shows a DWebView with a progress bar, a provider label, a bottom navigation bar and a share
 * button. A URL, a feedback flag and an optional more-button flag arrive as intent extras built by
 * createIntent. onCreate reads the URL first, and loadUrl parses flags from its query, so an
 * explicit more-button extra read afterwards wins. The WebView and Chrome clients forward page
 * events to open hooks that subclasses can override, and links asking for a new window open
 * another instance of this activity. WebViewHelper.attachGestures wires the overlay helper, the
 * overscroll interceptor and the provider label together.
 */
package com.talribex.community.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.ui.binding2.WebActivityBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.UriParser
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.share.BrowserShareOption
import com.talribex.community.share.ShareOptionsView
import com.talribex.community.share.SharePlatform
import com.talribex.uikit.web.NavigationBarPaddingHelper
import com.talribex.community.web.WebViewConfig.WebViewHelper
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import wendu.dsbridge.DWebView

@StabilityInferred(parameters = 0)
open class DomoWebActivity : AppCompatActivity(), ShareOptionsView.OptionClickListener<BrowserShareOption>, DomoWebOverlayAnimationHelper.OverlayHost {
    /**
     * Backed by the binding, so it must not be read before onCreate assigns binding.
     */
    protected val webView: DWebView
        get() = binding.webView

    private lateinit var binding: WebActivityBinding
    /**
     * Copied from the intent in onCreate and passed on to any activity opened for a new-window
     * request.
     */
    private var showFeedbackButton: Boolean = false
    private var moreButtonHidden = false
    /**
     * Keeps the flag and the button's visibility in step; INVISIBLE keeps the button's space in
     * the layout.
     */
    protected var isMoreButtonHidden: Boolean
        get() = moreButtonHidden
        set(value) {
            moreButtonHidden = value
            binding.moreButton.visibility = if (value) View.INVISIBLE else View.VISIBLE
        }

    /**
     * Empty hook called for each resource the WebView loads; subclasses override it.
     */
    open fun onResourceLoaded(view: WebView?, url: String?) { }

    /**
     * Hides the progress bar and enables back and forward from the WebView's history; a null view
     * disables both.
     */
    open fun onPageFinishedLoading(view: WebView?, url: String?) {
        binding.progressBar.visibility = View.INVISIBLE
        binding.navigationView.canBack = view?.canGoBack() == true
        binding.navigationView.canForward = view?.canGoForward() == true
    }

    /**
     * When both scheme and host are present, the label shows only the scheme, "://" and the host,
     * dropping path and query. Otherwise it shows the whole parsed URI, or is cleared when parsing
     * gives null.
     */
    open fun onPageStartedLoading(view: WebView?, url: String?, favicon: Bitmap?) {
        val uri = UriParser.parseUri(url)

        if (uri != null && !uri.scheme.isNullOrEmpty() && !uri.host.isNullOrEmpty()) {
            binding.webProviderTextView.text = getString(R.string.domo_web_provider_format, uri.scheme + "://" + uri.host)
        } else if (uri != null) {
            binding.webProviderTextView.text = getString(R.string.domo_web_provider_format, uri)
        } else {
            binding.webProviderTextView.text = null
        }

        if (binding.progressBar.getVisibility() != View.VISIBLE) {
            binding.progressBar.setVisibility(View.VISIBLE)
        }
    }

    override val actionBarView: View
        get() = binding.actionBar

    override val navigationView: View
        get() = binding.navigationView

    private lateinit var decor: OverscrollTouchInterceptor
    private var insetsListener: NavigationBarPaddingHelper? = null
    private lateinit var overlayAnimationHelper: DomoWebOverlayAnimationHelper

    /**
     * Switches the overscroll interceptor on or off; decor is a lateinit set at the end of
     * onCreate, so calling this earlier throws.
     */
    fun setDecorAttached(attached: Boolean) {
        if (attached) {
            decor.attach()
        } else {
            decor.detach()
        }
    }

    open override fun onPlatformSelected(platform: SharePlatform) {
        WebViewHelper.shareCurrentPage(webView, this, platform)
    }

    /**
     * Offers the BrowserShareOption items, with this activity serving as the option listener.
     */
    private fun showShareDialog() {
        DomoBottomSheetDialogUtils.showShareDialog(this, this, BrowserShareOption.items)
    }

    override fun onOptionClick(item: BrowserShareOption) {
        WebViewHelper.handleMenuAction(webView, item)
    }

    /**
     * Overlay host callback: the title and the more button take turns, and the title shows only
     * while the bar is hidden. A more button hidden by flag stays hidden when the bar comes back.
     */
    override fun setActionBarShown(shown: Boolean) {
        if (shown) {
            val actionBar = getSupportActionBar()
            actionBar?.setHomeButtonEnabled(true)
            binding.moreButton.visibility = if (moreButtonHidden) View.INVISIBLE else View.VISIBLE
            binding.titleTextView.visibility = View.INVISIBLE
        } else {
            val actionBar = getSupportActionBar()
            actionBar?.setHomeButtonEnabled(false)
            binding.moreButton.visibility = View.INVISIBLE
            binding.titleTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Reads two flags from the URL's query before loading. A null result for either flag leaves
     * the current state untouched, so a URL without them keeps earlier settings.
     */
    open fun loadUrl(url: String) {
        val uri = Uri.parse(url)
        val sharableQueryParameter = uri.getBooleanQueryParameter(DomoWebFeature.SHARABLE.raw)
        if (sharableQueryParameter != null) {
            isMoreButtonHidden = !sharableQueryParameter
        }

        val disableBottomNavQueryParameter = Uri.parse(url).getBooleanQueryParameter(DomoWebFeature.DISABLE_BOTTOM_NAV.raw)
        if (disableBottomNavQueryParameter != null) {
            // GONE, unlike INVISIBLE, frees the bar's space for the web content.
            navigationView.visibility = if (disableBottomNavQueryParameter) View.GONE else View.VISIBLE
        }

        binding.progressBar.visibility = View.VISIBLE
        webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are passed on to the share provider when one is set.
        DimoCommunity.shareProvider?.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.domo_background)

        binding = WebActivityBinding.inflate(getLayoutInflater())
        overlayAnimationHelper = DomoWebOverlayAnimationHelper(this)
        setContentView(binding.root)

        binding.actionBar.title = ""
        setSupportActionBar(binding.actionBar)

        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        getSupportActionBar()?.setHomeButtonEnabled(true)

        // Logs the post-link click event on every creation of this activity, including recreation.
        DimoCommunity.analyticsProvider?.trackEvent(AnalyticsEvent.CLICK_POST_LINK.eventName, null)

        WebViewHelper.configureWebView(webView)

        webView.setWebViewClient(object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                onResourceLoaded(view, url)
            }

            // Returning true every time means the WebView never navigates on its own. A missing
            // request or a disallowed scheme is dropped. Other URLs are reloaded via view.loadUrl,
            // which bypasses the activity's loadUrl, so query flags are not re-read.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url ?: return true

                // Phone and mail links are handed to the system
                if (url.scheme == "tel" || url.scheme == "mailto") {
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Log.e(TAG, "cannot open url: $url, error: $e")
                    }
                    return true
                }

                if (!WebViewHelper.isSchemeAllowed(url)) {
                    return true
                }
                view?.loadUrl(url.toString())
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onPageStartedLoading(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                onPageFinishedLoading(view, url)
            }

            // Any failed request, including one for a subresource, hides the progress bar; nothing
            // else is shown.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                binding.progressBar.visibility = View.INVISIBLE
            }
        })

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The WebView reports progress from 0 to 100, fed straight into the bar.
                binding.progressBar.progress = newProgress
            }

            // Opens the tapped link, taken from the hit test result, in a new instance of this
            // activity with the same feedback and more-button settings. Returning false tells the
            // WebView no window was created. Without a hit test extra, nothing opens.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                val webView = view ?: return false
                val extra = webView.hitTestResult.extra ?: return false
                val context = webView.context

                val intent = createIntent(
                    this@DomoWebActivity,
                    extra,
                    showFeedbackButton,
                    this@DomoWebActivity.isMoreButtonHidden,
                )
                context?.startActivity(intent)

                return false
            }
        })

        run {
            val url = intent.getStringExtra(URL_KEY)
            if (url != null) {
                if (binding.progressBar.getVisibility() != View.VISIBLE) {
                    binding.progressBar.setVisibility(View.VISIBLE)
                }

                loadUrl(url)
                // The title shows the URL's host; it is visible only while the action bar is
                // hidden.
                binding.titleTextView.text = Uri.parse(url).host
            }
        }

        run {
            val isShow = intent.getBooleanExtra(SHOW_FEEDBACK_BUTTON_KEY, false)
            showFeedbackButton = isShow
            // The feedback button and the overlay suspension both need the intent flag and this
            // app's package in the allowed list.
            binding.navigationView.showFeedbackButton = isShow && DimoCommunity.allowedPackages.contains(packageName)
            overlayAnimationHelper.setSuspended(isShow && DimoCommunity.allowedPackages.contains(packageName))
        }

        run {
            val extra = intent.getExtras()
            if (extra != null) {
                // This runs after loadUrl, so an explicit intent extra overrides the sharable
                // query parameter.
                if (extra.containsKey(HIDDEN_MORE_BUTTON_KEY)) {
                    isMoreButtonHidden = intent.getBooleanExtra(HIDDEN_MORE_BUTTON_KEY, false)
                }
            }
        }

        run {
            val root = binding.root
            // Pads the root's bottom by the navigation bar size the helper reports, so content is
            // not drawn under it.
            insetsListener = NavigationBarPaddingHelper(this, root, object : NavigationBarPaddingHelper.PaddingListener {
                override fun onPaddingChanged(padding: Int) {
                    binding.root.setPadding(0, 0, 0, padding)
                }
            })
        }

        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.domo_background))

        val moreButton = binding.moreButton
        // Debounced so quick repeated taps do not stack several share dialogs.
        moreButton.setDebouncedClickListener() {
            showShareDialog()
        }

        // Connects the bottom navigation controls to this WebView.
        WebViewHelper.bindNavigation(binding.navigationView, webView)

        // Created after the WebView has its clients and settings; setDecorAttached depends on this
        // assignment.
        decor = OverscrollTouchInterceptor(WebViewOverscrollAdapter(webView))
        WebViewHelper.attachGestures(overlayAnimationHelper, decor, binding.webProviderTextView)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The up arrow closes this activity instead of going back in the page history.
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {
        const val TAG: String = "DomoWebActivity"

        /** The form callers reach createIntent by. */
        val factory: Companion get() = this

        private const val URL_KEY = "url"
        private const val SHOW_FEEDBACK_BUTTON_KEY = "extra_key_is_show_feedback_button"
        private const val HIDDEN_MORE_BUTTON_KEY = "extra_key_is_hidden_more_button"

        /**
         * The feedback flag is always stored, but the more-button flag only when non-null. A null
         * lets the URL's query flag decide in onCreate.
         */
        fun createIntent(context: Context, urlString: String, isShowFeedbackButton: Boolean = false, isHiddenMoreButton: Boolean? = null): Intent {
            val intent = Intent(context, DomoWebActivity::class.java)
            intent.putExtra(URL_KEY, urlString)
            intent.putExtra(SHOW_FEEDBACK_BUTTON_KEY, isShowFeedbackButton)
            if (isHiddenMoreButton != null) {
                intent.putExtra(HIDDEN_MORE_BUTTON_KEY, isHiddenMoreButton)
            }
            return intent
        }
    }
}
