/*
 * Describes one named note tag with an order number, alongside the BaseSyncObject fields (uuid,
 * deletion flag and three timestamps) that Gson maps from snake_case JSON keys.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class SyncNoteTag(
        override val uuid: String,
        @SerializedName("is_deleted") override val isDeleted: Boolean,
        @SerializedName("create_time") override val createTime: Date,
        @SerializedName("last_update_time") override val lastUpdateTime: Date,
        @SerializedName("last_sync_time") override val lastSyncTime: Date,
        val name: String,
        @SerializedName("order_num") val orderNumber: Int
) : BaseSyncObject
