/*
 * Base screen for buying products. It owns a pay provider and keeps at most one loading dialog
 * open. When a payment succeeds it reports the purchase, shows loading, waits one second,
 * refreshes the user profile and then calls requestProduct again for the same product. Picking a
 * product in the selection view opens the provider's picker. While the screen is resumed it
 * listens for a local "user info changed" broadcast, and it also calls onUserInfoChanged on every
 * resume.
 */
package sh.tyy.dalvotia.product

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.dimo.logo.DimoLogoView
import dalvotia.app.ProductHelpActivity
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.product.picker.PayWayProduct
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager

abstract class BaseProductActivity<T : BasePayProvider>: BaseActivity(), PayDelegate, ProductSelectionView.OnProductClickListener {

    private var loadingDialog: Dialog? = null

    abstract val payProvider: T
    abstract val helpView: View?
    abstract fun onUserInfoChanged()

    /**
     * By default this only dismisses the provider's picker for the given product. It runs after a
     * purchase has completed, and subclasses may override it to do more.
     */
    open fun requestProduct(productId: String) {
        payProvider.dismissProductPicker(productId)
    }

    fun bindHelpClick() {
        helpView?.setOnClickListener { view ->
            onHelpClicked(view)
        }
    }

    override fun showLoading() {
        if (isFinishing) {
            return
        }
        // Any earlier dialog is dismissed before its reference is replaced, so repeated calls
        // never leave an orphaned dialog on screen.
        loadingDialog?.dismiss()
        val dialog = DimoLogoView.createHudDialog(this)
        loadingDialog = dialog
        dialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    final override fun onPaySuccess(productId: String) {
        StatisticsTracker.reportPurchaseSuccess(productId)
        showLoading()
        // The no-argument Handler posts to the calling thread's looper. The loading dialog shown
        // just above stays up until the profile refresh callback hides it.
        Handler().postDelayed(
            {
                onPurchaseCompleted(productId)
            },
            1000
        )
    }

    final override fun onProductSelected(product: PayWayProduct) {
        payProvider.showProductPicker(product)
    }

    private fun onPurchaseCompleted(productId: String) {
        // Both callback arguments are ignored, so the dialog is hidden, the toast is shown and the
        // product is re-requested whatever the refresh reports.
        UserCenterManager.refreshProfile({ _, _ ->
            hideLoading()
            Toast.makeText(this, "购买成功", Toast.LENGTH_LONG).show()
            requestProduct(productId)
        })
    }

    private val userInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    onUserInfoChanged()
                }
            }
        }
    }

    override fun onPause() {
        // Unregistering here pairs with registering in onResume, so the receiver is registered
        // only while the screen is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver)
        super.onPause()
    }

    override fun onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed"))
        super.onResume()
        // This runs after every registration, so changes broadcast while the screen was paused are
        // still picked up.
        onUserInfoChanged()
    }

    private fun onHelpClicked(view: View) {
        StatisticsTracker.reportClickHelpButtonInPurchasePage()
        val intent = Intent(this, ProductHelpActivity::class.java)
        startActivity(intent)
    }
}
