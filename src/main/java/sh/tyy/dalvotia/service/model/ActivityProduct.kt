/*
 * Adds an expiry in epoch seconds to a product; a missing expiry (treated as 0) counts as already
 * expired.
 */
package sh.tyy.dalvotia.service.model

import java.util.Date

class ActivityProduct : Product() {
    var expiration: Long? = null

    val isValid: Boolean
        get() {
            val expiration = expiration
            return (expiration ?: 0L) > Date().time / 1000
        }
}
