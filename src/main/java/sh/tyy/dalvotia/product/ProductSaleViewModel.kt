/*
 * Loads a booking sale for one activity and picks which of its products is on sale right now. The
 * sale that loadSale stores is read by findCurrentProductIndex and paidDepositProducts, so before
 * it succeeds they give null and an empty list.
 */
package sh.tyy.dalvotia.product

import sh.tyy.dalvotia.service.UserSaleRepository
import sh.tyy.dalvotia.service.model.BookingSale
import sh.tyy.dalvotia.service.model.BookingSaleProduct
import java.util.Date
import java.util.Locale

class ProductSaleViewModel(activityId: String) : SaleActivityHolder<BookingSaleProduct, BookingSale>(activityId) {
    fun loadSale(success: () -> Unit, fail: (Int?, Throwable) -> Unit) {
        // The device locale's language tag, such as en-US, is passed with the request.
        val langCode = Locale.getDefault().toLanguageTag()
        UserSaleRepository.fetchBookingSale(activityId, langCode, { sale ->
            activity = sale
            descriptions = sale.descriptions
            success()
        }, fail)
    }

    /**
     * Among products whose start and end dates bracket now, any whose type is not NORMAL is
     * returned at once, else the first NORMAL one. For example, live products [NORMAL, other] give
     * 1, [NORMAL, NORMAL] give 0, and none live gives null.
     */
    fun findCurrentProductIndex(): Int? {
        activity?.let {
            var result: Int? = null
            val now = Date()
            it.products?.forEachIndexed { index, value ->
                if (value.startDate <= now &&
                        value.endDate >= now) {
                    if (value.bookingSaleProductType == BookingSaleProduct.BookingSaleProductType.NORMAL) {
                        if (result == null) {
                            result = index
                        }
                    } else {
                        return index
                    }
                }
            }

            return result
        } ?: run {
            return null
        }
    }

    val paidDepositProducts: List<String>
        get() = activity?.paidDepositProducts ?: emptyList()
}
