/*
 * Inflates a three-plan chooser (monthly, yearly, permanent) into itself and turns the chosen plan
 * into a PayWayProduct for the registered listener. The three product setters fill each cell's
 * title from a price stored in hundredths. The yearly cell also gets a per-month equivalent and a
 * savings tip computed against the monthly plan. Cell clicks only move selectedIndex and re-check
 * the cells. Nothing is emitted until confirm is pressed, and confirming the monthly plan first
 * opens a dialog that offers the yearly one.
 */
package sh.tyy.dalvotia.product

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.talribex.uikit.DialogStyleFactory
import dalvotia.app.ProductCellView
import dalvotia.app.R
import sh.tyy.dalvotia.product.picker.PayWayProduct
import sh.tyy.dalvotia.service.model.Product
import kotlin.jvm.JvmOverloads

class ProductSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at 1, so the yearly cell is shown checked once any setter runs updateCellStates. 0 is
     * monthly, 1 is yearly, and any other value counts as permanent.
     */
    private var selectedIndex: Int = 1;

    /**
     * Stays null until setOnClickProductListener is called; while null, confirming emits nothing.
     */
    private var listener: OnProductClickListener? = null

    var monthProduct: Product? = null
        public set(v) {
            field = v
            v?.let {
                // Price is in hundredths: the whole part comes from /100 and the two-digit
                // remainder from %100, so 1299 shows as 12.99 and 5 as 0.05, after the currency
                // prefix.
                findViewById<ProductCellView>(R.id.month_vip_cell).title = 
                    it.name + ": " + it.currency + it.price / 100 + "." + String.format(
                        "%02d",
                        it.price % 100
                    ) + "/" + context.getString(R.string.product_price_unit_month)
                
            }
            // Refreshes the savings tip only once the yearly plan is known, since the tip sits on
            // the yearly cell.
            if (yearProduct != null) updateYearTip()
            // Reapplies the check marks from selectedIndex; it does not depend on v, so it also
            // runs when the product is cleared.
            updateCellStates()
        }

    var permanentProduct: Product? = null
        public set(v) {
            field = v
            v?.let {
                findViewById<ProductCellView>(R.id.permanent_vip_cell).title = 
                    it.name + ": " + it.currency + it.price / 100 + "." + String.format(
                        "%02d",
                        it.price % 100
                    )
                
            }
            updateCellStates()
        }

    var yearProduct: Product? = null
        public set(v) {
            field = v;
            v?.let {
                findViewById<ProductCellView>(R.id.year_vip_cell).title = 
                    it.name + ": " + it.currency + it.price / 100 + "." + String.format(
                        "%02d",
                        it.price % 100
                    ) + "/" + context.getString(R.string.product_price_unit_year)
                
                // The monthly equivalent truncates by integer division: a yearly price of 9900
                // gives 825, shown as 8.25 per month.
                val monthprice = it.price / 12
                findViewById<ProductCellView>(R.id.year_vip_cell).subTitle = 
                    context.getString(
                        R.string.iap_equivalent_to_format,
                        it.currency + monthprice / 100 + "." + String.format(
                            "%02d",
                            monthprice % 100
                        ) + "/" + context.getString(R.string.product_price_unit_month)
                    )
                
                // The save tip also reads monthProduct; the monthProduct setter refreshes it when
                // that product arrives later.
                updateYearTip()
            }
            updateCellStates()
        }

    init {
        // Attaches product_page as children of this view, so the findViewById calls here and in
        // the setters resolve within that layout.
        LayoutInflater.from(context).inflate(R.layout.product_page, this, true)
        // These click indices must match the branches in updateCellStates and in the confirm
        // handler.
        findViewById<ProductCellView>(R.id.month_vip_cell).setOnClickListener {
            setSelectedProductIndex(0)
        }
        findViewById<ProductCellView>(R.id.year_vip_cell).setOnClickListener {
            setSelectedProductIndex(1)
        }
        findViewById<ProductCellView>(R.id.permanent_vip_cell).setOnClickListener {
            setSelectedProductIndex(2)
        }

        findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            // Reads selectedIndex at click time; each branch sends nothing if its product is still
            // null.
            when (selectedIndex) {
                0 -> {
                    val builder =
                        DialogStyleFactory.createBuilder(context)
                    // Not cancelable, so the dialog closes only through one of the two buttons,
                    // and each button reports a plan.
                    builder.setCancelable(false)
                    // The percentage shows 0% while either the monthly or the yearly product is
                    // missing.
                    builder.setMessage(
                        context.getString(
                            R.string.iap_sub_month_alert_format,
                            getSavePercent().toString() + "%"
                        )
                    )
                    builder.setNegativeButton(context.getString(R.string.iap_sub_month_alert_continue)) { dialog, which ->
                        monthProduct?.let { p -> listener?.onProductSelected(p.toPickItem()) }
                    }
                    // The positive choice switches the purchase to the yearly plan even though the
                    // monthly one was selected.
                    builder.setPositiveButton(context.getString(R.string.iap_sub_month_alert_change_to_year)) { dialog, which ->
                        yearProduct?.let { p -> listener?.onProductSelected(p.toPickItem()) }
                    }
                    val dlg = builder.create()
                    dlg.show()
                }

                1 -> {
                    yearProduct?.let { p -> listener?.onProductSelected(p.toPickItem()) }
                }

                2 -> {
                    permanentProduct?.let { p -> listener?.onProductSelected(p.toPickItem()) }
                }
            }
        }
    }

    /** Percentage saved by the yearly plan over twelve monthly payments, rounded up to a multiple of ten. */
    private fun getSavePercent(): Int {
        // Copying to locals lets the null checks smart-cast both products.
        val monthP = monthProduct
        val yearP = yearProduct

        if (monthP == null) {
            return 0
        }
        if (yearP == null) {
            return 0
        }
        // Worked example: monthly 1000 and yearly 8000 give a total of 12000 and a saving of 4000.
        // Then 10 × 4000 / 12000 = 3.33, ceil gives 4, and times 10 yields 40.
        val totalMonthPrice = 12.0 * monthP.price
        // Guards the division, so a zero monthly price yields 0.
        if (totalMonthPrice > 0) {
            val saveAmount = totalMonthPrice - yearP.price
            return Math.ceil(10.0 * saveAmount / totalMonthPrice)
                .times(10.0).toInt()
        }
        return 0
    }

    private fun setSelectedProductIndex(index: Int) {
        selectedIndex = index
        updateCellStates()
    }

    private fun updateCellStates() {
        // Exactly one cell ends up checked; values other than 0 and 1 fall through to the
        // permanent cell.
        if (selectedIndex == 0) {
            findViewById<ProductCellView>(R.id.month_vip_cell).checked = true
            findViewById<ProductCellView>(R.id.year_vip_cell).checked = false
            findViewById<ProductCellView>(R.id.permanent_vip_cell).checked = false
        } else if (selectedIndex == 1) {
            findViewById<ProductCellView>(R.id.month_vip_cell).checked = false
            findViewById<ProductCellView>(R.id.year_vip_cell).checked = true
            findViewById<ProductCellView>(R.id.permanent_vip_cell).checked = false
        } else {
            findViewById<ProductCellView>(R.id.month_vip_cell).checked = false
            findViewById<ProductCellView>(R.id.year_vip_cell).checked = false
            findViewById<ProductCellView>(R.id.permanent_vip_cell).checked = true
        }
    }

    private fun updateYearTip() {
        // Relies on getSavePercent, which returns 0 until both the monthly and yearly products are
        // set.
        findViewById<ProductCellView>(R.id.year_vip_cell).tips = 
            context.getString(
                R.string.iap_save_nearly_percent_format,
                getSavePercent().toString() + "%"
            )
        
    }

    interface OnProductClickListener {
        fun onProductSelected(product: PayWayProduct)
    }

    fun setOnClickProductListener(listener: OnProductClickListener) {
        // Replaces any earlier listener, so only one receives selections.
        this.listener = listener
    }
}
