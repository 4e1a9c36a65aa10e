/*
 * Pairs a record date, kept as a string rather than a Date, with its last update time.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class SyncClockInItem(
        @SerializedName("record_date") val recordDate: String,
        @SerializedName("last_update_time") val lastUpdateTime: Date
)
