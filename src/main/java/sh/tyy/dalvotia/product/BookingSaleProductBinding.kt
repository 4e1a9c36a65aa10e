/*
 * Fills a sale item view from a booking-sale product. The product type picks the price label,
 * whether the countdown bar shows and the footer text size. Title, texts, prices and style are
 * copied from the product unchanged.
 */
package sh.tyy.dalvotia.product

import dalvotia.app.R
import sh.tyy.dalvotia.service.model.BookingSaleProduct
import platform.DimensionUtils

fun SaleActivityProductItemView.bind(product: BookingSaleProduct) {
    title = product.name
    subtitle = product.desc
    footerText = product.footer
    // Only DEPOSIT sets a 12dp footer; the other types pass null, which the view turns into 15dp.
    // ACTIVITY and FINAL_PAYMENT pass their date range, so the bar appears only while the current
    // time falls inside it. Types that pass a null label get the view's default activity price
    // text.
    when(product.bookingSaleProductType) {
        BookingSaleProduct.BookingSaleProductType.NORMAL -> {
            activityPriceDescription = context.getString(R.string.sale_normal_price_desc)
            setProgressDuration(null)
            footerTextSizePx = null
        }
        BookingSaleProduct.BookingSaleProductType.ACTIVITY -> {
            activityPriceDescription = null
            setProgressDuration(product.startDate to product.endDate)
            footerTextSizePx = null
        }
        BookingSaleProduct.BookingSaleProductType.DEPOSIT -> {
            activityPriceDescription = context.getString(R.string.sale_deposit_price_desc)
            setProgressDuration(null)
            footerTextSizePx = DimensionUtils.dpToPx(12)
        }
        BookingSaleProduct.BookingSaleProductType.FINAL_PAYMENT -> {
            activityPriceDescription = context.getString(R.string.sale_final_payment_price_desc)
            setProgressDuration(product.startDate to product.endDate)
            footerTextSizePx = null
        }
    }
    priceDesc = product.priceDesc
    updatePrices(product.price, product.originPrice, product.currency)
    // Style is set last, and its setter reapplies the backgrounds and label colors.
    style = product.style
}
