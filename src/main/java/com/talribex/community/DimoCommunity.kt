/*
 * Holds the community module's process-wide setup: a companion singleton stores the host's
 * providers and mode flags, and one DimoCommunity instance keeps the environment, caches and
 * navigation hooks. initialize must run first. It fills both, wires the photo picker and image
 * viewer to Glide, marks the instance started and resumes the product countdown. Many other
 * companion members are aliases over the same few fields or constants, and the Env-backed getters
 * throw until initialize has run. The download and open-in-app dialogs go to the host's
 * NavigationHandler when one is set, and otherwise show a built-in dialog.
 */
package com.talribex.community

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import ads.AdsSettings
import com.bumptech.glide.Glide
import com.talribex.community.account.DomoCoinPurchaseOrderActivity
import com.talribex.community.cache.RecentSubdomoCache
import com.talribex.community.cache.RecentlyVisitedSubdomoCache
import com.talribex.community.im.DomoIMManager
import com.talribex.community.share.OpenInAppButtonView
import com.talribex.community.share.ShareHandler
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.CountdownTimer
import com.talribex.photopicker.ImageLoader
import com.talribex.photopicker.PhotoPicker
import com.talribex.uikit.DialogStyleFactory
import com.tencent.mmkv.MMKV
import androidx.activity.result.contract.ActivityResultContract
import java.io.IOException
import java.util.Date
import net.mikaelzero.mojito.Mojito
import net.mikaelzero.mojito.loader.glide.GlideImageLoader
import sh.tyy.tycore.common.showSafely
import app.image.upload.ImageUploader
import viewer.ViewerImageLoadFactory

/**
 * The companion's instance is the object that initialize fills in. Its Env-backed getters depend
 * on that call having run.
 */
