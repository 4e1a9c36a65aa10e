/*
 * Numeric limits for a sync run; SyncOperation sets both to 100, and batchLimit is sent as the
 * request body's limit.
 */
package sh.tyy.dalvotia.sync

internal interface SyncLimits {

    val pageLimit: Int

    val batchLimit: Int
}
