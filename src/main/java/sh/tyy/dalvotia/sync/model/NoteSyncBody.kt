/*
 * Note sync payload: tags and notes as untyped maps, each with a nullable last-sync time under a
 * snake_case Gson key.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName

data class NoteSyncBody(
    override val version: Int,
    override val limit: Int,
    val tags: List<Map<String, Any?>>,
    val notes: List<Map<String, Any?>>,
    @SerializedName("tag_last_sync_time")
    val tagLastSyncTime: Long?,
    @SerializedName("note_last_sync_time")
    val noteLastSyncTime: Long?
) : BaseSyncBodyInterface
