/*
 * Product page that builds a NativePayProvider in onCreate and sends each payment request from the
 * base page to it.
 */
package sh.tyy.dalvotia.product

import android.content.res.Configuration
import android.os.Bundle
import sh.tyy.dalvotia.product.picker.PayWay
import sh.tyy.dalvotia.service.model.Product

class ProductActivity: ProductPageActivity<NativePayProvider>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit provider must be set here before startPayment can run.
        payProvider = NativePayProvider(this, this)
    }

    override fun startPayment(payWay: PayWay, product: Product) {
        // The chosen pay way and product are passed unchanged to the provider.
        payProvider.startPaymentForProduct(payWay, product)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override lateinit var payProvider: NativePayProvider
}
