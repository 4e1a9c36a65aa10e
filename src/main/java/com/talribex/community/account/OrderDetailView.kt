/*
 * Inflates an order header layout into itself and fills it from an OrderDetailOut each time
 * setData is called. The icon is loaded through Glide, the title and product number are set as
 * text, and the price is shown according to the order's currency. The coin icon is hidden at the
 * start of every call, and only a coins order makes it visible again.
 */
package com.talribex.community.account

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import app.ui.binding2.DomoConsumptionOrderHeaderViewBinding
import com.talribex.community.R
import com.talribex.community.loadOrderIcon
import com.talribex.community.common.formatCentsAsDecimal
import com.talribex.community.common.withMinusPrefix
import com.talribex.community.service.model.CurrencyType
import com.talribex.community.service.model.OrderDetailOut
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils

/**
 * Header view showing an order's icon, title, number and amount.
 */
class OrderDetailView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Passing true attaches the inflated header to this view, so the binding's views become this
     * layout's children.
     */
    private val binding =
        DomoConsumptionOrderHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The rounded 16dp clip is applied once here, so it holds for every later icon load.
        binding.imageView.clipToRoundedOutline(DimensionUtils.dp(16))
    }

    fun setData(orderDetail: OrderDetailOut) {
        // This reset keeps a reused view from still showing the coin icon after an earlier coins
        // order.
        binding.coinsAmountImageView.visibility = View.INVISIBLE
        Glide.with(context).loadOrderIcon(orderDetail.icon, orderDetail.orderType)
            .into(binding.imageView)
        binding.apply {
            orderTitleTextView.text = orderDetail.title
            productNumberCodeTextView.text =
                context.getString(R.string.domo_order_number_code_text_view, orderDetail.productId)
            // Coins show the raw price. CNY treats the price as cents, formats it as a decimal and
            // places it in the currency string. Any other currency leaves amountTextView with its
            // previous text.
            when (orderDetail.currency) {
                CurrencyType.DOMO_COINS -> {
                    amountTextView.text = orderDetail.price.toString().withMinusPrefix()
                    coinsAmountImageView.visibility = View.VISIBLE
                }
                CurrencyType.CNY -> {
                    amountTextView.text = context.getString(
                        R.string.domo_amount_with_cny_currency,
                        formatCentsAsDecimal(orderDetail.price)
                    ).withMinusPrefix()
                }
                else -> {}
            }
        }
    }
}
