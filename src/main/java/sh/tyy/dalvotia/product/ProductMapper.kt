/*
 * Converts a service Product into the picker's PayWayProduct, passing identifier, payDescription
 * and price positionally.
 */
package sh.tyy.dalvotia.product

import sh.tyy.dalvotia.product.picker.PayWayProduct
import sh.tyy.dalvotia.service.model.Product

fun Product.toPickItem(): PayWayProduct {
    return PayWayProduct(
        identifier,
        payDescription,
        price
    )
}
