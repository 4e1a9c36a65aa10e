/*
 * Book sync payload: groups, books and catalogs as untyped key-value maps, each list paired with
 * its own nullable last-sync time under a snake_case Gson key.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName

data class BookSyncBody(
    override val version: Int,
    override val limit: Int,
    val groups: List<Map<String, Any?>>,
    val books: List<Map<String, Any?>>,
    val catalogs: List<Map<String, Any?>>,
    @SerializedName("group_last_sync_time")
    val groupLastSyncTime: Long?,
    @SerializedName("book_last_sync_time")
    val bookLastSyncTime: Long?,
    @SerializedName("catalog_last_sync_time")
    val catalogLastSyncTime: Long?
) : BaseSyncBodyInterface
