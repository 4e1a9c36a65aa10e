package sh.tyy.dalvotia.product

import sh.tyy.dalvotia.service.UserSaleRepository
import sh.tyy.dalvotia.service.model.BookingSale
import sh.tyy.dalvotia.service.model.FlashSale
import sh.tyy.dalvotia.service.model.ProductSaleActivity
import sh.tyy.dalvotia.service.model.UserProducts
import java.util.Locale

/**
 * Caches the latest fetched [UserProducts] and picks the currently active sale from them:
 * the first activated flash sale, otherwise the first activated booking sale.
 */
class UserProductStore {

    /**
     * Null until the first successful fetch. A failed fetch leaves the previous value in place.
     */
    var products: UserProducts? = null
        private set

    val activeFlashSale: FlashSale?
        get() = products?.flashSales?.firstOrNull { it.isActivated() }

    val activeBookingSale: BookingSale?
        get() = products?.bookingSales?.firstOrNull { it.isActivated() }

    /**
     * A flash sale takes precedence over a booking sale when both are activated.
     */
    fun getActiveSale(): ProductSaleActivity? = activeFlashSale ?: activeBookingSale

    fun fetch(
        success: (UserProducts) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // The default locale is sent as a BCP 47 tag such as "en-US".
        val locale = Locale.getDefault().toLanguageTag()
        UserSaleRepository.fetchUserProducts(locale, { result ->
            products = result
            success(result)
        }, failure)
    }
}
