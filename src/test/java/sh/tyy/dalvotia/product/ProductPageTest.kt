package sh.tyy.dalvotia.product

import android.app.Activity
import android.content.ContextWrapper
import android.widget.TextView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.product.picker.PayWay
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager
import dalvotia.app.R

@RunWith(RobolectricTestRunner::class)
class ProductPageTest {

    /**
     * The product page asks the stand-in for the user's products; the reply carries the OCR quota,
     * which the product's server signs and the stand-in can't, so the page refuses it and offers a
     * retry. Paying for a product by Alipay gets the stand-in's unpaid answer: no VIP.
     */
    @Test
    fun productListIsRefusedAndAlipayStaysUnpaid() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000061")
        UserCenterManager.setup(AccountTesting.app)
        val page = Robolectric.buildActivity(ProductActivity::class.java).setup().get()

        val retry = waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) }
        assertEquals(page.getString(R.string.network_error), retry.text.toString())

        page.payProvider.onPayWaySelected(PayWay.ALIPAY, "vip-year")
        assertEquals("the payment service cannot be reached", waitFor { ShadowToast.getTextOfLatestToast() })
        assertFalse(UserCenterManager.isVip())
    }

    /**
     * WeChat answers a payment by starting `<package>.wxapi.WXPayEntryActivity` with the SDK's
     * message; the user cancelled in WeChat, and the product page says so.
     */
    @Test
    fun wechatPayResultReachesTheProductPage() {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000062")
        UserCenterManager.setup(AccountTesting.app)
        val page = Robolectric.buildActivity(ProductActivity::class.java).setup().get()

        val wechat = object : ContextWrapper(page) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = page.packageName
            targetClassName = page.packageName + ".wxapi.WXPayEntryActivity"
            content = "weixin://sendresp"
            bundle = android.os.Bundle().also { PayResp().apply { errCode = -2 }.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        val sent = shadowOf(AccountTesting.app).nextStartedActivity
        val entry = page.packageManager.resolveActivity(sent, 0)!!.activityInfo
        Robolectric.buildActivity(Class.forName(entry.targetActivity ?: entry.name).asSubclass(Activity::class.java), sent).setup()

        assertEquals(page.getString(R.string.pay_cancelled), waitFor { ShadowToast.getTextOfLatestToast() })
    }
}
