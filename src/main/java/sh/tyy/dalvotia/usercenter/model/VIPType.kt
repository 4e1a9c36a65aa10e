/*
 * Maps raw VIP type strings to constants.
 */
package sh.tyy.dalvotia.usercenter.model

enum class VIPType(var raw: String) {
    NONE("none"),
    SUBSCRIPTION("subscription"),
    PERMANENT("permanent");

    companion object {

        /**
         * Null or unknown raw falls back to NONE instead of null.
         */
        fun vipType(raw: String?): VIPType {
            return VIPType.values().firstOrNull {
                it.raw == raw
            } ?: NONE
        }
    }
}
