/*
 * Callbacks a pay provider uses for loading state and successful purchases.
 */
package sh.tyy.dalvotia.product

interface PayDelegate {
    fun showLoading()
    fun hideLoading()

    fun onPaySuccess(productId: String)
}
