/*
 * Gson-mapped clock-in payload whose book UUID, record date and update time use snake_case keys.
 */
package sh.tyy.dalvotia.clockin.model

import com.google.gson.annotations.SerializedName

data class ClockInBody(
  @SerializedName("book_uuid") val bookUUID: String,
  val value: Int,
  @SerializedName("record_date") val recordDate: String,
  @SerializedName("last_update_time") val lastUpdateTime: Long
)
