/*
 * Shared contract for sync bodies: each exposes a version and a limit.
 */
package sh.tyy.dalvotia.sync.model

interface BaseSyncBodyInterface {
    val version: Int

    val limit: Int
}
