/*
 * Wraps the Umeng push SDK. AppBootstrap calls setupPush during start-up and calls init only once
 * the agreement is accepted, so setup always comes first. init registers the device, installs a
 * message handler and registers the app's notification channels. The alias methods bind or unbind
 * a user id on this device through the shared application context, under a type that separates
 * test builds from release builds. Registration and alias results are only logged.
 */
package dalvotia.app

import android.app.Application
import android.app.Notification
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import sh.tyy.dalvotia.storage.AppSettings

class PushManager {

    companion object {
        const val TAG = "PushManager"
        const val APP_KEY = "YOUR_UMENG_MESSAGE_SECRET"

        /**
         * Test builds use their own alias type, so a user id registered from a test build is kept
         * apart from release aliases.
         */
        private val aliasType: String
            get() = if (BuildConfig.isTest) "dimo-test" else "dimo"

        private fun logRegisterResult(success: Boolean, message: String) {
            if (success) {
                Log.i(TAG, "register user success")
            } else {
                Log.e(TAG, "register user error: $message")
            }
        }

        private fun logRemoveResult(success: Boolean, message: String) {
            if (success) {
                Log.i(TAG, "remove user success")
            } else {
                Log.e(TAG, "remove user error: $message")
            }
        }


        fun init(application: Application) {
            val pushAgent = PushAgent.getInstance(application)
            pushAgent.setPackageListenerEnable(false)
            // Registration runs asynchronously, and neither callback changes any state; they only
            // log.
            pushAgent.register(object : IUmengRegisterCallback {

                override fun onSuccess(deviceToken: String) {
                    //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                    Log.i(
                        "DimoApp",
                        "注册成功：deviceToken：-------->  " + deviceToken)
                }

                override fun onFailure(s: String, s1: String) {
                    Log.e(
                        "DimoApp",
                        "注册失败：-------->  " + "s:" + s + ",s1:" + s1)
                }
            })

            pushAgent.messageHandler = object : UmengMessageHandler() {
                private fun showCustomToast(context: Context?, msg: UMessage?) {
                    Toast.makeText(context, msg?.custom, Toast.LENGTH_LONG).show()
                }

                override fun dealWithCustomMessage(context: Context?, msg: UMessage?) {
                    // The toast is posted to the main looper, so it is shown on the main thread
                    // whichever thread calls the handler.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post { showCustomToast(context, msg) }
                }

                override fun getNotification(
                    context: Context?,
                    msg: UMessage?
                ): Notification? {
                    // An "invitation" type in the message extras sets a flag that the app reads
                    // later. The notification itself is still built by the default implementation.
                    val messageType = msg?.extra?.get("type")
                    if ("invitation" == messageType) {
                        AppSettings.shouldShowInviterReward = true
                    }
                    return super.getNotification(context, msg)
                }
            }
            PushRegistrar.registerPushChannels(application)
        }


        fun setupPush(context: Context) {
            PushAgent.setup(context, "YOUR_UMENG_APP_KEY", APP_KEY)
        }
        
        /**
         * A null id is ignored and no alias is added.
         */
        fun addUserAlias(s: String?) {
            val pushAgent = PushAgent.getInstance(DimoApplication.sharedApplicationContext)
            s?.let {
                pushAgent.addAlias(it, aliasType) { isSuccess, message ->
                    logRegisterResult(isSuccess, message)
                }
            }
        }
        
        /**
         * The alias is removed under the same build-dependent type it was added with; the result
         * is only logged.
         */
        fun removeUserAlias(dimoID: String) {
            PushAgent.getInstance(DimoApplication.sharedApplicationContext).deleteAlias(dimoID, aliasType) { isSuccess, message ->
                logRemoveResult(isSuccess, message)
            }
        }
    }
}
