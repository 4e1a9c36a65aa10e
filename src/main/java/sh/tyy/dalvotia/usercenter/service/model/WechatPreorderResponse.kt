package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

/**
 * Same envelope as AlipayPreorderResponse: a "success" flag plus the WeChat preorder under "response".
 */
data class WechatPreorderResponse(
        @SerializedName("success")
        val isSuccess: Boolean,
        val response: WechatPreorder
)
