/*
 * Base for payment providers: each is also a broadcast receiver, holds an activity and a
 * PayDelegate, and shows or dismisses a product picker.
 */
package sh.tyy.dalvotia.product

import android.app.Activity
import android.content.BroadcastReceiver

import sh.tyy.dalvotia.product.picker.PayWayProduct

abstract class BasePayProvider(val activity: Activity, val delegate: PayDelegate) : BroadcastReceiver() {
    abstract fun showProductPicker(product: PayWayProduct)
    abstract fun dismissProductPicker(productId: String)
}
