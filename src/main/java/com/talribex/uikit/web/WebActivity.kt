/*
 * Hosts a DWebView page under a navigation bar and shows a logo animation while pages load.
 * onCreate sets the status and navigation bar colors and enables JavaScript and multiple windows.
 * It also adds a centered loading view, installs clients that forward page start, resource, finish
 * and error events to the open hooks, and loads the URL from EXTRA_URL if one is present. A
 * NavigationBarPaddingHelper sets the root layout's bottom padding to each reported inset.
 * Subclasses can change loading through loadUrl and the onLoad hooks.
 */
package com.talribex.uikit.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.R
import databinding2.WebActivityBinding
import wendu.dsbridge.DWebView

open class WebActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "url"
    }

    private fun isDarkMode(context: Context): Boolean {
        // The night bits are masked out of uiMode. Only UI_MODE_NIGHT_YES counts as dark, so an
        // undefined night mode is treated as light.
        val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    private fun applyStatusBarColor(activity: Activity, @ColorRes colorRes: Int) {
        var fixedColorRes = colorRes
        // On API 23 and later, the requested color is kept and only the icon tint is switched.
        // Below that, light mode falls back to black and dark mode keeps colorRes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(activity, isDarkMode(activity))
        } else {
            fixedColorRes = when (isDarkMode(activity)) {
                false -> android.R.color.black
                else -> colorRes
            }
        }
        activity.window.apply {
            // statusBarColor is drawn only when translucent status is off and the window draws the
            // system bar backgrounds.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = activity.resources.getColor(fixedColorRes)
        }
    }

    private fun setLightStatusBar(activity: Activity, isDarkMode: Boolean) {
        val decorView = activity.window.decorView
        val systemUiVisibility = decorView.systemUiVisibility
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = when (isDarkMode) {
            // Dark mode clears the light-status-bar flag and light mode sets it, and all other
            // flags are kept.
            true -> systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            else -> systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private lateinit var binding : WebActivityBinding

    val navigationBar: NavigationBar
        get() = binding.navigationBar

    val rootLayout: RelativeLayout
        get() = binding.root

    val webView: DWebView
        get() = binding.webview

    /**
     * This view is created in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingView: DimoLogoView

    /**
     * The loading view is hidden again by onLoadFinished or by onReceivedError.
     */
    open fun loadUrl(url: String) {
        loadingView.visibility = View.VISIBLE
        loadingView.beginAnimation()
        webView.loadUrl(url)
    }

    open fun onResourceLoaded(view: WebView?, url: String?) {}

    open fun onLoadFinished(view: WebView?, url: String?) {
        loadingView.visibility = View.INVISIBLE
        loadingView.stopAnimator()
    }

    open fun onLoadStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Make sure loading view is showing while the WebView is loading a page.
        if (loadingView.visibility != View.VISIBLE) {
            loadingView.visibility = View.VISIBLE
            loadingView.beginAnimation()
        }
    }

    private var keyboardListener: NavigationBarPaddingHelper? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(this, R.color.dimo_background)
        binding = WebActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navigationBar.applyBarColors(R.color.dimo_background)
        navigationBar.toolbar.title = ""
        setSupportActionBar(navigationBar.toolbar)
        binding.webview.setBackgroundColor(ContextCompat.getColor(this, R.color.dimo_background))
        @Suppress("DEPRECATION")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        @Suppress("DEPRECATION")
        supportActionBar?.setDisplayShowHomeEnabled(true)
        webView.settings.javaScriptEnabled = true
        // Together with multiple-window support, this lets pages request new windows, which
        // onCreateWindow below handles.
        webView.settings.javaScriptCanOpenWindowsAutomatically = true;
        webView.settings.setSupportMultipleWindows(true);

        loadingView = DimoLogoView(this)
        loadingView.foregroundColor = resources.getColor(R.color.web_loading_foreground)
        loadingView.visibility = View.INVISIBLE
        // The loading view is added after the inflated content, so it draws above the earlier
        // children of the root layout.
        rootLayout.addView(loadingView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        (loadingView.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)

        webView.webViewClient = object : WebViewClient() {
            // This always returns true, so the WebView never navigates on its own. A null URL is
            // dropped. tel: and mailto: go to another app via ACTION_VIEW, and are dropped if
            // nothing handles them. Every other URL is loaded in this same view.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    return true
                } else if (url.startsWith("tel:", true) || url.startsWith("mailto:", true)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        this@WebActivity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                } else {
                    view?.loadUrl(url)
                }

                return true
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                onResourceLoaded(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                onLoadFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                onLoadStarted(view, url, favicon)
            }

            // Only the main-frame error overload is overridden. It hides the loading view but does
            // not call onLoadFinished.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                this@WebActivity.loadingView.visibility = View.INVISIBLE
                this@WebActivity.loadingView.stopAnimator()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // When the reported title equals the page URL, the bar text is left unchanged.
                if (view?.url != title) {
                    navigationBar.text = view?.title
                }
            }

            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // The URL under the last touch opens in a new WebActivity, under the same "url"
                // key as EXTRA_URL. Returning false means the WebView creates no child window.
                // Nothing opens when the hit test gives no URL.
                val href = view?.hitTestResult?.extra
                if (href != null) {
                    val ctx = view.context
                    val intent = Intent(this@WebActivity, WebActivity::class.java)
                    intent.putExtra("url", href)
                    ctx?.startActivity(intent)
                }
                return false;
            }
        }
        val pi = packageManager.getPackageInfo(packageName, 0)
        // The app's version name is appended to the default user agent string, which keeps its
        // original text.
        webView.settings.userAgentString += "; DalvoTia/" + pi.versionName
        val url = intent.getStringExtra(EXTRA_URL)
        if (url != null) {
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.visibility = View.VISIBLE
                loadingView.beginAnimation()
            }
            loadUrl(url)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isDarkMode(this)) {
            // On API 26 and later in light mode, all system UI flags on the root are replaced with
            // the light navigation bar flag alone.
            rootLayout.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        keyboardListener = NavigationBarPaddingHelper(this, rootLayout, object : NavigationBarPaddingHelper.PaddingListener {
            override fun onPaddingChanged(padding: Int) {
                // Only the bottom padding follows the inset, and the left, top and right padding
                // are reset to 0.
                rootLayout.setPadding(0, 0, 0, padding)
            }
        })

        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Page darkening follows the app's night mode wherever the WebView supports it.
            WebSettingsCompat.setForceDark(webView.settings, if (isDarkMode(this)) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
        }
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
            // The strategy limits darkening to the page's own dark theme.
            WebSettingsCompat.setForceDarkStrategy(webView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
        }

        window.navigationBarColor = resources.getColor(R.color.dimo_background)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button closes this activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
