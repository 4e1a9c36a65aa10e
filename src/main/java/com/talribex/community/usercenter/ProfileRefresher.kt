/*
 * Keeps a single process-wide refresher that reloads the signed-in user's profile whenever the
 * local "application did become active" broadcast arrives. Creating the singleton registers its
 * receiver, and each matching broadcast calls the inherited request(). The block given to
 * ThrottledTask with a 2_000L interval performs the fetch.
 */
package com.talribex.community.usercenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.DimoCommunity
import sh.tyy.tycore.common.ThrottledTask

@StabilityInferred(parameters = 0)
class ProfileRefresher : ThrottledTask(interval = 2_000L,
    execution = execution@{
        /**
         * Without a user token there is nothing to fetch. Both fetchProfile callbacks are empty,
         * so results are ignored.
         */
        val token = UserCenter.instance.user?.token ?: return@execution
        Log.i(TAG, "refresh profile")
        UserCenter.instance.fetchProfile(token, {}, {})
    }) {
    companion object {
        const val TAG = "ProfileRefresh"

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first reads build one refresher
         * and register one receiver.
         */
        private val instanceHolder = lazy { ProfileRefresher() }
        val instance: ProfileRefresher
            get() {
                return instanceHolder.value
            }
    }

    private var profileReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.broadcast.application.did.become.active" -> {
                    request()
                }
            }
        }
    }

    init {
        LocalBroadcastManager.getInstance(DimoCommunity.shared.context).registerReceiver(
            profileReceiver, IntentFilter("sh.tyy.broadcast.application.did.become.active")
        )
    }

    // Unregisters the receiver added in init once the object is finalized.
    protected fun finalize() {
        LocalBroadcastManager.getInstance(DimoCommunity.shared.context)
            .unregisterReceiver(profileReceiver)
    }
}
