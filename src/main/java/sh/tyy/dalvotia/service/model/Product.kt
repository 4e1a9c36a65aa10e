/*
 * Models a purchasable product that Jackson and Gson can both read, with each annotated field
 * carrying the same snake_case key for both. Fields start at empty or zero defaults and have no
 * public setters, and derived getters format the price and decode the type code.
 */
package sh.tyy.dalvotia.service.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

open class Product {
    @JsonProperty("id")
    @SerializedName("id")
    val identifier = ""

    val name = ""

    @JsonProperty("pay_info_name")
    @SerializedName("pay_info_name")
    val payInfoName = ""

    @JsonProperty("origin_price")
    @SerializedName("origin_price")
    var originPrice = 0
        private set

    val currency = ""

    @JsonProperty("pay_desc")
    @SerializedName("pay_desc")
    val payDescription = ""

    @JsonProperty("card_desc")
    @SerializedName("card_desc")
    val cardDescription = ""

    @JsonProperty("price")
    @SerializedName("price")
    var price = 0
        private set

    @JsonProperty("banner")
    @SerializedName("banner")
    var bannerImage: String? = null
        private set

    @JsonProperty("count")
    @SerializedName("count")
    var numberOfMonth = 0
        private set

    val priceDescription: String
        get() {
            // price counts hundredths: 1999 splits into 19 and 99 and gives "19.99", and 5 gives
            // "0.05" because the cents are zero-padded to two digits.
            val dollar = price / 100
            val cent = String.format("%02d", price % 100)

            return "$dollar.$cent"
        }

    @JsonProperty("type")
    @SerializedName("type")
    var productTypeRaw = 0
        private set

    /**
     * Null when productTypeRaw, which defaults to 0, matches no constant.
     */
    val productType: ProductType?
        get() = ProductType.getByValue(productTypeRaw)

    enum class ProductType(val value: Int) {
        SUB(1), AUTO_SUB(2), NORMAL(3);

        companion object {
            /**
             * Caches the values() array, since each values() call builds a new copy.
             */
            private val values = values()
            fun getByValue(value: Int): ProductType? {
                return values.find { it.value == value }
            }
        }
    }
}
