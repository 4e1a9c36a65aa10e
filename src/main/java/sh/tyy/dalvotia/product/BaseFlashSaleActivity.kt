/*
 * Runs a flash-sale screen that shows two product cards, loads the sale through a FlashSaleLoader,
 * and keeps the cards, the selection and the countdown in step with the loaded data.
 * updateProductViews is the central step: when no sale is loaded it fetches one, and otherwise it
 * binds up to two products, picks an enabled card and starts the countdown. fetchFlashSale calls
 * updateProductViews again on success, and both success and failure re-arm a two-second refresh
 * timer. The timer runs only while the screen is resumed and the loader reports available
 * products. Permanent VIP users, and any product request, are sent to the regular product screen.
 */
package sh.tyy.dalvotia.product

import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.dimo.logo.DimoLogoView
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.model.VIPType
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.Date

abstract class BaseFlashSaleActivity<T : BasePayProvider> : BaseSaleActivity<T>() {

    companion object {
        const val TAG = "FlashSaleActivity"
    }

    override lateinit var items: List<SaleActivityProductItemView>

    private lateinit var presenter: FlashSaleLoader

    override val endDate: Date?
        get() = presenter.endDate

    override val countdownView: ProductCountdownView
        get() = findViewById(R.id.countdown_view)

    override val productContainer: LinearLayout
        get() = findViewById<View>(R.id.sale_activity_footer_view)
            .findViewById(R.id.description_list)

    override val purchaseButton: TextView
        get() = findViewById(R.id.purchase_btn)

    /**
     * The base class handles the request first; this screen is then replaced by the regular
     * product screen unless it is already finishing.
     */
    override fun requestProduct(productId: String) {
        super.requestProduct(productId)
        if (!isFinishing) {
            exitActivity()
        }
    }

    /**
     * Created during construction, so it posts to the looper of the thread that creates the
     * activity.
     */
    private val handler = Handler()

    /**
     * A single shared Runnable lets removeCallbacks in stopAutoRefresh cancel exactly the pending
     * refresh.
     */
    private val refreshTask = Runnable {
        onRefreshTimer()
    }

    override fun onUserInfoChanged() {
        findViewById<TextView>(R.id.vip_detail_btn).apply {
            // INVISIBLE rather than GONE keeps the button's layout space when it is hidden.
            visibility = if (UserCenterManager.isVipActive()) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_sale)
        // set outline
        findViewById<ConstraintLayout>(R.id.sale_activity_content_view).apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = DimensionUtils.dp(20)
                    // The rectangle extends one radius below the view, so only the top corners
                    // appear rounded. For example, with a height of 300 px and a radius of 60 px,
                    // the outline runs to 360 px and the rounded bottom corners lie outside the
                    // clipped area.
                    outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
                }
            }
            clipToOutline = true
        }
        items = arrayOf<SaleActivityProductItemView>(
            findViewById(R.id.left_card),
            findViewById(R.id.right_card)
        ).toList()
        // A card's index in items is also the product index used by the loader and by
        // selectProduct.
        items.forEachIndexed { index, item ->
            item.setOnClickListener {
                onProductClick(index, it)
            }
        }
        // The presenter must exist before updateProductViews runs or endDate is read, because both
        // go through it.
        presenter = FlashSaleLoader(activityId)
        presenter.attach(this)
        addCloseButton(findViewById<RelativeLayout>(R.id.root_view))

        findViewById<TextView>(R.id.vip_detail_btn).setOnClickListener {
            onVipDetailClick(it)
        }
        findViewById<TextView>(R.id.purchase_btn).setOnClickListener {
            onPurchaseClick(it)
        }
        findViewById<View>(R.id.sale_activity_footer_view).apply {
            findViewById<TextView>(R.id.privacy_agreement_btn).setDebouncedClickListener(callback = ::onPolicyClick)
            findViewById<TextView>(R.id.service_agreement_button).setDebouncedClickListener(callback = ::onAgreementClick)
            findViewById<TextView>(R.id.help_btn).setDebouncedClickListener(callback = ::onActionClick)
        }
        updateProductViews()
        onUserInfoChanged()
        bindHelpClick()
    }

    override fun onPause() {
        super.onPause()
        stopAutoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Permanent VIP users leave before the refresh timer is armed.
        if (UserCenterManager.vipType == VIPType.PERMANENT) {
            exitActivity()
            return
        }
        startAutoRefresh()
    }

    private fun fetchFlashSale() {
        // The loading HUD appears only when there is nothing to show yet; later timed refreshes
        // reload silently.
        val hudDialog = if (presenter.hasNoActivity()) {
            DimoLogoView.createHudDialog(this)
        } else {
            null
        }
        hudDialog?.showSafely()
        presenter.loadFlashSale({
            hudDialog?.dismissSafely()
            if (!isFinishing) {
                updateProductViews()
                startAutoRefresh()
            }
        }, {
            Log.e(TAG, "fetch flash sale fail: $it")
            hudDialog?.dismissSafely()
            if (!isFinishing) {
                Toast.makeText(this, it.localizedMessage, Toast.LENGTH_LONG).show()
                startAutoRefresh()
            }
        })
    }

    private fun exitActivity() {
        ProductLauncher.start(this, false, false)
        finish()
    }

    private fun onProductClick(index: Int, view: View) {
        selectProduct(index)
    }

    private fun onVipDetailClick(view: View) {
        ProductLauncher.start(this, false, true)
    }

    private fun onPurchaseClick(view: View) {
        // Nothing happens if no card is selected or if the loader has no product at that index.
        val index = selected
        if (index != null) {
            val product = presenter.getProduct(index) ?: return
            onProductSelected(product.toPickerItem())
        }
    }

    private fun onRefreshTimer() {
        Log.d(TAG, "requestTimerFire, refresh flash sale")
        fetchFlashSale()
    }

    private fun startAutoRefresh() {
        // Returns while paused; onResume calls this again to restart the refresh.
        if (!isResumed) {
            return
        }
        if (presenter.hasAvailableProducts() == false) {
            return
        }
        // Clearing any pending post first keeps at most one refresh queued.
        stopAutoRefresh()
        handler.postDelayed(refreshTask, 2_000)

    }

    private fun stopAutoRefresh() {
        handler.removeCallbacks(refreshTask)
    }

    private fun updateProductViews() {
        // With no sale loaded, the selection, countdown and timer are cleared and a fetch starts.
        // A successful fetch calls this method again.
        if (presenter.hasNoActivity()) {
            selectProduct(null)
            stopCountdown()
            stopAutoRefresh()
            fetchFlashSale()
            return
        }
        // Example: three products and two cards bind two; zero products clear the selection.
        val bindSize = minOf(presenter.productCount, items.size)
        if (bindSize < 1) {
            selectProduct(null)
            return
        }
        for (i in 0 until bindSize) {
            presenter.getProduct(i)?.let { product ->
                items[i].apply {
                    // Cards whose product has no limit keep their current enabled state.
                    product.limit?.let { limit ->
                        isEnabled = limit.remaining > 0
                    }
                    bindProductView(product)
                }
            }
        }
        // The current selection is kept unless its card became disabled. Otherwise the first
        // enabled card is chosen; indexOfFirst yields -1 when no card is enabled.
        val selectedIndex = selected
        if (selectedIndex != null) {
            val selectedView = items.getOrNull(selectedIndex)
            if (selectedView != null && !selectedView.isEnabled) {
                selectProduct(items.indexOfFirst { it.isEnabled })
            }
        } else {
            selectProduct(items.indexOfFirst { it.isEnabled })
        }
        startCountdown()
    }
}
