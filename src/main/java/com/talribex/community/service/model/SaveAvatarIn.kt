/*
 * Gson request body pairing an avatar with the components listed under purchase_components.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class SaveAvatarIn(
    val avatar: DomoAvatarIn,

    @SerializedName("purchase_components")
    val purchaseComponents: List<PurchaseComponent>
)
