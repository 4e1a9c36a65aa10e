/*
 * Requests a profile refresh each time a local broadcast with the application-active action
 * arrives. Reading instance builds the single refresher, and its init registers the receiver, so
 * nothing listens until instance is first read. The receiver calls the inherited request(), and
 * ThrottledTask then runs RefreshAction, which logs and calls UserCenterManager.refreshProfile
 * with a handler that drops every result.
 */
package dalvotia.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dalvotia.app.DimoApplication
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.tycore.common.ThrottledTask

/**
 * ThrottledTask receives 1000L and RefreshAction, and the receiver reaches the action only through
 * the inherited request().
 */
class ProfileRefresher : ThrottledTask (1000L, RefreshAction) {
  private var refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      when (intent.action) {
        "sh.tyy.broadcast.application.did.become.active" -> {
          request()
        }
      }
    }

  }

  private object RefreshAction : () -> Unit {
    override fun invoke() {
      Log.i(TAG, "refresh profile")
      UserCenterManager.refreshProfile(IgnoreErrorHandler)
    }

    /**
     * Ignores both the error and the login flag, so a failed refresh changes nothing here.
     */
    private object IgnoreErrorHandler : (Throwable?, Boolean) -> Unit {
      override fun invoke(error: Throwable?, shoudLogin: Boolean) {
      }

    }
  }

  companion object {
    /**
     * lazy is synchronized by default, so concurrent first reads still build one ProfileRefresher.
     */
    val instance: ProfileRefresher by lazy(InstanceFactory)
    const val TAG = "ProfileRefresh"

    private object InstanceFactory : () -> ProfileRefresher {
      override fun invoke(): ProfileRefresher {
        return ProfileRefresher()
      }
    }

  }

  init {
    // The action string must match the one checked in onReceive.
    LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext).registerReceiver(refreshReceiver, IntentFilter("sh.tyy.broadcast.application.did.become.active"))
  }

  fun finalize() {
    LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext).unregisterReceiver(refreshReceiver)
  }
}
