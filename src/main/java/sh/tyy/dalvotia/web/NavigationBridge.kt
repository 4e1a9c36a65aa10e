/*
 * Exposes native actions to web pages through a JavaScript bridge, where each method receives the
 * page's argument and a CompletionHandler. Most methods answer the page by passing the handler a
 * Gson-serialised map: "code" is 0 for success and -1 for a missing or unparsable argument. The
 * user-info methods answer with user fields instead. Scheduling reminders and sharing are handed
 * to the delegate set through setDelegate, so those two calls only act once a delegate is
 * attached. The other methods open activities, write to the clipboard or read UserCenterManager
 * directly.
 */
package sh.tyy.dalvotia.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.webkit.JavascriptInterface

import androidx.activity.ComponentActivity

import com.google.gson.Gson
import com.talribex.uikit.ToastBuilder

import org.json.JSONException
import org.json.JSONObject

import dalvotia.app.R
import dalvotia.app.WeChatHelper
import sh.tyy.dalvotia.notice.model.BookingSaleId
import sh.tyy.dalvotia.notice.model.FlashSaleId
import sh.tyy.dalvotia.notice.model.Reminder
import sh.tyy.dalvotia.notice.model.RequestBindPhone
import sh.tyy.dalvotia.product.BookingSaleActivity
import sh.tyy.dalvotia.product.FlashSaleActivity
import sh.tyy.dalvotia.product.ProductLauncher
import dalvotia.share.SharePlatformView
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.PhoneNumberActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import platform.DimensionUtils

import wendu.dsbridge.CompletionHandler

/**
 * H5 页面的 JS 桥接对象，提供页面跳转、分享、复制、用户信息等接口。
 */
