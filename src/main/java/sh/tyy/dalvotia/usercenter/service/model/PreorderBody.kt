package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

/**
 * 预订单 body
 */
data class PreorderBody(
    @SerializedName("product_id")
    var productId: String = ""
)
