/*
 * A product as shown in the payment sheet; PayWayPicker formats price as hundredths of the
 * currency unit.
 */
package sh.tyy.dalvotia.product.picker

data class PayWayProduct(val identifier: String,
                         val payDescription: String,
                         val price: Int)
