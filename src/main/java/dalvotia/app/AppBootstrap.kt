package dalvotia.app

import android.app.Activity
import android.app.Application
import android.content.Context
import sh.tyy.tycore.TyCore

object AppBootstrap {
    fun initContext(context: Context) {
    }

    /**
     * The set-up the app needs before its first screen, run first in DimoApplication.onCreate:
     * the core library with the app's user agent.
     */
    fun initialize(application: Application) {
        TyCore.init(application, AppInfo.userAgent)
    }

    /**
     * The services that start once the user has accepted the agreement (DimoApplication checks
     * AppSettings.isReachedAgreement).
     */
    fun startServices(application: Application) {
    }

    /**
     * Calls completion at once on the caller's thread, with no setup first.
     */
    fun runWithCompletion(activity: Activity, completion: () -> Unit) {
        completion()
    }
}
