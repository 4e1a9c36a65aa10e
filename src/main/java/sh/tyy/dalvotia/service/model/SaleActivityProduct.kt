/*
 * Base model for one product offered inside a sale activity, with Gson mappings from snake_case
 * JSON keys.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

abstract class SaleActivityProduct(
    val id: String,
    val name: String,
    @SerializedName("price_desc")
    val priceDesc: String,
    val desc: String,
    val style: Style,
    @SerializedName("origin_price")
    val originPrice: String,
    var currency: String,
    var price: Int,
    val footer: String,
    val type: Int
) {

    /**
     * Gson reads the JSON strings gold and silver into these constants, and raw keeps that same
     * text.
     */
    enum class Style(val raw: String) {
        @SerializedName("gold")
        GOLD("gold"),

        @SerializedName("silver")
        SILVER("silver")
    }
}
