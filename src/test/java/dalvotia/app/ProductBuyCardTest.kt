package dalvotia.app

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sh.tyy.dalvotia.product.picker.PayWay
import sh.tyy.dalvotia.service.model.Product

/** The purchase page's buy card, filled as the product page fills it from the server's list. */
@RunWith(RobolectricTestRunner::class)
class ProductBuyCardTest {

    /**
     * The default product, an automatic subscription, can only be paid by Alipay and needs the
     * agreement ticked; its button names the saving against the monthly price (1000 → 800: 20%).
     */
    @Test
    fun automaticSubscriptionNeedsAlipayAndTheAgreement() {
        val products = Gson().fromJson("""[{"id":"month","price":1000,"count":1,"type":3},{"id":"auto","price":800,"count":1,"type":2}]""",
            Array<Product>::class.java).toList()
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val card = ProductBuyCardView(page).also { page.setContentView(it) }
        val paid = mutableListOf<Pair<PayWay, String>>()
        card.setProductBuyCardViewListener(object : ProductBuyCardView.ProductBuyCardViewListener {
            override fun onConfirmPay(payWay: PayWay, product: Product) { paid += payWay to product.identifier }
            override fun onSubscriptionServiceClick() {}
            override fun onCloseAutomaticSubscription() {}
        })
        card.products = products
        card.onItemClick("auto")

        assertEquals(View.GONE, card.findViewById<View>(R.id.wechat_pay).visibility)
        val button = card.findViewById<TextView>(R.id.confirm_pay_button)
        assertEquals(page.getString(R.string.confirm_pay_button_text_automatic_subscription, 20), button.text.toString())
        button.performClick()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.agreement_tips).visibility)
        card.findViewById<View>(R.id.check_button).performClick()
        button.performClick()
        assertEquals(listOf(PayWay.ALIPAY to "auto"), paid)
    }
}
