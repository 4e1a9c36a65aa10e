/*
 * Contract for a sync result: a status code plus the hasUndownloadData flag.
 */
package sh.tyy.dalvotia.sync.model

interface BaseSyncResult {
    val code: Int

    val hasUndownloadData: Boolean
}
