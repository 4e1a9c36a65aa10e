/*
 * Gson-mapped book group for sync: the BaseSyncObject fields plus a group id, a title, an order
 * number and a list of book strings.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Unlike SyncBook, id here is an Int read from group_id.
 */
class SyncBookGroup(
    override val uuid: String,
    @SerializedName("is_deleted")
    override val isDeleted: Boolean,
    @SerializedName("create_time")
    override val createTime: Date,
    @SerializedName("last_update_time")
    override val lastUpdateTime: Date,
    @SerializedName("last_sync_time")
    override val lastSyncTime: Date,
    @SerializedName("group_id")
    val id: Int,
    val title: String,
    @SerializedName("order_num")
    val orderNumber: Int,
    val books: List<String>
): BaseSyncObject
