/*
 * Runs in-app purchases through WeChat Pay and Alipay for one activity and reports the outcome to
 * the PayDelegate. Both entry points, the picker's selection and startPaymentForProduct, go
 * through startPayment, which records the product id, shows loading and requests a server
 * preorder. WeChat results come back later as a local broadcast, while Alipay order payments run
 * PayTask on a worker thread and post the result back through a handler. Auto-subscription
 * products instead open the Alipay app to sign an agreement. When the app becomes active again, a
 * dialog lets the user confirm, which starts polling the agreement status on the main handler
 * until it is paid, cancelled or timed out.
 */
package sh.tyy.dalvotia.product

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alipay.sdk.app.PayTask
import com.talribex.uikit.DialogStyleFactory
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Date

import dalvotia.app.AppInfo
import dalvotia.app.R
import sh.tyy.dalvotia.product.picker.PayWay
import sh.tyy.dalvotia.product.picker.PayWayPicker
import sh.tyy.dalvotia.product.picker.PayWayProduct
import sh.tyy.dalvotia.service.model.Product
import sh.tyy.dalvotia.settings.InstalledAppChecker
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.service.model.WechatPreorder
import sh.tyy.tycore.common.showSafely

class NativePayProvider(activity: Activity, delegate: PayDelegate) : BasePayProvider(activity, delegate), PayWayPicker.PayConfirmListener {
    /**
     * Every poll cycle waits at least POLL_INTERVAL_MS inside the ORDER_TIMEOUT_MS window, so at
     * most 30 agreement queries run (at 2 s, 4 s, … 60 s).
     */
    companion object {
        const val TAG = "NativePayProvider"

        // 轮询超时时间1分钟
        const val ORDER_TIMEOUT_MS: Long = 60 * 1000

        // 轮询查询的时间间隔
        const val POLL_INTERVAL_MS: Long = 2000
    }

