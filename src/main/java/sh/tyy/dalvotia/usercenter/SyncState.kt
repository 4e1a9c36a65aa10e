/*
 * Immutable snapshot of a sync's running, cancelled and error state.
 */
package sh.tyy.dalvotia.usercenter

data class SyncState(
    val isSyncing: Boolean,
    val isCancelled: Boolean,
    val error: Throwable?
)
