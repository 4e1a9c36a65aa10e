/*
 * Describes one catalog record linked to a book through bookUUID, with a name and an order number;
 * Gson maps snake_case JSON keys such as book_uuid and order_num onto the fields.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class SyncCatalog(
        override val uuid: String,
        @SerializedName("is_deleted") override val isDeleted: Boolean,
        @SerializedName("create_time") override val createTime: Date,
        @SerializedName("last_update_time") override val lastUpdateTime: Date,
        @SerializedName("last_sync_time") override val lastSyncTime: Date,
        @SerializedName("book_uuid") val bookUUID: String,
        val name: String,
        @SerializedName("order_num") val orderNumber: Int
) : BaseSyncObject
