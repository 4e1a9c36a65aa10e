/*
 * Base Gson model for a sale activity, generic over its product type, with several JSON keys
 * mapped to camelCase fields. Derived values are recomputed from the stored fields on every read,
 * so replacing products changes productIds and isActivated at once.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName
import java.util.Date
import platform.ColorUtils

abstract class SaleActivity<T: SaleActivityProduct>(
    val id: String,
    var products: List<T>,
    @SerializedName("start_date")
    val startDate: Date,
    @SerializedName("end_date")
    val endDate: Date,
    val banner: String,
    val descriptions: List<String>,
    @SerializedName("banner_timer_bg_color")
    val bannerTimerBackgroundColorValue: List<Float>?
) {

    /**
     * Null when no colour list was sent; otherwise the float list is passed to ColorUtils.toColor.
     */
    val bannerTimerBackgroundColor: Int?
        get() = bannerTimerBackgroundColorValue?.let { ColorUtils.toColor(it) }

    open val productIds: List<String>
        get() = products.map { it.id }

    fun isActivated(): Boolean {
        val now = Date()
        // Both date bounds are inclusive, and an activity without products never counts as activated.
        return now in startDate..endDate && products.isNotEmpty()
    }
}
