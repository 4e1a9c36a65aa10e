/*
 * Payment methods, each holding its lowercase string value in raw.
 */
package sh.tyy.dalvotia.product.picker

enum class PayWay(var raw: String) {
    WECHAT("wechat"),
    ALIPAY("alipay");
}
