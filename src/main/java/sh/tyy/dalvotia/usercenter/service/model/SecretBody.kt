/*
 * Request body that pairs a request string with a secret string; both must be non-null.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class SecretBody(val request: String, val secret: String)
