/*
 * Result holding a cancellable flag plus per-method booleans; apple_id maps to appleID.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class DimoCancellableResult(
    val cancellable: Boolean,
    val phone: Boolean,
    val weibo: Boolean,
    val wechat: Boolean,
    @SerializedName("apple_id") val appleID: Boolean
)