class DimoCommunity {
    companion object {
        const val VERSION: Int = 2
        const val TAG = "DimoCommunity"

        /**
         * Only initialize sets this. The JvmName gives the Java getter the name sdkEnabled, so it
         * does not share the JVM signature isSdkEnabled() with the function of that name below.
         */
        @get:JvmName("sdkEnabled")
        var isSdkEnabled: Boolean = false
            private set
        /**
         * Renamed for the JVM so the property getter does not clash with getAnalyticsProvider()
         * below. The other JvmName annotations in this class avoid clashes with getInstance,
         * getRecommendTracker, getTracker, getImageUploader, getUserProvider, isDebugEnabled and
         * isHelpButtonHidden in the same way.
         */
        @get:JvmName("analyticsProviderValue")
        var analyticsProvider: RecommendTracker? = null
            private set
        @get:JvmName("userProviderValue")
        var userProvider: AdsSettings? = null
            private set
        var shareProvider: ShareHandler? = null
            private set
        var remoteStorageProvider: ImageUploader? = null
            private set

        @get:JvmName("debugEnabled")
        var isDebugEnabled: Boolean = false
            private set
        var isTracingEnabled: Boolean = false
            private set

        /**
         * The object is created on first access, whether or not initialize has run. Kotlin's
         * default lazy is synchronized, so concurrent first reads get the same object.
         */
        @get:JvmName("instanceValue")
        val instance by lazy { DimoCommunity() }
        /**
         * shared, getInstance() and get() return the lazy instance without checking isStarted.
         */
        val shared: DimoCommunity get() = instance
        fun getInstance(): DimoCommunity = instance
        fun get(): DimoCommunity = instance
        /**
         * Throws IllegalStateException through ensureStarted until initialize has set isStarted;
         * otherwise returns the instance.
         */
        fun requireInstance(): DimoCommunity = instance.apply { ensureStarted() }
        /**
         * Null until initialize reaches its last setup step, so callers can test readiness without
         * an exception.
         */
        val instanceOrNull: DimoCommunity? get() = instance.takeIf { it.isStarted }

        // The names callers give the host's tracker, the image uploader and the host's ad settings.
        fun getAnalyticsProvider(): RecommendTracker? = analyticsProvider
        @get:JvmName("recommendTrackerValue")
        val recommendTracker: RecommendTracker? get() = analyticsProvider
        fun getRecommendTracker(): RecommendTracker? = analyticsProvider
        @get:JvmName("trackerValue")
        val tracker: RecommendTracker? get() = analyticsProvider
        fun tracker(): RecommendTracker? = analyticsProvider
        fun getTracker(): RecommendTracker? = analyticsProvider
        val analyticsTracker: RecommendTracker? get() = analyticsProvider
        fun analyticsTracker(): RecommendTracker? = analyticsProvider
        val analytics: RecommendTracker? get() = analyticsProvider
        val supportedTracker: RecommendTracker? get() = analyticsProvider
        @get:JvmName("imageUploaderValue")
        val imageUploader: ImageUploader? get() = remoteStorageProvider
        fun imageUploader(): ImageUploader? = remoteStorageProvider
        fun getImageUploader(): ImageUploader? = remoteStorageProvider
        val uploader: ImageUploader? get() = remoteStorageProvider
        fun getUserProvider(): AdsSettings? = userProvider
        fun getAdsSettings(): AdsSettings? = userProvider
        fun adsSettings(): AdsSettings? = userProvider
        fun getShareResultHandler(): ShareHandler? = shareProvider
        fun isSdkEnabled(): Boolean = isSdkEnabled
        fun isDebugEnabled(): Boolean = isDebugEnabled

        /** Values kept while the app runs, such as the last AI parameters offered from the clipboard. */
        val appSettings = AppSettings()

        class AppSettings {
            var lastClipboardParamsText: String? = null
        }

        // The community runs inside the book-notes app (the SDK mode): the host keeps the account,
        // settings, help, store and upsell, and the community's own entries for them are hidden.
        fun isLoggedIn(): Boolean = UserCenter.getInstance().isLoggedIn()
        fun isVip(): Boolean = UserCenter.getInstance().user?.isVip == true
        /**
         * Delegates to the instance, where a VIP user never needs an upsell and a missing ad
         * settings provider counts as ads enabled.
         */
        fun isUpsellNeeded(): Boolean = instance.isUpsellNeeded
        /**
         * Example: in SDK mode this is true even for a non-VIP user; outside it, it is true only
         * when isUpsellNeeded is false.
         */
        fun isUpsellHidden(): Boolean = isSdkEnabled || !instance.isUpsellNeeded
        val showsBackButton: Boolean get() = isSdkEnabled
        /**
         * Reads allowedPackages at call time, so it returns the two-entry list built with the
         * companion.
         */
        val allowedPackageNames: List<String> get() = allowedPackages
        fun isOverseas(): Boolean = false
        fun isIntl(): Boolean = false
        fun isGlobalBuild(): Boolean = false
        val isGlobalVersion: Boolean get() = false
        fun isCommercialVersion(): Boolean = !isSdkEnabled
        val isSecondaryBrand: Boolean get() = false
        /**
         * The property and the function below give the same value; the JvmName keeps their JVM
         * getters apart.
         */
        @get:JvmName("helpButtonHidden")
        val isHelpButtonHidden: Boolean get() = isSdkEnabled
        fun isHelpButtonHidden(): Boolean = isSdkEnabled
        fun isHelpDisabled(): Boolean = isSdkEnabled
        fun isHelpCenterHidden(): Boolean = isSdkEnabled
        fun isPrivacyCellHidden(): Boolean = isSdkEnabled
        fun isSettingsEnabled(): Boolean = !isSdkEnabled
        fun isRecommendHidden(): Boolean = isSdkEnabled
        fun isWatermarkItemHidden(): Boolean = isSdkEnabled
        fun isConventionAgreementSkipped(): Boolean = false
        val isAgeRestrictionEnabled: Boolean get() = true

        // Whether a permission that was denied for good still leads to the app's own rationale
        // dialog (which points to the system settings); every permission request takes it.
        val shouldShowRationale: Boolean get() = true
        fun shouldShowRationale(): Boolean = shouldShowRationale
        fun permissionDialogFlag(): Boolean = shouldShowRationale
        val isRationaleEnabled: Boolean get() = shouldShowRationale
        val acceptDeniedForever: Boolean get() = shouldShowRationale
        val hasStoragePermission: Boolean get() = shouldShowRationale
        val requiresPermission: Boolean get() = shouldShowRationale
        val isImagePickerEnabled: Boolean get() = shouldShowRationale
        val isPhotoPickerEnabled: Boolean get() = shouldShowRationale
        /** From Android 13 images are asked for as READ_MEDIA_IMAGES. */
        fun shouldRequestMediaImages(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

        // The host's pages: the VIP products, the store, the avatar mall and recommended apps are
        // pages of the community's web site.
        fun openVipPage(activity: Activity?) = activity?.let { openWebPage(it, "vip-products") }
        fun openVip(context: Context) = openWebPage(context, "vip-products")
        fun openVipProducts(context: Context) = openWebPage(context, "vip-products")
        fun navigateToVip(activity: Activity?) = activity?.let { openWebPage(it, "vip-products") }
        fun openStore(context: Context) = openWebPage(context, "store")
        fun openRecharge(context: Context) = openWebPage(context, "store")
        fun openMallPage(context: Context) = openWebPage(context, "avatar-mall")
        fun openRecommended(context: Context) = openWebPage(context, "recommended")
        /** The signed-in user's account page: the coin orders. */
        fun openAccount(activity: Activity) = activity.startActivity(Intent(activity, DomoCoinPurchaseOrderActivity::class.java))
        fun navigateToLogin(activity: Activity) = openLogin(activity)
        fun openLogin(context: Context) {
            // The login screen is found by class name at run time. If no activity with that name
            // is declared, startActivity throws ActivityNotFoundException.
            context.startActivity(Intent().setClassName(context, "com.talribex.community.login.DomoLoginActivity"))
        }

        /**
         * Appends the path as one more segment to the environment's www base URI, so a base ending
         * in /m plus "store" gives .../m/store. Because wwwBaseUri reads env!!, this throws
         * NullPointerException before initialize.
         */
        private fun openWebPage(context: Context, path: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, instance.wwwBaseUri.buildUpon().appendPath(path).build()))
        }

