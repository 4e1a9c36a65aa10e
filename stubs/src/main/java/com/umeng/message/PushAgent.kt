// Stand-in for Umeng Push's PushAgent (com.umeng.message), a push service's SDK: with no push
// service to be had, registration reports its failure, aliases are refused, and no message arrives.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.message.api.UPushAliasCallback

class PushAgent private constructor(private val context: Context) {
    private val mainHandler = Handler(Looper.getMainLooper())

    var messageHandler: UmengMessageHandler? = null

    fun setPackageListenerEnable(enable: Boolean) {}

    fun register(callback: IUmengRegisterCallback) {
        mainHandler.post { callback.onFailure(SERVICE_UNAVAILABLE, "the push service cannot be reached") }
    }

    fun addAlias(alias: String, type: String, callback: UPushAliasCallback) {
        mainHandler.post { callback.onMessage(false, "not registered with the push service") }
    }

    fun deleteAlias(alias: String, type: String, callback: UPushAliasCallback) {
        mainHandler.post { callback.onMessage(false, "not registered with the push service") }
    }

    /** Counts an app start for the push service; nothing to count here. */
    fun onAppStart() {}

    companion object {
        private const val SERVICE_UNAVAILABLE = "-1"
        private var instance: PushAgent? = null

        @JvmStatic
        fun setup(context: Context, appKey: String, messageSecret: String) {
            getInstance(context)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushAgent =
            instance ?: PushAgent(context.applicationContext).also { instance = it }
    }
}
