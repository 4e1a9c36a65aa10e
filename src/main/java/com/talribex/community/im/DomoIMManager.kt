/*
 * Connects the app's signed-in user to the Tencent IM SDK and reacts to its session events. init
 * registers the single shared instance as a TUILogin listener, tries autoLogin with the stored
 * user sig, and installs the same instance as the TDomoCenter interceptor for chat icon and menu
 * taps. When the SDK reports an expired sig, or a normal login fails with certain codes,
 * onUserSigExpired fetches a new sig from the app server, logs in again with the expired check
 * skipped, and stores the new sig. A kick from the server is passed on as a local broadcast.
 */
package com.talribex.community.im

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.model.DomoResult
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.LoginIMOut
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener
import com.tencent.qcloud.tuikit.tuichat.TDomoCenter

class DomoIMManager : TUILoginListener(), TDomoCenter.Interceptor {

    companion object {

        const val TAG = "DomoIM"

        /**
         * Sent through LocalBroadcastManager on the application context, so receivers must
         * register there to react to being kicked offline.
         */
        const val ACTION_KICKED_OFFLINE = "cool.domo.im.kicked.offline"

        val instance: DomoIMManager = DomoIMManager()

        /**
         * With no stored user nothing happens; with a user but no sig, login is skipped and a new
         * sig is requested straight away.
         */
        fun autoLogin() {
            val user = UserCenter.instance.user ?: return
            val imUserSig = user.imUserSig
            if (imUserSig != null) {
                login(user.uid, imUserSig)
            } else {
                instance.onUserSigExpired()
            }
        }

        fun init(context: Context) {
            // The listener is added before autoLogin so that SDK events from that first login
            // reach this instance.
            TUILogin.addLoginListener(instance)
            DomoIMManager.autoLogin()
            TDomoCenter.shared.configure(context, instance)
        }

        /**
         * Pass skipExpiredCheck as true when the sig was just fetched; a failure then only logs
         * and does not request another sig, which would otherwise repeat without end.
         */
        fun login(uid: Int, userSig: String, skipExpiredCheck: Boolean = false) {
            TUILogin.login(
                DimoCommunity.shared.context,
                DimoCommunity.shared.imSdkAppId,
                uid.toString(),
                userSig,
                LoginCallback(skipExpiredCheck)
            )
        }

        fun logout() {
            TUILogin.logout(LogoutCallback())
        }

        private class LoginCallback(private val skipExpiredCheck: Boolean) : TUICallback() {
            override fun onError(code: Int, message: String?) {
                Log.e(TAG, "login fail, code: $code, message: $message")
                if (!skipExpiredCheck) {
                    // These codes are treated as an expired user sig
                    when (code) {
                        6206,70001 -> {
                            instance.onUserSigExpired()
                        }
                    }
                }
            }

            override fun onSuccess() {
                Log.i(TAG, "login success")
            }
        }

        private class LogoutCallback : TUICallback() {
            override fun onError(code: Int, message: String?) {
                Log.e(TAG, "logout fail, code: $code, message: $message")
            }

            override fun onSuccess() {
                Log.i(TAG, "logout success")
            }
        }
    }

    override fun onClickChatUserIcon(view: View, userId: String) {
        // The SDK supplies the id as a String; a non-numeric value throws NumberFormatException
        // here.
        DeepLinkRouter.showUserSummaryForView(view, userId.toInt(), true)
    }

    override fun onClickChatMenu(context: Context, userId: String) {
        context.startActivity(DomoIMFriendProfileActivity.createIntent(context, userId))
    }

    /**
     * Connection state changes are ignored; only kicks and expired sigs are acted on.
     */
    override fun onConnectFailed(code: Int, desc: String?) {
    }

    override fun onConnecting() {
    }

    override fun onConnectSuccess() {
    }

    override fun onKickedOffline() {
        val intent = Intent()
        intent.setAction(ACTION_KICKED_OFFLINE)
        LocalBroadcastManager.getInstance(DimoCommunity.shared.context).sendBroadcast(intent)
    }

    /**
     * Needs a signed-in user, whose token authorises the request for a new IM sig.
     */
    override fun onUserSigExpired() {
        val user = UserCenter.instance.user ?: return
        UserApiProvider.instance.userService(user.token).loginIm()
            .enqueue(object : DomoBaseApiCallback<DomoResult<LoginIMOut>>() {
                override fun onSuccess(body: DomoResult<LoginIMOut>) {
                    Log.i(TAG, "domo login IM success")
                    // The reply is dropped if the signed-in user changed or logged out while the
                    // request was in flight, so one account's sig is never applied to another.
                    if (UserCenter.instance.user?.uid != body.data.uid) {
                        return
                    }
                    // Login starts before the sig is saved, and the new sig is stored whether that
                    // login later succeeds or fails.
                    login(body.data.uid, body.data.imUserSig, true)
                    UserCenter.instance.updateImUserSig(body.data.imUserSig)
                }

                override fun onError(t: Throwable) {
                    Log.e(TAG, "domo login IM fail: $t")
                }
            })
    }
}
