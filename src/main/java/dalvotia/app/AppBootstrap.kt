package dalvotia.app

import android.app.Activity
import android.app.Application
import android.content.Context
import sh.tyy.dalvotia.clipboard.ClipboardMonitor
import sh.tyy.tycore.TyCore

object AppBootstrap {
    fun initContext(context: Context) {
    }

    /**
     * The set-up the app needs before its first screen, run first in DimoApplication.onCreate:
     * the core library with the app's user agent and the push SDK's set-up.
     */
    fun initialize(application: Application) {
        TyCore.init(application, AppInfo.userAgent)
        PushManager.setupPush(application)
    }

    /**
     * The services that start once the user has accepted the agreement (DimoApplication checks
     * AppSettings.isReachedAgreement): push registration and the clipboard monitor.
     */
    fun startServices(application: Application) {
        PushManager.init(application)
        ClipboardMonitor.instance.startMonitoring()
    }

    /**
     * Calls completion at once on the caller's thread, with no setup first.
     */
    fun runWithCompletion(activity: Activity, completion: () -> Unit) {
        completion()
    }
}
