/*
 * A purchase card that lists products in a horizontal RecyclerView and lets the user pick a
 * payment way, tick an agreement box and confirm. A tap on a product reaches onItemClick, which
 * stores the selection in the adapter, rewrites the confirm button label with a computed discount,
 * forces the payment way by product type and toggles the subscription tip rows. The confirm button
 * reads the adapter's selected id and checks both the selection and the agreement before passing
 * payWay and the product to the listener. The discount needs basePrice, which is derived whenever
 * products is assigned. applyTheme re-reads night mode and reapplies the drawables and colours.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.ToastBuilder
import sh.tyy.dalvotia.product.ProductPageActivity.ProductAdapter
import sh.tyy.dalvotia.product.picker.PayWay
import sh.tyy.dalvotia.service.model.Product
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import kotlin.math.ceil

/**
 * Implements the adapter's item click callback, so product taps in the list are routed to
 * onItemClick below.
 */
class ProductBuyCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ProductAdapter.OnItemClickListener {

    /**
     * Callbacks for the host; while no listener has been set, confirm and link clicks do nothing
     * beyond their statistics calls.
     */
    interface ProductBuyCardViewListener {
        fun onConfirmPay(payWay: PayWay, product: Product)
        fun onSubscriptionServiceClick()
        fun onCloseAutomaticSubscription()
    }

    /**
     * Reads and writes go straight to the adapter, so this view keeps no copy of the list.
     */
    var products: List<Product>
        get() = productAdapter.products
        set(value) {
            productAdapter.products = value
            // The price of the first NORMAL one-month product becomes the discount reference; with
            // no such product basePrice is null and no discount text is shown. Assigning products
            // does not relabel the pay button; only the next onItemClick does.
            basePrice = value.find { it.productType == Product.ProductType.NORMAL && it.numberOfMonth == 1 }?.price

        }

    private val productAdapter: ProductAdapter

    var payWay = PayWay.WECHAT
        set(value) {
            // The early return means backgrounds change only on a real switch, so the initial
            // WECHAT value gets its drawable from applyTheme, not from here.
            if (field == value) return
            field = value

            // Both buttons are cleared first, so exactly one of them ends up with the selected
            // drawable.
            findViewById<TextView>(R.id.alipay_pay).background = null
            findViewById<TextView>(R.id.wechat_pay).background = null

            if (value == PayWay.WECHAT) {
                findViewById<TextView>(R.id.wechat_pay).background = ContextCompat.getDrawable(context, R.drawable.product_pay_button_bg_selected)
            } else {
                findViewById<TextView>(R.id.alipay_pay).background = ContextCompat.getDrawable(context, R.drawable.product_pay_button_bg_selected)
            }
        }

