/*
 * Holds an error's numeric code and type, nested inside ErrorResponse.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class Error(
    val code: Int,
    val type: Int
)
