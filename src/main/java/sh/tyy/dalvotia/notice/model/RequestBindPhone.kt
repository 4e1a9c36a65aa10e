/*
 * Carries an optional title and subtitle, and either may be null.
 */
package sh.tyy.dalvotia.notice.model

data class RequestBindPhone(
    val title: String?,
    val subtitle: String?
)
