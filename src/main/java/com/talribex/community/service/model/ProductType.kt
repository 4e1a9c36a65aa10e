/*
 * Product categories; Gson maps each constant to and from the string of the same name.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

/**
 * 商品类型
 */
enum class ProductType {
    @SerializedName("AVATAR_COMPONENT")
    AVATAR_COMPONENT,
    @SerializedName("DOMO_COINS")
    DOMO_COINS
}
