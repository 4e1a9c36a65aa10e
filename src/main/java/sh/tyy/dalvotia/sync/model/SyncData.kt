/*
 * Bundles raw key-value rows, per-uuid update times, an optional last sync time and a total count.
 */
package sh.tyy.dalvotia.sync.model

import java.util.Date

data class SyncData(
        val body: List<Map<String, Any?>>,
        val uuidToLastUpdateTime: Map<String, Date>,
        val lastSyncTime: Date?,
        val total: Int
)
