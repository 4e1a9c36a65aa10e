/*
 * Describes one note record that may point to a book and a catalog through nullable uuids, with an
 * optional page and its tags as a list of strings.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson maps snake_case JSON keys onto these fields, e.g. is_experience_hidden onto
 * isExperienceHide.
 */
class SyncNote(
        override val uuid: String,
        @SerializedName("is_deleted") override val isDeleted: Boolean,
        @SerializedName("create_time") override val createTime: Date,
        @SerializedName("last_update_time") override val lastUpdateTime: Date,
        @SerializedName("last_sync_time") override val lastSyncTime: Date,
        @SerializedName("book_uuid") val bookUUID: String?,
        @SerializedName("catalog_uuid") val catalogUUID: String?,
        val content: String,
        val experience: String,
        val image: String,
        @SerializedName("is_experience_hidden") val isExperienceHide: Boolean,
        val page: Int?,
        val tags: List<String>
) : BaseSyncObject
