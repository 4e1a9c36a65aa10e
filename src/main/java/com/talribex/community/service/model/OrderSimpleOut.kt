/*
 * Order summary read from JSON that holds only the OrderBase fields. OrdersDataOut lists these,
 * while OrderDetailOut adds the purchase details.
 */
package com.talribex.community.service.model

import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Both icon and domoCoinsAmount may be null in a summary.
 */
@StabilityInferred(parameters = 0)
data class OrderSimpleOut (
    override val id: String,
    override val title: String,
    override val icon: Uri?,
    @SerializedName("order_type")
    override val orderType: OrderType,
    @SerializedName("domo_coins_amount")
    override val domoCoinsAmount: Int?,
    @SerializedName("created_at")
    override val createdAt: Date
) : OrderBase
