/*
 * Holds an activity's id, name, time window, link and eligible user types as read from JSON;
 * absent fields keep the defaults declared here.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName
import java.util.Date

open class ActivityInfo {

    @SerializedName("id")
    val identifier: String = ""

    @SerializedName("start_time")
    var startTimestamp = 0

    @SerializedName("end_time")
    var endTimestamp = 0

    val name: String = ""

    @SerializedName("user_types")
    val userTypes: List<ActivityUserType> = emptyList()

    var url: String? = null

    val endTime: Date
        get() = Date(endTimestamp * 1000L)

    val startTime: Date
        get() = Date(startTimestamp * 1000L)

    enum class ActivityUserType(val raw: String) {
        @SerializedName("normal")
        NORMAL("normal"),

        @SerializedName("vip")
        VIP("vip"),

        @SerializedName("permanent")
        PERMANENT("permanent");

        companion object {

            /**
             * Returns null for an unknown string; JSON parsing uses the SerializedName values, not
             * this lookup.
             */
            fun from(raw: String): ActivityUserType? {
                for (value in values()) {
                    if (value.raw == raw) {
                        return value
                    }
                }
                return null
            }

        }
    }

}
