/*
 * Shared fields of synced records: identity, a deletion flag and three timestamps.
 */
package sh.tyy.dalvotia.sync.model

import java.util.Date

interface BaseSyncObject {
    val uuid: String

    val isDeleted: Boolean

    val createTime: Date

    val lastSyncTime: Date

    val lastUpdateTime: Date
}
