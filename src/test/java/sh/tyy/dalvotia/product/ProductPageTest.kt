package sh.tyy.dalvotia.product

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sh.tyy.dalvotia.product.picker.PayWay2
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

        page.payProvider.onPayWaySelected(PayWay2.ALIPAY, "vip-year")
        assertEquals("the payment service cannot be reached", waitFor { ShadowToast.getTextOfLatestToast() })
        assertFalse(UserCenterManager.isVip())
    }
}
