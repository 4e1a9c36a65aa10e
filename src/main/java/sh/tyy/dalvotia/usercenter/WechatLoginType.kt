/*
 * Login variants, each carrying its string form in rawValue.
 */
package sh.tyy.dalvotia.usercenter

enum class WechatLoginType(val rawValue: String) {
    OLD_WECHAT("wechat"),
    NEW_WECHAT("new_wechat");
}
