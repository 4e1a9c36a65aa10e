/*
 * Login platforms with raw codes; platform maps a code back and returns null for null or unmatched
 * input.
 */
package sh.tyy.dalvotia.usercenter.model

enum class ThirdPartPlatform(var raw: String) {
    // 旧微信平台
    OLD_WECHAT("wechat"),

    // 新微信平台
    NEW_WECHAT("new_wechat"),

    // 微博平台
    WEIBO("weibo"),

    PHONE("phone");

    companion object {
        fun platform(raw: String?): ThirdPartPlatform? {
            return ThirdPartPlatform.values().firstOrNull { it.raw == raw }
        }
    }
}
