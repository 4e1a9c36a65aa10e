/*
 * Gson envelope that pairs a success flag with one booking sale.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class UserBookingSaleResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: BookingSale
)
