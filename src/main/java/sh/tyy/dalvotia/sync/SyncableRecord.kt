/*
 * Contract for locally stored records that take part in sync, covering identity, timestamps,
 * soft-delete and upload state, and a map form for the request body.
 */
package sh.tyy.dalvotia.sync

import java.util.Date

interface SyncableRecord {

    val uuid: String

    var createTime: Date

    var isDeleted: Boolean

    var lastUpdateTime: Date

    var lastSyncTime: Date?

    var isUploaded: Boolean

    /**
     * The map form becomes one entry of the upload body that buildSyncData collects.
     */
    fun toMap(): Map<String, Any?>
}