        /**
         * 白名单包名列表
         */
        val allowedPackages: List<String> = listOf(
            "cool.domo.community.android",
            "app.domoai.community.android",
        )

        /**
         * Only the first completed call has any effect: a later call returns at once and ignores
         * all its arguments, the flags included. isStarted is set only after the image libraries
         * are wired. If a step throws before then, instanceOrNull stays null and a later call runs
         * the whole setup again.
         */
        @Throws(IOException::class)
        fun initialize(
            context: Context,
            env: Env,
            channel: String,
            analyticsProvider: RecommendTracker,
            shareProvider: ShareHandler,
            userProvider: AdsSettings?,
            remoteStorageProvider: ImageUploader,
            navigationHandler: NavigationHandler? = null,
            isSdkEnabled: Boolean = false,
            isDebugEnabled: Boolean = false,
            isTracingEnabled: Boolean = false,
        ) {
            if (instance.isStarted) {
                return
            }

            this.isSdkEnabled = isSdkEnabled
            this.isDebugEnabled = isDebugEnabled
            this.isTracingEnabled = isTracingEnabled

            // MMKV must be initialized before any MMKV instance is opened. That is why it comes
            // before the preference store is opened and before product status is read below.
            MMKV.initialize(context)
            CommunityPreferences.openStore()

            // Caches are built from the given context. Storing env is what makes the Env-backed
            // getters work from here on.
            instance.context = context
            instance.channel = channel
            instance.env = env
            instance.cache = RecentlyVisitedSubdomoCache(context)
            instance.localStore = RecentSubdomoCache(context)
            instance.navigationHandler = navigationHandler

            // Providers live in the companion. userProvider may be null, which isUpsellNeeded
            // treats as ads enabled.
            this.userProvider = userProvider
            this.analyticsProvider = analyticsProvider
            this.shareProvider = shareProvider
            this.remoteStorageProvider = remoteStorageProvider

            // The photo picker draws through Glide. Full images load as they are; thumbnails are
            // center-cropped, with a tenth-size version shown first while the full one loads.
            PhotoPicker.setImageLoader(object : ImageLoader {
                override fun loadImage(uri: Uri, imageView: ImageView) {
                    Glide.with(imageView).load(uri).into(imageView)
                }

                override fun loadThumbnail(uri: Uri, imageView: ImageView) {
                    Glide.with(imageView)
                        .load(uri).centerCrop().thumbnail(0.1f)
                        .into(imageView)
                }
            })

            // The image viewer is set up with a Glide loader built from the same context and with
            // a ViewerImageLoadFactory.
            Mojito.initialize(
                GlideImageLoader.with(context),
                ViewerImageLoadFactory()
            )

            instance.isStarted = true

            // Resumes a countdown only if none is running, so a timer already started in this
            // process is not restarted.
            if (!CountdownTimer.isRunning()) {
                // Keeps entries whose stored time is still in the future and starts the timer with
                // the earliest. Example: values at now+5 min and now+1 h plus one in the past
                // start it with the now+5 min value. If no entry is in the future, nothing starts.
                val products = CommunityPreferences.domoProductLocalStatus
                products.let {
                    products.filter { it.value.time > Date().time }.values.toList().minOrNull()
                }?.let {
                    CountdownTimer.start(it)
                }
            }
        }

