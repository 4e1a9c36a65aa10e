/*
 * Full order record as read from JSON by Gson. It repeats the shared OrderBase fields and adds the
 * product, currency and price, the payment method, and the purchase and completion times.
 */
package com.talribex.community.service.model

import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * SerializedName maps snake_case JSON keys onto these properties. Fields without it, such as
 * currency and price, match the JSON key by their own name under Gson's default naming.
 */
@StabilityInferred(parameters = 0)
data class OrderDetailOut (
    override val id: String,
    override val title: String,
    override val icon: Uri?,
    @SerializedName("order_type")
    override val orderType: OrderType,
    @SerializedName("domo_coins_amount")
    override val domoCoinsAmount: Int?,
    @SerializedName("created_at")
    override val createdAt: Date,
    @SerializedName("product_type")
    val productType: ProductType,
    @SerializedName("product_id")
    val productId: String,
    val currency: CurrencyType,
    val price: Int,
    @SerializedName("pay_way")
    val payWay: PayWay?,
    @SerializedName("purchase_at")
    val purchaseAt: Date,
    @SerializedName("complete_at")
    val completeAt: Date
) : OrderBase
