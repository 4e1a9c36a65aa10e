/*
 * Extends SaleActivityProduct with a sale window (start and end dates), a booking kind and an
 * alternate product id, passing the ten shared fields straight to the parent constructor. The four
 * extra fields are read from snake_case JSON keys through Gson's SerializedName, and the nested
 * enum maps the integer kind code to a constant.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class BookingSaleProduct(id: String,
                         name: String,
                         priceDesc: String,
                         desc: String,
                         style: SaleActivityProduct.Style,
                         originPrice: String,
                         currency: String,
                         price: Int,
                         footer: String,
                         type: Int,

                         @SerializedName("start_date")
                         val startDate: Date,

                         @SerializedName("end_date")
                         val endDate: Date,

                         @SerializedName("booking_sale_product_type")
                         val bookingSaleProductType: BookingSaleProductType,

                         @SerializedName("alter_product_id")
                         val alterProductId: String)
    : SaleActivityProduct(id, name, priceDesc, desc, style, originPrice, currency, price, footer, type) {

    /**
     * Each constant keeps the integer code used in the JSON, with codes 0 through 3 in declaration
     * order.
     */
    enum class BookingSaleProductType(val raw: Int) {
        NORMAL(0),
        ACTIVITY(1),
        DEPOSIT(2),
        FINAL_PAYMENT(3);

        companion object {
            /**
             * Linear search over the constants: from(3) gives FINAL_PAYMENT, while from(4) or any
             * other unmatched code gives null.
             */
            fun from(raw: Int): BookingSaleProductType? {
                return values().find { it.raw == raw }
            }
        }
    }

}
