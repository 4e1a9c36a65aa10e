package sh.tyy.dalvotia.product.picker

/**
 * raw holds the lowercase channel string for each option.
 */
enum class PayWay2(var raw: String) {
    WECHAT("wechat"),
    ALIPAY("alipay");
}
