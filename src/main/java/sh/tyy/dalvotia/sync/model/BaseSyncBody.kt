/*
 * Data class holding only the version and limit that BaseSyncBodyInterface requires.
 */
package sh.tyy.dalvotia.sync.model

data class BaseSyncBody(
    override val version: Int,
    override val limit: Int
): BaseSyncBodyInterface
