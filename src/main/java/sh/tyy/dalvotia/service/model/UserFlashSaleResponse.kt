/*
 * Gson envelope that pairs a success flag with one flash sale.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class UserFlashSaleResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: FlashSale
)
