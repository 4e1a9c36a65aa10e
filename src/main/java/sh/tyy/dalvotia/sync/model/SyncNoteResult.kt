/*
 * Carries notes and note tags together with a server total for each.
 */
package sh.tyy.dalvotia.sync.model

import com.google.gson.annotations.SerializedName

data class SyncNoteResult(
        override val code: Int,
        val notes: List<SyncNote>,
        val tags: List<SyncNoteTag>,
        @SerializedName("total_tags") val totalTags: Int,
        @SerializedName("total_notes") val totalNotes: Int
) : BaseSyncResult {
    /**
     * True if either total exceeds its list's size, e.g. totalNotes 30 with 20 notes received
     * gives true.
     */
    override val hasUndownloadData: Boolean
        get() = totalTags > tags.size || totalNotes > notes.size
}
