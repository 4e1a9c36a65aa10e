/*
 * Alipay preorder payload; its single field comes from the JSON key order_info.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class AlipayPreorder(
        @SerializedName("order_info")
        val orderInfo: String,
)