        /**
         * Initializes the IM manager only in the main process, so the app's other processes do not
         * initialize it.
         */
        fun startImIfMainProcess(context: Context) {
            if (isMainProcess(context)) {
                DomoIMManager.init(context)
            }
        }

        /**
         * onDownloadRequested returns Unit, so the elvis branch runs only when no navigation
         * handler is set. With a handler, the built-in dialog never shows.
         */
        fun showDownloadDialog(activity: Activity) {
            instance.navigationHandler?.onDownloadRequested(activity)
                ?: run {
                    val dialog = DialogStyleFactory
                        .createBuilder(activity)
                        .setTitle(R.string.only_can_buy_in_domo_app_alert_dialog_title)
                        .setPositiveButton(R.string.domo_to_download) { dialog, _ ->
                            with(OpenInAppButtonView) {
                                // Launches the installed app through its launch intent; otherwise
                                // opens the download URL with whatever handles ACTION_VIEW.
                                if (activity.isAppInstalled(appPackageName)) {
                                    val intent = activity.packageManager.getLaunchIntentForPackage(appPackageName)
                                    activity.startActivity(intent)
                                } else {
                                    val intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(downloadUrl)
                                    )

                                    activity.startActivity(intent)
                                }
                            }
                        }
                        .setNegativeButton(R.string.domo_cancel) { dialog, _ ->

                        }
                        .create()

                    // The button colors are set in the show listener because the dialog's buttons
                    // are reachable only once it is shown. The null checks cover a missing button.
                    dialog.setOnShowListener {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.domo_static_green
                                )
                            )
                        }
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.domo_primary_text_color
                                )
                            )
                        }
                    }

                    dialog.showSafely()
                }
        }

        /**
         * Same flow as showDownloadDialog, with a different title and a plain Context. The
         * handler's onOpenInAppRequested replaces the dialog whenever a handler is set.
         */
        fun showOpenInAppDialog(context: Context) {
            instance.navigationHandler?.onOpenInAppRequested(context)
                ?: run {
                    val dialog = DialogStyleFactory
                        .createBuilder(context)
                        .setTitle(R.string.open_in_domo_app)
                        .setPositiveButton(R.string.domo_to_download) { dialog, _ ->
                            with(OpenInAppButtonView) {
                                if (context.isAppInstalled(appPackageName)) {
                                    val intent = context.packageManager.getLaunchIntentForPackage(appPackageName)
                                    context.startActivity(intent)
                                } else {
                                    val intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(downloadUrl)
                                    )

                                    context.startActivity(intent)
                                }
                            }
                        }
                        .setNegativeButton(R.string.domo_cancel) { dialog, _ -> }
                        .create()

                    dialog.setOnShowListener {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.domo_static_green
                                )
                            )
                        }
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                            it.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.domo_primary_text_color
                                )
                            )
                        }
                    }

                    dialog.showSafely()
                }
        }

        /**
         * Decides this is the main process when an entry carries this process's pid and its
         * process name equals the package name, which is the default name of an app's main
         * process. processName here holds the pid from Process.myPid().
         */
        private fun isMainProcess(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mainProcessName = context.packageName
            val processName = Process.myPid()
            val processes: List<ActivityManager.RunningAppProcessInfo>? = activityManager.runningAppProcesses
            // When the process list is unavailable, running services are searched the same way. If
            // that list is also null, the answer is false.
            if (processes == null) {
                Log.i(TAG, "isMainProcess get getRunningAppProcesses null")
                // Int.MAX_VALUE asks for every running service rather than a capped number.
                val services: List<ActivityManager.RunningServiceInfo>? = activityManager.getRunningServices(Int.MAX_VALUE)
                if (services == null) {
                    Log.i(TAG, "isMainProcess get getRunningServices null")
                    return false
                }
                for (service in services) {
                    if (service.pid == processName && mainProcessName == service.process) {
                        return true
                    }
                }
                return false
            }

            for (appProcess in processes) {
                if (appProcess.pid == processName && mainProcessName == appProcess.processName) {
                    return true
                }
            }

            return false
        }

    }

    // SDK运行环境配置
    data class Env(
        val apiBaseUri: Uri,
        val wwwBaseUri: Uri,
        val imSdkAppID: Int,
        val isTest: Boolean,
        val aiArtworkAcgSubdomoID: String,
        val aiArtworkCosSubdomoID: String,
        val aiChatSubdomoID: String,
        val aiArtworkAvatarSubdomoID: String,
        val aiHairstylistSubdomoID: String,
        val aiArtworkPhotographerSubdomoID: String,
        val aiArtworkAnimatorSubdomoID: String,
    )

    /**
     * The private setter means only initialize, through the companion, sets this to true, and
     * nothing sets it back.
     */
    var isStarted: Boolean = false
        private set

    /**
     * Lets callers write instance() and get this same object.
     */
    operator fun invoke(): DimoCommunity = this

    /**
     * Throws IllegalStateException with this message until initialize has finished.
     */
    fun ensureStarted() = check(isStarted) { "DimoCommunity.initialize has not run" }

    /**
     * Null until initialize runs. Every getter below that reads env!! throws NullPointerException
     * before then.
     */
    private var env: Env? = null
    /**
     * lateinit: reading it before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var channel: String? = null

    /**
     * Both caches are made by initialize from its context and are null before it runs.
     */
    var cache: RecentlyVisitedSubdomoCache? = null
    var localStore: RecentSubdomoCache? = null
    /**
     * Optional host hooks. When this is null, the companion shows its own download and open-in-app
     * dialogs.
     */
    var navigationHandler: NavigationHandler? = null

    fun recentSubdomoCache(): RecentlyVisitedSubdomoCache? = cache
    val recommendTracker: RecommendTracker? get() = analyticsProvider
    fun getImageUploader(): ImageUploader? = remoteStorageProvider
    fun openStore(activity: Activity) = Companion.openStore(activity)
    fun openUpsell(activity: Activity?) = openVipPage(activity)
    /** Below Android 10 saving to the gallery needs WRITE_EXTERNAL_STORAGE. */
    fun requiresStoragePermission(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    var deepLink: String? = null
    var entryUri: Uri? = null

    /**
     * Two ids, ACG then animator, read from env on each access.
     */
    val primarySubdomoIds: List<String> get() = listOf(artworkAcgSubdomoId, artworkAnimatorSubdomoId)

    val imSdkAppId: Int get() = env!!.imSdkAppID
    val wwwBaseUri: Uri get() = env!!.wwwBaseUri
    /**
     * True unless the user is VIP and ads are not disabled. A null user provider gives null !=
     * false, so an upsell is needed. Example: a non-VIP user whose ad settings return false gives
     * false.
     */
    val isUpsellNeeded: Boolean
        get() = UserCenter.instance.user?.isVip != true && userProvider?.isAdEnabled() != false

    val isTest: Boolean get() = env!!.isTest
    val artworkAcgSubdomoId: String get() = env!!.aiArtworkAcgSubdomoID
    val artworkAnimatorSubdomoId: String get() = env!!.aiArtworkAnimatorSubdomoID
    val artworkAvatarSubdomoId: String get() = env!!.aiArtworkAvatarSubdomoID
    val artworkCosSubdomoId: String get() = env!!.aiArtworkCosSubdomoID
    val artworkPhotographerSubdomoId: String get() = env!!.aiArtworkPhotographerSubdomoID
    val artworkHairstylistSubdomoId: String get() = env!!.aiHairstylistSubdomoID
    /**
     * getAllSubdomoIds and generatingSubdomoIds both return allSubdomoIds.
     */
    fun getAllSubdomoIds(): List<String> = allSubdomoIds
    fun generatingSubdomoIds(): List<String> = allSubdomoIds
    @get:JvmName("allSubdomoIdList")
    val allSubdomoIds: List<String> get() = listOf(
        artworkCosSubdomoId,
        artworkAcgSubdomoId,
        artworkAvatarSubdomoId,
        artworkHairstylistSubdomoId,
        artworkPhotographerSubdomoId,
        artworkAnimatorSubdomoId
    )

    val apiBaseUri: Uri get() = env!!.apiBaseUri

    /**
     * showOpenInAppDialog and showDownloadDialog call the matching method here in place of their
     * own dialogs when a handler is set.
     */
    interface NavigationHandler {
        fun onTabBarCreated(activity: CommunityTabBarActivity)

        fun getBackHandler(): ActivityResultContract<Unit, Boolean>

        fun onDeepLink(uri: Uri, navController: NavController): Boolean

        fun onRefreshRequested(context: Context)

        /**
         * 通知使用App打开事件
         *
         * @param context 打开所在的Context
         */
        fun onOpenInAppRequested(context: Context)

        /**
         * 通知下载事件
         *
         * @param context 下载所在的Context
         */
        fun onDownloadRequested(context: Context)

        fun onSessionExpired()
    }

}
