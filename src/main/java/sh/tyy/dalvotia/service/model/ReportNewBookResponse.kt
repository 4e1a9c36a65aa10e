/*
 * Reply to a new-book report, which Gson reads from the JSON key success into isSuccess.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class ReportNewBookResponse(
    @SerializedName("success")
    val isSuccess: Boolean
)
