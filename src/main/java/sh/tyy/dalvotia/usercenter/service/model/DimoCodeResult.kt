/*
 * Minimal result carrying only the integer code required by DimoBaseResult.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class DimoCodeResult(override val code: Int) : DimoBaseResult
