/*
 * Implements the shared behaviour of sale pages on top of BaseProductActivity. Lifecycle callbacks
 * drive a Handler-based one-second countdown that runs only between onResume and onPause.
 * Description lists arrive through onDescriptionsChanged, the SaleActivityHolder listener.
 * selectProduct keeps the item check states and the purchase button in step. Subclasses supply the
 * views and endDate, which this class only reads, so they must be ready before onResume starts the
 * first tick and before any selection or description callback arrives.
 */
package sh.tyy.dalvotia.product

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talribex.uikit.web.WebActivity
import platform.DimensionUtils
import dalvotia.app.R
import dalvotia.app.VIPDescriptionCellView
import sh.tyy.dalvotia.trdsdk.FeedbackManager
import sh.tyy.dalvotia.usercenter.UserCenterManager
import java.util.Date
import platform.DimensionUtils.dp

/**
 * Base "sale activity" page shared by the sale screens.
 *
 *  - Reads the activity id from the intent extra or the data URI, finishing when there is none
 *  - Refreshes the countdown every second while resumed
 *  - Shows one description cell per description
 *  - Selecting an item toggles the purchase button
 *
 * Concrete layouts provide the countdown area, the description container, the product item
 * views and the purchase button.
 */
abstract class BaseSaleActivity<T : BasePayProvider> : BaseProductActivity<T>(),
    SaleActivityHolder.DescriptionsListener {

    companion object {
        /**
         * Used both as the intent extra name and as the query-parameter name in the data URI.
         */
        const val EXTRA_ID = "id"
    }

    // ------------------------------------------------------------------
    // Required abstract bits from subclasses
    // ------------------------------------------------------------------

    /** The countdown view. */
    abstract val countdownView: ProductCountdownView

    /** The vertical list that hosts description cells. */
    abstract val productContainer: LinearLayout

    /** All product item views, indexed by product position. */
    abstract var items: List<SaleActivityProductItemView>

    /** The purchase button, enabled only while a product is selected. */
    abstract val purchaseButton: TextView

    /**
     * This page has no help view.
     */
    override val helpView: View? = null

    /**
     * Passed to countdownView on every tick; null is forwarded unchanged.
     */
    abstract val endDate: Date?

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    protected lateinit var activityId: String
        private set
    private val handler: Handler = Handler()
    /**
     * Refreshes, then re-posts itself one second later, so the loop keeps going until
     * stopCountdown removes the pending callback.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            refreshCountdown()
            handler.postDelayed(this, 1000L)
        }
    }
    /**
     * Renames the JVM getter so this property does not clash with the platform
     * Activity.isResumed() method.
     */
    @get:JvmName("isSaleResumed")
    protected var isResumed: Boolean = false
        private set
    /**
     * Null means no product is selected.
     */
    protected open var selected: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setupEdgeToEdge(this)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.flash_sale_bg_color)
        // The extra wins; the URI query parameter is read only when no extra is present.
        val extra = intent.getStringExtra(EXTRA_ID)
            ?: intent.data?.getQueryParameter(EXTRA_ID)
        if (extra != null) {
            activityId = extra
        } else {
            // activityId stays unassigned on this path, so nothing that runs after this onCreate
            // may read it.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set before startCountdown, which does nothing unless this flag is true.
        isResumed = true
        startCountdown()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // Removes the pending tick so no refreshes run while the page is paused.
        stopCountdown()
    }

    // ------------------------------------------------------------------
    // SaleActivityHolder.DescriptionsListener
    // ------------------------------------------------------------------

    override fun onDescriptionsChanged(descriptions: List<String>) {
        // Clears earlier cells so that each call shows exactly the given list rather than
        // appending to it.
        productContainer.removeAllViews()
        descriptions.forEach { desc ->
            val cell = VIPDescriptionCellView(this)
            cell.text = desc
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every cell, including the first, gets an 8dp top gap.
            lp.setMargins(0, dp(8f), 0, 0)
            productContainer.addView(cell, lp)
        }
    }

    // ------------------------------------------------------------------
    // Countdown loop, refreshed every second
    // ------------------------------------------------------------------

    protected open fun refreshCountdown() {
        // endDate is read again on each tick, so a later change shows up within a second.
        countdownView.updateCountdown(endDate)
    }

    protected fun startCountdown() {
        // Calls made while paused are ignored; onResume restarts the loop.
        if (!isResumed) {
            return
        }
        // Cancels any pending tick first; otherwise two self-reposting loops would run at once and
        // refresh twice per second.
        stopCountdown()
        // The first refresh happens immediately on the calling thread, and later ones come from
        // the handler once per second.
        refreshRunnable.run()
    }

    protected fun stopCountdown() {
        handler.removeCallbacks(refreshRunnable)
    }

    // ------------------------------------------------------------------
    // Selection
    // ------------------------------------------------------------------

    protected open fun selectProduct(index: Int?) {
        selected = index
        // An index outside items leaves checkedView null, so every view ends up unchecked.
        var checkedView: SaleActivityProductItemView? = null
        if (index != null) {
            checkedView = items.getOrNull(index)
        }
        checkedView?.isChecked = true
        for (view in items) {
            if (view != checkedView) {
                view.isChecked = false
            }
        }
        // The button state depends only on whether index is null, not on whether a matching view
        // was found.
        updatePurchaseButton(index != null)
    }

    fun updatePurchaseButton(isEnabled: Boolean) {
        purchaseButton.isEnabled = isEnabled
        if (isEnabled) {
            purchaseButton.background = ContextCompat.getDrawable(this, R.drawable.flash_sale_purchase_button_bg)
            purchaseButton.setTextColor(Color.WHITE)
        } else {
            purchaseButton.background = ContextCompat.getDrawable(this, R.drawable.flash_sale_purchase_button_disable_bg)
            // Disabled look: the grey background drawable and a grey text colour.
            purchaseButton.setTextColor(Color.parseColor("#666e81"))
        }
    }

    // ------------------------------------------------------------------
    // Close button
    // ------------------------------------------------------------------

    protected fun addCloseButton(root: ViewGroup) {
        val close = ImageView(this)
        close.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.flashsale_close))
        root.addView(close, dp(38f), dp(38f))

        val padding = dp(5f)
        close.setPadding(padding, padding, padding, padding)

        // The cast assumes root is a RelativeLayout. addView with a width and height builds the
        // params through root, so any other layout type throws here.
        val rl = close.layoutParams as RelativeLayout.LayoutParams
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        rl.leftMargin = dp(11f)
        // The top offset is the status bar height plus 4, passed through dp().
        rl.topMargin = dp(DimensionUtils.statusBarHeight(resources).toFloat() + 4f)
        close.layoutParams = rl

        // Closing the button finishes the whole page.
        close.setOnClickListener { finish() }
    }

    protected fun onActionClick(view: View) {
        FeedbackManager.openFeedback()
    }

    protected fun onAgreementClick(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        // WebActivity receives the page address as a string under the "url" key.
        intent.putExtra("url", UserCenterManager.subscriptionTermsUri.toString())
        startActivity(intent)
    }

    protected fun onPolicyClick(view: View) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", UserCenterManager.termsOfServiceUri.toString())
        startActivity(intent)
    }
}
