/*
 * Common contract for results exposing an integer code, implemented by DimoCodeResult.
 */
package sh.tyy.dalvotia.usercenter.service.model

interface DimoBaseResult {
    val code: Int
}