    /**
     * Holds the provider weakly, so a payment result that arrives after the provider is collected
     * is dropped instead of keeping it alive.
     */
    private class PayResultHandler(provider: NativePayProvider) : Handler() {
        private val providerRef = WeakReference(provider)
        override fun handleMessage(msg: Message) {
            val provider = providerRef.get() ?: return
            // msg.obj is the map built in startAlipay, with the raw payV2 result under "result"
            // and the product id under "productId".
            @Suppress("UNCHECKED_CAST", "OBJECT_LITERAL_TO_LAMBDA")
            val map = msg.obj as Map<String, Any>
            @Suppress("UNCHECKED_CAST")
            val result = PayResult(map["result"] as Map<String, String>)
            // A missing product id becomes an empty string, the same fallback the other success
            // paths use.
            val productId = map["productId"] as String? ?: ""
            // Only "9000" reaches onPaySuccess; "6001" shows the cancelled string and any other
            // status shows the result's memo.
            when (result.resultStatus) {
                "9000" -> provider.delegate.onPaySuccess(productId)
                "6001" -> Toast.makeText(provider.activity, provider.activity.resources.getString(R.string.pay_cancelled), Toast.LENGTH_LONG).show()
                else -> Toast.makeText(provider.activity, result.memo, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Created during construction, so messages run on the looper of the constructing thread, not
     * on the PayTask worker thread.
     */
    private val resultHandler: Handler = PayResultHandler(this)
    /**
     * Registered with the secondary WeChat app id and used only by startPayment's WeChat branch.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(activity, AppInfo.thirdLoginConfig.wechatSecondaryAppId)
    private val paymentPicker: PayWayPicker = PayWayPicker(activity)

    // 用户选择支付方式后保存产品ID，支付成功后回传给delegate
    private var productId: String? = null

    //region alipay agreement polling
    private val mainHandler = Handler()
    /**
     * Set by startAgreementPolling and cleared only by stopPolling; while it is set, the
     * become-active dialog is not shown, and once it is null scheduleNextProc stops rescheduling.
     */
    private var pollRunnable: Runnable? = null
    /**
     * Start of the whole polling window; it is not reset per query.
     */
    private var pollStartTime: Date? = null
    /**
     * Set just before the Alipay app is opened for signing and cleared on cancel; while it is set,
     * returning to the app offers the confirmation dialog.
     */
    private var agreementId: String? = null
    //endregion

    init {
        // The picker's selection comes back through onPayWaySelected.
        paymentPicker.setListener(this)
        val lbm = LocalBroadcastManager.getInstance(activity)
        lbm.registerReceiver(this, IntentFilter("sh.tyy.dalvotia.broadcast.wechat.pay.result"))
        lbm.registerReceiver(this, IntentFilter("sh.tyy.broadcast.application.did.become.active"))
        // Lifecycle callbacks fire for every activity in the application, so the identity check
        // limits unregistering to this provider's own activity, after which the callback removes
        // itself.
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                if (a !== activity) return
                lbm.unregisterReceiver(this@NativePayProvider)
                a.application.unregisterActivityLifecycleCallbacks(this)
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
    }

    /**
     * The id is ignored, and whatever the picker shows is dismissed.
     */
    override fun dismissProductPicker(productId: String) {
        paymentPicker.dismiss()
    }

    override fun showProductPicker(product: PayWayProduct) {
        StatisticsTracker.reportPurchaseButtonClicked(product.identifier)
        // The picker is anchored to the root_view from the activity's layout.
        val rootView = activity.findViewById<View>(com.talribex.community.R.id.root_view)
        paymentPicker.show(rootView, product, activity.window)
    }

    fun finalize() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "sh.tyy.dalvotia.broadcast.wechat.pay.result" -> {
                // A missing extra reads as 0 and so takes the success branch; -2 shows the
                // cancelled string, and other codes show PayErrorDesc.
                when (intent.getIntExtra("PayErrorCode", 0)) {
                    0 -> {
                        // productId is the one recorded by the last startPayment call.
                        delegate.onPaySuccess(productId ?: "")
                        // 上报" 已选择支付方式"
                        StatisticsTracker.reportChoosePurchaseWay(PayWay.WECHAT)
                    }
                    -2 -> Toast.makeText(context, context.resources.getString(R.string.pay_cancelled), Toast.LENGTH_LONG).show()
                    else -> Toast.makeText(context, "购买失败: " + intent.getStringExtra("PayErrorDesc"), Toast.LENGTH_LONG).show()
                }
            }
            "sh.tyy.broadcast.application.did.become.active" -> {
                // Shown only after an agreement signing was launched and while no poll is running.
                if (pollRunnable == null && !agreementId.isNullOrEmpty()) {
                    val builder = DialogStyleFactory.createBuilder(activity)
                    builder.setTitle(R.string.alert_subscription_completion_title)
                    builder.setPositiveButton(R.string.alert_subscription_completion_ok) { di,i->
                        onConfirmSubscription(di, i)
                    }
                    builder.setNegativeButton(android.R.string.cancel) { di, i -> onCancelSubscription(di, i)}
                    builder.create().showSafely()
                }
            }
        }
    }

    fun startPaymentForProduct(payWay: PayWay, product: Product) {
        // A product with no type is paid as a normal order.
        startPayment(payWay, product.identifier, product.productType ?: Product.ProductType.NORMAL)
    }

    /**
     * Picker selections always use NORMAL, so this path never enters the Alipay agreement flow.
     */
    override fun onPayWaySelected(payWay: PayWay, productId: String) {
        startPayment(payWay, productId, Product.ProductType.NORMAL)
    }

    // 支付宝支付：自动订阅走代扣签约流程，其余走订单支付
    private fun startAlipay(productId: String, type: Product.ProductType) {
        val handleFail: (e: Throwable) -> Unit = { e ->
            delegate.hideLoading()
            val err = "预订单错误: %s".format(e)
            Toast.makeText(activity, err, Toast.LENGTH_LONG).show()
        }

        if (type == Product.ProductType.AUTO_SUB) {
            if (InstalledAppChecker.isAlipayInstalled(activity)) {
                UserCenterManager.requestAlipayAgreement(productId, { info, agreementId ->
                    try {
                        val param = info.substringAfter("https://")
                                .substringAfter("http://")
                                .substringAfter("openapi.alipay.com/gateway.do?")
                        val intent = Intent(Intent.ACTION_VIEW)
                        // The query string is URL-encoded, so its '&' and '=' survive as a single
                        // sign_params value.
                        val url = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + URLEncoder.encode(param, "UTF-8")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.parse(url)
                        // Stored before launching, so the become-active broadcast on return finds
                        // it.
                        this.agreementId = agreementId
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, handleFail)
            } else {
                // Hides the loading that startPayment showed before telling the user Alipay is
                // required.
                delegate.hideLoading()
                DialogStyleFactory.createBuilder(activity)
                        .setTitle(activity.getString(R.string.pay_error_alipay_required))
                        .setPositiveButton(activity.getString(android.R.string.ok)) { _, _ -> }
                        .create().show()
            }
            // Returning here keeps auto-subscriptions from also placing a one-off order.
            return
        }

        UserCenterManager.requestAlipayOrder(productId, { orderInfo ->
            delegate.hideLoading()
            val runnable = Runnable {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own Thread
                // rather than the UI thread.
                val result = PayTask(activity).payV2(orderInfo, true)
                Log.i("NativePayProvider", "alipay result: $result, orderInfo: $orderInfo")
                // Posting through resultHandler moves the delegate call and Toasts back onto the
                // handler's thread.
                resultHandler.sendMessage(Message().apply {
                    obj = mapOf("result" to result, "productId" to productId)
                })
            }
            Thread(runnable).start()
        }, handleFail)
    }

    /**
     * Example: if polling starts at t=0 and an unpaid response arrives at 58 s, then 58000 < 60000
     * and another query is posted for 60 s; a response at 60.3 s ends polling.
     */
    private fun scheduleNextProc() {
        val pollRunnable = pollRunnable ?: return
        val pollStartTime = pollStartTime ?: return

        // 轮询查询超时
        if (Date().time - pollStartTime.time < ORDER_TIMEOUT_MS) {
            mainHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
            return
        }

        // On timeout, loading is hidden without reporting success or failure.
        delegate.hideLoading()
        Log.e(TAG, "agreementPayStatusAlipay polling fetch timeout")
        stopPolling()
    }

    /**
     * The product id is stored first so that asynchronous results (the WeChat broadcast and
     * agreement polling) can report it, and the showLoading here is matched by hideLoading in each
     * branch's callbacks.
     */
    private fun startPayment(payWay: PayWay, productId: String, type: Product.ProductType) {
        this.productId = productId
        delegate.showLoading()
        if (payWay == PayWay.WECHAT) {
            val handleFail: (e: Throwable) -> Unit = { e ->
                delegate.hideLoading()
                val err = "预订单错误: %s".format(e)
                Toast.makeText(activity, err, Toast.LENGTH_LONG).show()
            }

            // Copies the server preorder into a PayReq; loading is hidden right after sendReq
            // because the outcome arrives later as the wechat pay result broadcast.
            UserCenterManager.requestWechatPreorder(productId, { preorder: WechatPreorder ->
                val req = PayReq()
                req.appId = preorder.appid
                req.partnerId = preorder.partnerid
                req.prepayId = preorder.prepayid
                req.nonceStr = preorder.noncestr
                req.timeStamp = preorder.timestamp
                req.packageValue = preorder.`package`
                req.sign = preorder.sign

                wxApi.sendReq(req)
                delegate.hideLoading()
            }, handleFail)
        } else {
            startAlipay(productId, type)
        }
    }

    //region agreement polling

    private fun onConfirmSubscription(di: DialogInterface?, i: Int) {
        startAgreementPolling()
    }

    /**
     * Clearing agreementId makes any pending query return early and keeps the dialog from
     * reappearing.
     */
    private fun onCancelSubscription(di: DialogInterface?, i: Int) {
        // 用户从支付宝返回后选择取消，则结束支付状态的查询动作
        agreementId = null

        delegate.hideLoading()
        stopPolling()
    }

    /**
     * The first query runs after one interval, and the same runnable is reposted for every later
     * query.
     */
    private fun startAgreementPolling() {
        // 开启订阅状态查询流程
        val runnable = Runnable {
            @Suppress("OBJECT_LITERAL_TO_LAMBDA")
            queryAgreementStatus()
        }
        pollRunnable = runnable
        pollStartTime = Date()
        mainHandler.postDelayed(runnable, POLL_INTERVAL_MS)
    }

    private fun queryAgreementStatus() {
        try {
            // agreementId在用户取消订阅确认后会被清空
            val fetchAgreementId = agreementId ?: return
            // Success needs both paid and an orderId equal to the agreement id that was queried;
            // anything else retries within the window, and every response, paid or not, reports
            // the Alipay pay way.
            UserCenterManager.fetchAgreementStatus(fetchAgreementId, { paid, orderId ->
                if (orderId == fetchAgreementId && paid) {
                    delegate.onPaySuccess(productId ?: "")
                } else {
                    scheduleNextProc()
                }
                // 上报" 已选择支付方式"
                StatisticsTracker.reportChoosePurchaseWay(PayWay.ALIPAY)
            }, {
                // Fetch failures also retry, so errors count against the same 60-second window.
                Log.e(TAG, "agreementPayStatusAlipay fetch fail: $it")
                scheduleNextProc()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a pending post is removed; a fetch already in flight still completes, but its
     * scheduleNextProc returns because pollRunnable is null.
     */
    private fun stopPolling() {
        val pollRunnable = pollRunnable ?: return
        mainHandler.removeCallbacks(pollRunnable)
        this.pollRunnable = null
    }
    //endregion
}
