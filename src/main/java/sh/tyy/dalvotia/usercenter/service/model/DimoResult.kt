/*
 * Pairs a typed response payload with the numeric code that DimoBaseResult requires.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class DimoResult<out T>(
    override val code: Int,
    val response: T
) : DimoBaseResult
