// Stand-in for TUIKit's TUILogin (com.tencent.qcloud.tuicore), an IM service's UI kit: the IM
// service can't be reached here, so a login fails with the SDK's network error and the listeners
// hear that the connection failed; logging out always succeeds locally.
package com.tencent.qcloud.tuicore

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener
import java.util.concurrent.CopyOnWriteArrayList

object TUILogin {
    /** The IM SDK's code for a request that could not reach the network. */
    const val ERR_SDK_NET_DISCONNECT = 9508

    private val listeners = CopyOnWriteArrayList<TUILoginListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun addLoginListener(listener: TUILoginListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun login(context: Context, sdkAppId: Int, userId: String, userSig: String, callback: TUICallback?) {
        mainHandler.post {
            val message = "the IM service cannot be reached"
            listeners.forEach { it.onConnecting() }
            listeners.forEach { it.onConnectFailed(ERR_SDK_NET_DISCONNECT, message) }
            callback?.onError(ERR_SDK_NET_DISCONNECT, message)
        }
    }

    @JvmStatic
    fun logout(callback: TUICallback?) {
        mainHandler.post { callback?.onSuccess() }
    }
}
