/*
 * Holds a reminder read through Gson. Its dates arrive as whole seconds since the epoch and are
 * exposed as Date objects.
 */
package sh.tyy.dalvotia.notice.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Reminder(
    val title: String,
    val notes: String?,
    @SerializedName("start_date")
    val startDateValue: Int?,
    @SerializedName("due_date")
    val dueDateValue: Int?,
    @SerializedName("alarm_date")
    val alarmDateValue: Int?,
    @SerializedName("log_id")
    val logId: String?
) {
    /**
     * Converted to Long before multiplying so seconds times 1000 cannot overflow Int. For example,
     * 90 becomes Date(90000 ms), and null stays null.
     */
    val startDate: Date?
        get() = startDateValue?.let { Date(it.toLong() * 1000) }

    val dueDate: Date?
        get() = dueDateValue?.let { Date(it.toLong() * 1000) }

    val alarmDate: Date?
        get() = alarmDateValue?.let { Date(it.toLong() * 1000) }
}
