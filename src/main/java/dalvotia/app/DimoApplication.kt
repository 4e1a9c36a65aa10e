/*
 * The application entry point. It publishes itself as a global context and runs startup in a fixed
 * order: core bootstrap, theme, lifecycle and activity tracking, image viewer setup, launch
 * statistics, image manager and power utilities, widget refresh, and finally background services
 * once the user agreement has been accepted.
 */
package dalvotia.app

import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.fresco.FrescoImageLoader
import sh.tyy.dalvotia.activity.ActivityManager
import sh.tyy.dalvotia.report.ReportWidgetUpdater
import sh.tyy.dalvotia.settings.AppearanceMode
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.tycore.AppLaunchTracker
import sh.tyy.tycore.common.AppLifecycleTracker

open class DimoApplication : Application() {
    companion object {
        lateinit var sharedApplicationContext: Application
            private set

        const val TAG = "DimoApp"
    }

    override fun onCreate() {
        super.onCreate()
        // This is assigned first so that later setup steps can read sharedApplicationContext.
        // Reading it before this line throws, since it is lateinit.
        sharedApplicationContext = this

        AppBootstrap.initialize(this)

        // 初始化主题
        applyThemeMode()

        if (BuildConfig.isTest) Log.w(TAG, "Current App Mode: Test")

        AppLifecycleTracker.instance.registerCallbacks(this)

        ActivityManager.register(this)

        BigImageViewer.initialize(FrescoImageLoader.with(this))

        FlashAnimView.init()

        StatisticsTracker.reportLaunchApp()
        // An empty last opened version is treated as a new user's first launch, so the extra
        // statistic is reported.
        if (AppLaunchTracker.getLastOpenedVersionOrEmpty().isEmpty()) { // 表示是新用户的第一次打开app
            StatisticsTracker.reportNewUserFirstLaunchApp()
        }

        ImageManager.init()

        PowerManageUtil.initContext(this)

        ReportWidgetUpdater.instance.refreshWidgets()

        // Background services start here only when the agreement flag is set.
        if (AppSettings.isReachedAgreement) {
            AppBootstrap.startServices(this)
        }
    }

    /**
     * Maps the stored appearance setting onto AppCompat's process-wide default night mode. Running
     * it in onCreate applies the mode before any activity is created.
     */
    private fun applyThemeMode() {
        val mode = AppSettings.appearanceMode
        when (mode) {
            AppearanceMode.FOLLOWSYS -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            AppearanceMode.DAY -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            AppearanceMode.NIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }
}
