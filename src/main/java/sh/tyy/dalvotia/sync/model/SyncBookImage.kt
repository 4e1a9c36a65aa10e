/*
 * Holds three nullable image strings keyed by size: small, large, medium.
 */
package sh.tyy.dalvotia.sync.model

data class SyncBookImage(
        var small: String?,
        var large: String?,
        var medium: String?
)
