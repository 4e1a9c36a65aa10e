/*
 * Adds an optional purchase limit to SaleActivityProduct and passes the ten shared fields to the
 * parent unchanged; a null limit means the product carries no Limit.
 */
package sh.tyy.dalvotia.service.model

class FlashSaleProduct(id: String,
                       name: String,
                       priceDesc: String,
                       desc: String,
                       style: SaleActivityProduct.Style,
                       originPrice: String,
                       currency: String,
                       price: Int,
                       footer: String,
                       type: Int,
                       val limit: Limit?)
    : SaleActivityProduct(id, name, priceDesc, desc, style, originPrice, currency, price, footer, type) {

    /**
     * remaining is a var and can be changed in place, while total stays fixed after construction.
     */
    data class Limit(var remaining: Int, val total: Int)
}
