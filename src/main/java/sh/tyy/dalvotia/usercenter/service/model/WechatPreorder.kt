/*
 * Preorder fields, all strings; package is backquoted because it is a Kotlin keyword.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class WechatPreorder(
    val appid: String,
    val partnerid: String,
    val prepayid: String,
    val `package`: String,
    val noncestr: String,
    val timestamp: String,
    val sign: String
)
