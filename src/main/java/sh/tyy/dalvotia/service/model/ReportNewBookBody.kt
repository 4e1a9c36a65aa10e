/*
 * Request body for reporting a new book; Gson sends bookName under the JSON key book_name.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class ReportNewBookBody(
    @SerializedName("book_name")
    val bookName: String,
    val url: String?,
    val author: String?,
    val publisher: String?
)
