/*
 * Gson model pairing a component_id string with its CurrencyType.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class PurchaseComponent(
    @SerializedName("component_id")
    val componentId: String,

    val type: CurrencyType
)
