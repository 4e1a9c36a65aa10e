/*
 * Opens ProductActivity with two boolean extras, isAutoOpenSaleActivity and isPresent. When
 * isPresent is true it plays the dimo_present enter animation and keeps the caller still with
 * dimo_nothing.
 */
package sh.tyy.dalvotia.product

import android.app.Activity
import android.content.Intent
import dalvotia.app.R

object ProductLauncher {
    fun start(
        from: Activity,
        isAutoOpenSaleActivity: Boolean = true,
        isPresent: Boolean = false
    ) {
        val intent = Intent(from, ProductActivity::class.java)
        intent.putExtra("isAutoOpenSaleActivity", isAutoOpenSaleActivity)
        intent.putExtra("isPresent", isPresent)
        from.startActivity(intent)
        if (isPresent) {
            // overridePendingTransition has to follow startActivity to apply to that transition.
            from.overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
        }
    }
}
