/*
 * Envelope whose response field carries an Error with its code and type.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class ErrorResponse(
    val response: Error
)