class NavigationBridge(
    private val activity: ComponentActivity,
) {

    /**
     * Stays null until setDelegate is called, and every use goes through a safe call, so bridge
     * calls made before then reach no delegate.
     */
    private var delegate: DelegateBase? = null

    /**
     * 提醒设置与分享的委托接口。
     */
    interface DelegateBase {
        /**
         * Implementations should call completion once scheduling ends, passing null on success,
         * because dimoNotice answers the page only from inside that callback.
         */
        fun scheduleReminder(reminder: Reminder, completion: (Throwable?) -> Unit)
        /**
         * platform is null when the page sent none or when fromRawValue returned no match.
         */
        fun share(url: String, title: String?, desc: String?, thumb: String?, platform: SharePlatformView.Platform?)
    }

    fun setDelegate(delegate: DelegateBase) {
        this.delegate = delegate
    }

    @JavascriptInterface
    fun dimoBookingSale(obj: Any, handler: CompletionHandler<String>) {
        // An argument that is not a JSONObject becomes the empty string and is answered with code
        // -1.
        val strJson = (obj as? JSONObject)?.toString() ?: ""
        if (strJson.isEmpty()) {
            handler.complete(Gson().toJson(mapOf<String, Int>("code" to -1)))
            return
        }
        try {
            // Any exception from parsing or from starting the screen is caught below and turned
            // into code -1.
            val bookingId = Gson().fromJson(strJson, BookingSaleId::class.java)
            BookingSaleActivity.start(activity, bookingId.id)
            handler.complete(Gson().toJson(mapOf("code" to 0)))
        } catch (_: Exception) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun dimoCopy(obj: Any, handler: CompletionHandler<String>) {
        // Only a JSONObject with a "value" key yields text to copy; anything else, or an empty
        // value, is answered with code -1.
        val value = if (obj is JSONObject && obj.has("value")) obj.getString("value") else null
        if (value.isNullOrEmpty()) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
            return
        }
        val clipboardManager = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", value)
        clipboardManager.setPrimaryClip(clip)
        // The page is answered before the copied toast is shown.
        handler.complete(Gson().toJson(mapOf("code" to 0)))
        ToastBuilder(activity).setText(activity.getString(R.string.alert_copied)).show()
    }

    @JavascriptInterface
    fun dimoFlashSale(obj: Any, handler: CompletionHandler<String>) {
        val strJson = (obj as? JSONObject)?.toString() ?: ""
        if (strJson.isEmpty()) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
            return
        }
        try {
            // Follows the same parse-then-start path as dimoBookingSale, but opens the flash-sale
            // screen.
            val flashSaleId = Gson().fromJson(strJson, FlashSaleId::class.java)
            FlashSaleActivity.start(activity, flashSaleId.id)
            handler.complete(Gson().toJson(mapOf("code" to 0)))
        } catch (_: Exception) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
        }
    }

    @JavascriptInterface
    fun dimoGoToWechatOfficialAccount(obj: Any, handler: CompletionHandler<String>) {
        WeChatHelper.showCopyAlert(activity)
    }

    @JavascriptInterface
    fun dimoNotice(obj: Any, handler: CompletionHandler<String>) {
        val strJson = (obj as? JSONObject)?.toString() ?: ""
        if (strJson.isEmpty()) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
            return
        }
        try {
            val reminder = Gson().fromJson(strJson, Reminder::class.java)
            // The statistics event is reported whether or not scheduling failed. It is keyed by
            // logId, or by the title when logId is null.
            delegate?.scheduleReminder(reminder) { error ->
                StatisticsTracker.reportClickGenNotice(reminder.logId ?: reminder.title)
                // Example: a completion with null sends {"code":0}, and any Throwable sends
                // {"code":-1}.
                handler.complete(Gson().toJson(mapOf("code" to if (error == null) 0 else -1)))
            }
        } catch (_: Exception) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
        }
    }

    @JavascriptInterface
    fun dimoPersonalInfoCollectionList(obj: Any, handler: CompletionHandler<String>) {
        val user = UserCenterManager.user
        // When no user is logged in, the reply has empty token and dimo_id strings rather than an
        // error code, the same shape dimoUserInfo sends.
        if (user == null) {
            handler.complete(Gson().toJson(mapOf("token" to "", "dimo_id" to "")))
            return
        }
        // Fields are sent as the user object holds them. The phone goes out through
        // phoneDescription() rather than the raw number, and device is the hardware model from
        // Build.MODEL.
        handler.complete(
            Gson().toJson(
                mapOf(
                    "nickname" to user.nickname,
                    "avatar" to user.avatar,
                    "gender" to user.gender,
                    "birthday" to user.birthday,
                    "phone" to user.phoneDescription(),
                    "wechat_name" to user.newWechatNickname,
                    "device" to Build.MODEL,
                )
            )
        )
    }

    @JavascriptInterface
    fun dimoPurchase(obj: Any, handler: CompletionHandler<String>) {
        ProductLauncher.start(activity, isPresent = false)
    }

    @JavascriptInterface
    fun dimoRequestToBindPhone(obj: Any, handler: CompletionHandler<String>) {
        val user = UserCenterManager.user
        val phone = user?.phone
        // A user who already has a phone gets code 0 without any screen being opened.
        if (!phone.isNullOrEmpty()) {
            handler.complete(Gson().toJson(mapOf("code" to 0)))
            return
        }
        val intent = Intent(activity, PhoneNumberActivity::class.java)
        intent.putExtra("action", PhoneNumberActivity.PhoneAction.PHONE_BINDING.raw)
        val strJson = (obj as? JSONObject)?.toString() ?: ""
        // Title and subtitle are optional, so any exception while reading them is swallowed and
        // the binding screen still opens with only the action extra.
        try {
            val bindPhone = Gson().fromJson(strJson, RequestBindPhone::class.java)
            bindPhone.title?.let { intent.putExtra("title", it) }
            bindPhone.subtitle?.let { intent.putExtra("subtitle", it) }
        } catch (_: Exception) {
        }
        activity.startActivity(intent)
        // Code 0 here only means the screen was launched, not that a phone was bound.
        handler.complete(Gson().toJson(mapOf("code" to 0)))
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun dimoShare(obj: Any, handler: CompletionHandler<String>) {
        // url is the only required field; title, description, thumbnail and platform are read only
        // when their keys exist.
        val url = if (obj is JSONObject && obj.has("url")) obj.getString("url") else null
        if (url.isNullOrEmpty()) {
            handler.complete(Gson().toJson(mapOf("code" to -1)))
            return
        }
        val title = if (obj is JSONObject && obj.has("title")) obj.getString("title") else null
        val desc = if (obj is JSONObject && obj.has("description")) obj.getString("description") else null
        val thumb = if (obj is JSONObject && obj.has("thumbnail")) obj.getString("thumbnail") else null

        val platformRaw = if (obj is JSONObject && obj.has("platform")) obj.getString("platform") else null
        val platform = platformRaw?.let { SharePlatformView.Platform.fromRawValue(it) }
        delegate?.share(url, title, desc, thumb, platform)

        // Once url is present, the reply is code 0 whether or not a delegate was attached to carry
        // out the share.
        handler.complete(Gson().toJson(mapOf("code" to 0)))
    }

    @JavascriptInterface
    fun dimoStatusBarHeight(obj: Any, handler: CompletionHandler<String>) {
        // The height is sent in whatever unit DimensionUtils returns, under "value" and without a
        // code field.
        val height = DimensionUtils.statusBarHeight(activity.resources)
        handler.complete(Gson().toJson(mapOf("value" to height)))
    }

    @JavascriptInterface
    fun dimoUserInfo(obj: Any, handler: CompletionHandler<String>) {
        val user = UserCenterManager.user
        if (user == null) {
            handler.complete(Gson().toJson(mapOf("token" to "", "dimo_id" to "")))
            return
        }
        // The nickname is sent here under the key "username".
        handler.complete(
            Gson().toJson(
                mapOf(
                    "token" to user.token,
                    "dimo_id" to user.shimoID,
                    "username" to user.nickname,
                )
            )
        )
    }
}
