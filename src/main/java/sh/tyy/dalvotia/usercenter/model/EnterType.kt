/*
 * The contexts in which the user center is entered, each with a raw code. loginType maps a code
 * back and falls back to LOGIN, so null or "foo" gives LOGIN.
 */
package sh.tyy.dalvotia.usercenter.model

enum class EnterType(var raw: String) {
    //登录
    LOGIN("login"),

    //绑定
    BINDING("binding"),

    //重新绑定
    RE_BINDING("re_binding"),

    //注销账号
    CANCEL_ACCOUNT("cancel_account");

    companion object {
        fun loginType(raw: String?): EnterType {
            return EnterType.entries.firstOrNull { it.raw == raw } ?: EnterType.LOGIN
        }
    }
}
