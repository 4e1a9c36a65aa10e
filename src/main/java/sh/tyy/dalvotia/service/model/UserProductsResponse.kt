/*
 * Gson envelope that pairs a success flag with the user products payload.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class UserProductsResponse(
    @SerializedName("success")
    val isSuccess: Boolean,
    val response: UserProducts
)
