/*
 * Inflates the payment sheet and tracks which of two methods is chosen, swapping pick and unpick
 * images on the two radio views as cells are tapped. The confirm button reports the current choice
 * to the single PayWaySelectionListener, and tapping the header reports a cancel; with no listener
 * set, both taps do nothing. Price and product name live only in their text views, which are read
 * and written directly.
 */
package sh.tyy.dalvotia.product.picker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dalvotia.app.R
import sh.tyy.dalvotia.common.SheetHeaderView

class PayWaySheet : LinearLayout {
    /**
     * Alipay stays chosen until the WeChat cell is tapped.
     */
    private var selectedPayWay = PayWay.ALIPAY

    private var listener: PayWaySelectionListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs within each constructor, after the LinearLayout superclass constructor, so the layout
     * is inflated whichever one is used. setSelected then brings the radio images in line with the
     * default choice.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.pay_way_picker_sheet, this, true)
        setSelected(selectedPayWay)

        findViewById<View>(R.id.confirm_btn).setOnClickListener {
            onConfirmClick(it)
        }

        findViewById<View>(R.id.alipay_cell).setOnClickListener {
            onAlipayClick(it)
        }

        findViewById<View>(R.id.wechat_cell).setOnClickListener {
            onWechatClick(it)
        }

        findViewById<View>(R.id.header_view).setOnClickListener {
            onHeaderClick(it)
        }
    }

    fun setListener(listener: PayWaySelectionListener) {
        this.listener = listener
    }

    /**
     * Any choice other than WECHAT is reported as ALIPAY.
     */
    private fun onConfirmClick(view: View) {
        if (selectedPayWay == PayWay.WECHAT) {
            listener?.onPayWaySelected(PayWay.WECHAT)
        } else {
            listener?.onPayWaySelected(PayWay.ALIPAY)
        }
    }

    private fun onAlipayClick(view: View) {
        setSelected(PayWay.ALIPAY)
    }

    private fun onWechatClick(view: View) {
        setSelected(PayWay.WECHAT)
    }

    private fun onHeaderClick(view: View) {
        listener?.onCancel()
    }

    /**
     * Both radio views are updated on every call, so only the chosen method shows the pick image,
     * even when the same cell is tapped twice.
     */
    private fun setSelected(selected: PayWay) {
        selectedPayWay = selected

        if (selected == PayWay.WECHAT) {
            findViewById<ImageView>(R.id.alipay_radio_btn).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kindle_unpick))

            findViewById<ImageView>(R.id.wechat_radio_btn).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick))
        } else {
            findViewById<ImageView>(R.id.wechat_radio_btn).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.kindle_unpick))

            findViewById<ImageView>(R.id.alipay_radio_btn).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pick))
        }
    }

    /**
     * Gives the header its colours and a white close icon; PayWayPicker calls this once after
     * building the sheet.
     */
    fun styleHeader() {
        val headerView = findViewById<SheetHeaderView>(R.id.header_view)
        headerView.applyColors(ContextCompat.getColor(context, R.color.dimo_static_gunmetal),
                Color.WHITE,
                ContextCompat.getColor(context, R.color.dimo_static_white_two),
                ContextCompat.getDrawable(context, R.drawable.sheet_header_close_white))
    }

    interface PayWaySelectionListener {
        fun onPayWaySelected(payWay: PayWay)
        fun onCancel()
    }

    /**
     * Has no backing field, so the getter returns whatever text the view holds, including layout
     * text before any set.
     */
    var price: String
        get() {
            return findViewById<TextView>(R.id.price_text).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.price_text).text = value
        }

    /**
     * Also backed only by its text view, like price.
     */
    var productName: String
        get() {
            return findViewById<TextView>(R.id.product_name).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.product_name).text = value
        }
}
