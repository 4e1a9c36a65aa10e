/*
 * Describes a booking sale: a sale activity over booking products that also lists the products
 * whose deposit is paid and an official start date.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class BookingSale(
    id: String,
    products: List<BookingSaleProduct>,
    startDate: Date,
    endDate: Date,
    banner: String,
    descriptions: List<String>,
    bannerTimerBackgroundColorValue: List<Float>?,
    @SerializedName("paid_deposit_products") val paidDepositProducts: List<String>,
    @SerializedName("official_start_date") val officialStartDate: Date
) : SaleActivity<BookingSaleProduct>(
    id,
    products,
    startDate,
    endDate,
    banner,
    descriptions,
    bannerTimerBackgroundColorValue
),
    ProductSaleActivity {

    /**
     * Appends each product's alterProductId, in product order, after the ids the base class
     * supplies; duplicates are not removed.
     */
    override val productIds: List<String>
        get() {
            val ids = super.productIds.toMutableList()
            ids += products.map { it.alterProductId }
            return ids
        }

}
