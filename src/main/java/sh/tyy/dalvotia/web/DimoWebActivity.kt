/*
 * Hosts web pages in a web activity, lets page script drive navigation, sharing and calendar
 * reminders through a registered bridge, and can swap the native navigation bar for floating
 * buttons. onCreate builds the loading HUD and registers the bridge with this activity as its
 * delegate, so bridge calls come back to scheduleReminder, share and onClose. Reminder requests
 * store a completion callback in a field, ask for calendar permissions, and report the outcome
 * through that field. Share requests either go straight to one platform or open a bottom-sheet
 * picker, and both paths end in shareWithPlatform, which shows the HUD while a share runs.
 */
package sh.tyy.dalvotia.web

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.PermissionRequesterWithRationale
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.web.WebActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest
import platform.DimensionUtils
import reminder.ReminderScheduler
import dalvotia.app.LinkParam
import dalvotia.app.R
import dalvotia.app.getBooleanParam
import sh.tyy.dalvotia.notice.model.Reminder
import sh.tyy.dalvotia.settings.InstalledAppChecker
import dalvotia.share.SharePlatformView
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.tycore.common.dismissSafely

/**
 * Serves as both the bridge delegate and the listener for the floating navigation buttons, so both
 * route back and close actions through the same web view.
 */
open class DimoWebActivity : WebActivity(), NavigationBridge.DelegateBase,
    NavigationButtonGroup.NavigationListener {
    /**
     * Stays null unless a loaded URL asked to hide the navigation bar; every use of it is
     * null-safe for that reason.
     */
    private var navigationButtons: NavigationButtonGroup? = null
    /**
     * Set in onCreate, so onResume and the share callbacks must not run before it.
     */
    private lateinit var hud: Dialog
    /**
     * Holds the callback from the latest scheduleReminder call, which is invoked once the
     * permission request is denied or the reminder is added; a later request overwrites it.
     */
    private var completion: ((Throwable?) -> Unit)? = null
    override
    fun onClose() {
        finish()
    }

    override fun loadUrl(url: String) {
        val uri = Uri.parse(url)
        // The bar is hidden only when the parameter parses to false: a false value gives !(false)
        // = true, and a missing value falls back to true and gives !(true) = false, so the bar
        // stays visible.
        val hideNavigation =
            !(uri.getBooleanParam(LinkParam.NAVIGATION_BAR_VISIBLE) ?: true)
        if (hideNavigation) {
            DimensionUtils.setTranslucentStatusBar(this)
            navigationBar.visibility = View.GONE
            val navigationButtons = NavigationButtonGroup(this)
            rootLayout.addView(navigationButtons, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            val params = navigationButtons.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            params.leftMargin = DimensionUtils.dpToPx(16f)
            // Places the buttons below the status bar, which the translucent status bar above
            // leaves the page drawn under, with 6 more before the dpToPx conversion.
            params.topMargin = DimensionUtils.dpToPx(DimensionUtils.getStatusBarHeight(resources) + 6f)
            navigationButtons.layoutParams = params
            navigationButtons.setNavigationButtonGroupListener(this)
            // Sets the starting back state here; the three load callbacks below refresh it as the
            // history changes.
            navigationButtons.canGoBack = this.webView.canGoBack()
            this.navigationButtons = navigationButtons
            DimensionUtils.setStatusBarColor(this, android.R.color.transparent)
        }
        super.loadUrl(url)
    }

    override fun onResourceLoaded(webView: WebView?, url: String?) {
        super.onResourceLoaded(webView, url)
        // The same refresh runs on load start, resource load and load finish, so the back button
        // tracks the history through each stage of a navigation.
        navigationButtons?.canGoBack = this.webView.canGoBack()
    }

    override fun onLoadFinished(webView: WebView?, url: String?) {
        super.onLoadFinished(webView, url)
        navigationButtons?.canGoBack = this.webView.canGoBack()
    }

    override fun onLoadStarted(webView: WebView?, url: String?, icon: Bitmap?) {
        super.onLoadStarted(webView, url, icon)
        navigationButtons?.canGoBack = this.webView.canGoBack()
    }

    override fun scheduleReminder(reminder: Reminder, completion: (Throwable?) -> Unit) {
        // Must be stored before launching, because the denial handler and addReminder both read
        // this field instead of taking the callback as an argument.
        this.completion = completion
        constructCalendarPermissionsRequest(
            onPermissionGranted = { addReminder(reminder) }
        ).launch()
    }

    override fun share(
        url: String,
        title: String?,
        description: String?,
        image: String?,
        platform: SharePlatformView.Platform?
    ) {
        // Counted on every share request before the target is resolved, including requests that
        // later stop, such as a missing QQ install.
        StatisticsTracker.reportShareInvitation()
        // A given platform skips the picker; a null one lets the user choose.
        if (platform != null) {
            shareWithPlatform(platform, url, title, description, image)
        } else {
            showSharePicker(url, title, description, image)
        }
    }

    override fun onBack() {
        // Unlike onBackPressed, this does nothing when there is no history, so the button never
        // closes the activity.
        if (this.webView.canGoBack()) {
            this.webView.goBack()
        }
    }

    override fun onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before the bridge is registered, so the HUD exists before any page script can
        // start a share.
        hud = DimoLogoView.createHudDialog(this)
        val bridge = NavigationBridge(this)
        bridge.setDelegate(this)
        // Exposes the bridge to page script, with this activity answering its calls as the
        // delegate set just above.
        webView.addJavascriptObject(bridge, null)
    }

    override fun onResume() {
        super.onResume()
        // Clears a HUD that is still up from a share when the user comes back to this activity.
        if (hud.isShowing) {
            hud.dismiss()
        }
    }

    private fun constructCalendarPermissionsRequest(
        onNeverAskAgain: (() -> Unit)? = null,
        onPermissionGranted: () -> Unit
    ): PermissionsRequester {
        val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        val permissionRequest = constructPermissionsRequest(
            *permissions,
            // Go straight on to the system permission dialog
            onShowRationale = { it.proceed() },
            onPermissionDenied = {
                resources.getString(R.string.permission_calender_error).let { description ->
                    Throwable(description).also { error ->
                        error.localizedMessage?.let {
                            ToastBuilder(this@DimoWebActivity)
                                .setStyle(ToastBuilder.ToastStyle.ERROR)
                                .setText(it)
                                .show()
                        }
                        completion?.invoke(error)
                    }
                }
            },
            onNeverAskAgain = onNeverAskAgain,
            requiresPermission = onPermissionGranted
        )
        // Wraps the request with the calendar permissions and one pair of labels (the permission
        // and its use for adding a reminder) passed on to PermissionRequesterWithRationale.
        return PermissionRequesterWithRationale(
            supportFragmentManager,
            permissionRequest,
            permissions = permissions,
            permissionDescriptions = listOf(
                getString(R.string.talribex_permission_read_write_calender) to getString(R.string.talribex_permission_usage_add_reminder)
            )
        )
    }

    private fun addReminder(reminder: Reminder) {
        // ReminderScheduler.add returns null on success or the error; the completion gets that
        // same value either way.
        val error = ReminderScheduler.add(this, reminder)
        if (error == null) {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                .setText(getString(R.string.notice_reminder_added))
                .show()
        } else {
            // An error with no localized message shows no toast but is still passed to the
            // completion.
            error.localizedMessage?.let {
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(it)
                    .show()
            }
        }
        completion?.invoke(error)
    }

    private fun shareWithPlatform(
        platform: SharePlatformView.Platform,
        url: String?,
        title: String?,
        description: String?,
        image: String?
    ) {
        var mediaType: SHARE_MEDIA? = null
        // Maps each picker choice to a share medium; COPY_LINK and unlisted platforms return early
        // and never reach the share action.
        when (platform) {
            SharePlatformView.Platform.WECHAT_FRIEND -> {
                mediaType = SHARE_MEDIA.WEIXIN
            }
            SharePlatformView.Platform.WECHAT_TIMELINE -> {
                mediaType = SHARE_MEDIA.WEIXIN_CIRCLE
            }
            SharePlatformView.Platform.WEIBO -> {
                mediaType = SHARE_MEDIA.SINA
            }
            SharePlatformView.Platform.QQ -> {
                // QQ is checked for installation first, and a missing install ends the share with
                // a long toast.
                if (InstalledAppChecker.isQqInstalled(this)) {
                    mediaType = SHARE_MEDIA.QQ
                } else {
                    Toast.makeText(this, getString(R.string.share_fail_not_installed_qq), Toast.LENGTH_LONG).show()
                    return
                }
            }
            SharePlatformView.Platform.COPY_LINK -> {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the URL as plain text and ends the share without the HUD or any share
                // callback.
                val clip = ClipData.newPlainText("label", url)
                clipboard.setPrimaryClip(clip)
                ToastBuilder(this)
                    .setText(getString(R.string.alert_copied))
                    .show()
                return
            }
            else -> return
        }
        // A null URL or image becomes an empty string here.
        val web = UMWeb(url.orEmpty())
        web.setTitle(title)
        web.setDescription(description)
        val img = UMImage(this, image.orEmpty())
        web.setThumb(img)
        ShareAction(this)
            .setPlatform(mediaType)
            .withMedia(web)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA?) {
                    // The HUD shown at start is dismissed by each of the three ending callbacks,
                    // each guarded by isShowing.
                    hud.show()
                }

                override fun onResult(share_media: SHARE_MEDIA?) {
                    if (hud.isShowing) {
                        hud.dismiss()
                    }
                }

                override fun onError(share_media: SHARE_MEDIA?, t: Throwable?) {
                    if (hud.isShowing) {
                        hud.dismiss()
                    }
                    // Shows the throwable's text in a long toast after closing the HUD.
                    Toast.makeText(this@DimoWebActivity, "分享失败: $t", Toast.LENGTH_LONG).show()
                }

                override fun onCancel(share_media: SHARE_MEDIA?) {
                    if (hud.isShowing) {
                        hud.dismiss()
                    }
                }
            })
            .share()
    }

    private fun showSharePicker(url: String?, title: String?, description: String?, image: String?) {
        val bottomSheetDialog = BottomSheetDialog(this)
        // The picker offers five platforms; each tap goes through the same shareWithPlatform path
        // as a direct request.
        val sharePlatformView = SharePlatformView(
            this,
            supportedPlatform = listOf(
                SharePlatformView.Platform.WECHAT_FRIEND,
                SharePlatformView.Platform.WECHAT_TIMELINE,
                SharePlatformView.Platform.WEIBO,
                SharePlatformView.Platform.COPY_LINK,
                SharePlatformView.Platform.QQ
            )
        )
        sharePlatformView.setPlatformClickListener(object : SharePlatformView.PlatformClickListener {
            override fun onPlatformClick(platform: SharePlatformView.Platform) {
                shareWithPlatform(platform, url, title, description, image)
            }
        })
        sharePlatformView.setOnCancelClickListener {
            // Only the cancel button closes the sheet through dismissSafely; a platform tap leaves
            // it open.
            bottomSheetDialog.dismissSafely()
        }
        bottomSheetDialog.setContentView(sharePlatformView)
        bottomSheetDialog.show()
    }
}
