/*
 * Pairs each Wechat version with its raw string value.
 */
package sh.tyy.dalvotia.usercenter

enum class WechatVersion(val raw: String) {
    OLD_WECHAT("wechat"),
    NEW_WECHAT("new_wechat");
}
