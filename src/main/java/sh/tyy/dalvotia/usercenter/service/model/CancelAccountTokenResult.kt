/*
 * Single-field result holding a token string, parsed from the JSON key token.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class CancelAccountTokenResult(val token: String)
