/*
 * Wraps one string identifier in its own type, so it is compared by value.
 */
package sh.tyy.dalvotia.notice.model

data class FlashSaleId(
    val id: String
)
