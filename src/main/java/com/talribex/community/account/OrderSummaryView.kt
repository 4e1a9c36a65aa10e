/*
 * Fills an order summary header with the localized name of the order type, the coins spent in an
 * add-sign string, and the CNY spent.
 */
package com.talribex.community.account

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.DomoOrderCommonHeaderBinding
import com.talribex.community.R
import com.talribex.community.common.formatCentsAsDecimal
import com.talribex.community.service.model.OrderType

/**
 * Header view showing an order's type, coin amount and CNY amount.
 */
class OrderSummaryView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding =
        DomoOrderCommonHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call overwrites all three texts. Coins are inserted as given, while the CNY value must
     * arrive in cents and is converted by formatCentsAsDecimal before formatting.
     */
    fun setOrderSummary(orderType: OrderType, coinsSpent: Int, cnySpentInCents: Int) {
        binding.orderTypeTextView.text = orderType.localizedName(context)
        binding.coinsAmountTextView.text =
            context.getString(R.string.domo_amount_with_add_sign, coinsSpent)
        binding.amountTextView.text = context.getString(
            R.string.domo_amount_with_cny_currency,
            formatCentsAsDecimal(cnySpentInCents)
        )
    }
}
