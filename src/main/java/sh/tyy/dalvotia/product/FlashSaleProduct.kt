/*
 * Extension helpers that turn a sale product into a payment-picker entry and copy a flash-sale
 * product's fields onto a product card view.
 */
package sh.tyy.dalvotia.product

import sh.tyy.dalvotia.product.picker.PayWayProduct
import sh.tyy.dalvotia.service.model.FlashSaleProduct
import sh.tyy.dalvotia.service.model.SaleActivityProduct

fun SaleActivityProduct.toPickerItem() = PayWayProduct(id, desc, price)

fun SaleActivityProductItemView.bindProductView(product: FlashSaleProduct) {
    title = product.name
    subtitle = product.desc
    footerText = product.footer
    // The card is given a remaining and total pair, for example 3 of 10, or null when the product
    // has no limit.
    product.limit?.let { setProgress(Pair(it.remaining, it.total)) } ?: run { setProgress(null) }
    priceDesc = product.priceDesc
    updatePrices(product.price, product.originPrice, product.currency)
    style = product.style
}
