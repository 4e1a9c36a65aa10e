/*
 * Fetches the flash sale for activityId in the device's language tag. On success it stores the
 * sale and its descriptions in the inherited fields and then calls success; errors go straight to
 * failure.
 */
package sh.tyy.dalvotia.product

import sh.tyy.dalvotia.service.UserSaleRepository
import sh.tyy.dalvotia.service.model.FlashSale
import sh.tyy.dalvotia.service.model.FlashSaleProduct
import java.util.Locale

class FlashSaleLoader(activityId: String): SaleActivityHolder<FlashSaleProduct, FlashSale>(activityId) {

    fun loadFlashSale(success: ()-> Unit, failure: (Throwable)-> Unit) {
        UserSaleRepository.fetchFlashSale(activityId, Locale.getDefault().toLanguageTag(), {
            activity = it
            descriptions = it.descriptions
            success()
        }, failure)
    }

    /**
     * Returns true if any product has a remaining count above zero. A null limit or null remaining
     * counts as 0, and the result is false before anything has loaded.
     */
    fun hasAvailableProducts(): Boolean {
        this.activity?.products?.let {
            return it.any { product->
                (product.limit?.remaining ?: 0) > 0
            }
        }
        return false
    }
}