    private var agreedTerm: Boolean = false
        set(value) {
            if (field == value) return
            field = value

            // Ticking the box hides the agreement hint; unticking never shows it again, since only
            // a failed confirm makes it visible.
            if (value) {
                findViewById<ImageView>(R.id.check_button).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_selected))
                findViewById<TextView>(R.id.agreement_tips).visibility = View.INVISIBLE
            } else {
                findViewById<ImageView>(R.id.check_button).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_unselected))
            }
        }

    /**
     * Kept so that repeated failed confirms cancel the previous toast instead of stacking several.
     */
    private var agreementToast: Toast? = null

    private var listener: ProductBuyCardViewListener? = null

    private var basePrice: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.product_buy_card_view, this, true)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)

        findViewById<RecyclerView>(R.id.product_list_view).layoutManager = layoutManager

        // Night mode is read once here; later theme changes reach the adapter through applyTheme.
        productAdapter = ProductAdapter(context, DimensionUtils.isNightMode(context)).apply {
            setOnItemClickListener(this@ProductBuyCardView)
        }

        findViewById<RecyclerView>(R.id.product_list_view).run {
            adapter = productAdapter
            addItemDecoration(ItemSpacingDecoration())
        }

        findViewById<TextView>(R.id.wechat_pay).setOnClickListener {
            payWay = PayWay.WECHAT
        }

        findViewById<TextView>(R.id.alipay_pay).setOnClickListener {
            payWay = PayWay.ALIPAY
        }

        findViewById<ImageView>(R.id.check_button).setOnClickListener {
            agreedTerm = !agreedTerm
        }

        findViewById<TextView>(R.id.confirm_pay_button).setOnClickListener {
            val productId = productAdapter.selectedId

            // Null when nothing is selected or when the selected id is no longer in a replaced
            // product list.
            val product = productAdapter.products.find { it.identifier == productId }

            if (product == null) {
                ToastBuilder(context)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(context.getString(R.string.choose_product_type_tip))
                    .setDuration(Toast.LENGTH_LONG)
                    .show()

                return@setOnClickListener
            }

            // The two VIP ids skip the agreement check.
            val iSVip =  product.identifier == VIP_PRODUCT_ID || product.identifier == VIP_PROMO_PRODUCT_ID

            // The agreement is required only for products that are neither NORMAL nor VIP. For
            // example, an AUTO_SUB product with the box unticked shows the toast and shakes the
            // hint, while a NORMAL product passes even when the box is unticked.
            if (!agreedTerm && !iSVip && product.productType != Product.ProductType.NORMAL) {
                agreementToast?.cancel()
                agreementToast = ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.ERROR).setText(context.getString(R.string.not_choose_agreement_tip)).setDuration(
                    Toast.LENGTH_LONG).build()

                agreementToast?.show()

                findViewById<TextView>(R.id.agreement_tips).apply {
                    visibility = View.VISIBLE
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
                }

                return@setOnClickListener
            }

            listener?.onConfirmPay(payWay, product)
            // The purchase click is reported only after every check has passed and the listener
            // has been called.
            StatisticsTracker.reportPurchaseButtonClicked(product.identifier)
        }

        // Debounced so rapid taps do not open the service page more than once.
        findViewById<TextView>(R.id.agree_vip_subscription_service).setDebouncedClickListener {
            listener?.onSubscriptionServiceClick()
        }

        findViewById<TextView>(R.id.close_automatic_subscription).setDebouncedClickListener {
            StatisticsTracker.reportClickCancelAutomaticSubscription()
            listener?.onCloseAutomaticSubscription()
        }
    }

    /**
     * Chooses the confirm label from VIP status, product type and a percentage discount against
     * basePrice.
     */
    private fun updatePayButtonText(product: Product) {
        var discount: Int? = null

        val monthlyOriginPrice = basePrice

        if (monthlyOriginPrice != null) {
            // Only 1- and 12-month products get a discount; any other length leaves it null and
            // falls through to the generic label.
            when (product.numberOfMonth) {
                1 -> {
                    // Uses float division and then rounds up. With basePrice 30 and price 25: 5 *
                    // 100 / 30 = 16.67, which becomes 17. A price above basePrice gives a negative
                    // value.
                    discount =
                        ceil((monthlyOriginPrice - product.price) * 100f / monthlyOriginPrice).toInt()
                }

                12 -> {
                    // Compares against twelve months at the base price. With basePrice 30 and
                    // price 288: (360 - 288) * 100 / 360 = 20.
                    val yearOriginPrice = 12 * monthlyOriginPrice
                    discount =
                        ceil((yearOriginPrice - product.price) * 100f / yearOriginPrice).toInt()
                }
            }
        }

        if (UserCenterManager.isVip()) {
            //会员
            if (discount != null && product.productType == Product.ProductType.AUTO_SUB) {
                findViewById<TextView>(R.id.confirm_pay_button).text = context.getString(R.string.confirm_pay_button_text_vip_automatic_subscription, discount)
            } else {
                findViewById<TextView>(R.id.confirm_pay_button).text = context.getString(R.string.confirm_pay_button_text_subscription)
            }

            // For a VIP user this overrides either label above, so the VIP ids always read as an
            // upgrade.
            if (product.identifier == VIP_PRODUCT_ID || product.identifier == VIP_PROMO_PRODUCT_ID) {
                findViewById<TextView>(R.id.confirm_pay_button).text = context.getString(R.string.confirm_pay_button_text_upgrade)
            }


        } else {
            //非会员
            if (discount != null && product.productType == Product.ProductType.AUTO_SUB) {
                findViewById<TextView>(R.id.confirm_pay_button).text = context.getString(R.string.confirm_pay_button_text_automatic_subscription, discount)
            } else {
                findViewById<TextView>(R.id.confirm_pay_button).text = context.getString(R.string.confirm_pay_button_text_continue)
            }
        }

    }

    /**
     * Besides storing the selection, this drives every selection-dependent part of the card:
     * label, payment way and tip rows.
     */
    override fun onItemClick(productId: String) {
        productAdapter.selectedId = productId

        val selectedProduct = productAdapter.products.find { it.identifier == productId }

        // An id that is not in the list falls back to the first product; with an empty list,
        // product is null and the label is left unchanged.
        val product = selectedProduct ?: productAdapter.products.firstOrNull()

        product?.let {
            updatePayButtonText(it)
        }

        // AUTO_SUB products hide WeChat and force Alipay; all other products, and a null product,
        // restore WeChat and select it.
        if (product?.productType == Product.ProductType.AUTO_SUB) {
            findViewById<TextView>(R.id.wechat_pay).visibility = View.GONE
            payWay = PayWay.ALIPAY
        } else {
            findViewById<TextView>(R.id.wechat_pay).visibility = View.VISIBLE
            payWay = PayWay.WECHAT
        }

        // For VIP ids, a VIP user sees the automatic-subscription tip and no agreement row, and a
        // non-VIP user sees the agreement row kept invisible, still holding its space.
        if (product?.identifier == VIP_PRODUCT_ID || product?.identifier == VIP_PROMO_PRODUCT_ID) {
            findViewById<LinearLayout>(R.id.chose_automatic_subscription_tips).visibility = if (UserCenterManager.isVip()) View.VISIBLE else View.GONE
            findViewById<ConstraintLayout>(R.id.agree_vip_subscription_service_tips).visibility = if (UserCenterManager.isVip()) View.GONE else View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.chose_automatic_subscription_tips).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.agree_vip_subscription_service_tips).visibility = View.VISIBLE
        }

        // Runs after the block above and overrides it for NORMAL non-VIP products, which end with
        // the tip gone and the agreement row invisible. AUTO_SUB products keep the visible
        // agreement row.
        if (product?.productType == Product.ProductType.NORMAL && product.identifier != VIP_PRODUCT_ID && product.identifier != VIP_PROMO_PRODUCT_ID) {
            findViewById<LinearLayout>(R.id.chose_automatic_subscription_tips).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.agree_vip_subscription_service_tips).visibility = View.INVISIBLE
        }
    }

    fun applyTheme() {
        productAdapter.nightMode = DimensionUtils.isNightMode(context)
        findViewById<LinearLayout>(R.id.product_bug_card).background = ContextCompat.getDrawable(context, R.drawable.product_bottom_pay_page_bg)
        findViewById<TextView>(R.id.wechat_pay).setTextColor(ContextCompat.getColor(context, R.color.vip_pay_way_text))

        // Only the selected button receives its drawable here; the other button's background is
        // left as it was.
        if (payWay == PayWay.WECHAT) {
            findViewById<TextView>(R.id.wechat_pay).background = ContextCompat.getDrawable(context, R.drawable.product_pay_button_bg_selected)
        } else {
            findViewById<TextView>(R.id.alipay_pay).background = ContextCompat.getDrawable(context, R.drawable.product_pay_button_bg_selected)
        }

        findViewById<TextView>(R.id.alipay_pay).setTextColor(ContextCompat.getColor(context, R.color.vip_pay_way_text))
        findViewById<TextView>(R.id.tips_agree_text).setTextColor(ContextCompat.getColor(context, R.color.agree_vip_subscription_service_text))
        findViewById<TextView>(R.id.agree_vip_subscription_service).setTextColor(ContextCompat.getColor(context, R.color.agree_vip_subscription_service_text))
        // Reapplies the checkbox icon from the current agreedTerm value, because the setter skips
        // unchanged values.
        findViewById<ImageView>(R.id.check_button).setImageDrawable(ContextCompat.getDrawable(context, if (agreedTerm) R.drawable.icon_selected else R.drawable.icon_unselected))
    }

    fun setProductBuyCardViewListener(listener: ProductBuyCardViewListener) {
        this.listener = listener
    }

    /**
     * Adds 12dp before the first item and after the last one; because of the else-if, a single
     * item gets only the left inset.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)

            if (itemPosition == 0) {
                outRect.left = DimensionUtils.dp2px(12f)
            } else if (itemPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.right = DimensionUtils.dp2px(12f)
            }
        }
    }

    /**
     * Product identifiers are compared against these values to treat a product as the VIP plan.
     */
    companion object {
        const val VIP_PRODUCT_ID = "com.example.note.vip"
        const val VIP_PROMO_PRODUCT_ID = "com.example.note.vip.prom"
    }
}
