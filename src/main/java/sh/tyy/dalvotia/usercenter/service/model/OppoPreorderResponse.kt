package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

/**
 * OPPO 预下单返回结构数据
 */
data class OppoPreorderResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: OppoPreorder
)
