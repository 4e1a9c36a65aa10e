/*
 * Runs a booking sale screen with two product cards, backed by a ProductSaleViewModel that loads
 * the sale and answers product lookups by card index. onCreate wires the cards and buttons and
 * calls bindProducts, which starts a load when the view model has no activity; a successful load
 * calls bindProducts again, which binds the cards, picks a selection and starts the countdown. The
 * overridden refreshCountdown keeps the pre-start countdown and card progress current and reloads
 * silently once a product's end date passes, guarded by the fetching flag. Setting selected always
 * refreshes the purchase button and card progress. Paid deposits lead to a booking success dialog
 * that can open phone binding.
 */
package sh.tyy.dalvotia.product

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import java.util.Date
import kotlin.math.min
import dalvotia.app.R
import sh.tyy.dalvotia.service.model.BookingSaleProduct
import sh.tyy.dalvotia.usercenter.PhoneNumberActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.model.VIPType
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

abstract class BaseBookingSaleActivity<T : BasePayProvider> : BaseSaleActivity<T>() {

    /**
     * As a property initializer, the registration runs while the activity is constructed, which is
     * before it starts, as the result API requires.
     */
    private val bookingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onBindingResult)

    /**
     * Assigned in onCreate; a card's position in this list is the product index passed to
     * presenter.getProduct.
     */
    override lateinit var items: List<SaleActivityProductItemView>

    /**
     * Created in onCreate; the selected setter and endDate read it, so neither may be used before
     * onCreate.
     */
    private lateinit var presenter: ProductSaleViewModel
    /**
     * True while loadSale is in flight. It is cleared on success and on non-404 failures, but
     * stays true after a 404, so refreshCountdown stops starting reloads once the finished dialog
     * is up.
     */
    private var fetching: Boolean = false

    override val countdownView: ProductCountdownView
        get() = findViewById(R.id.countdown_view)
    override val productContainer: LinearLayout
        get() = findViewById<View>(R.id.sale_activity_footer_view).findViewById(R.id.description_list)
    override val purchaseButton: TextView
        get() = findViewById(R.id.purchase_btn)

    override val endDate: java.util.Date?
        get() = presenter.endDate

    /**
     * Only RESULT_OK shows the success toast; a cancelled binding shows nothing.
     */
    private fun onBindingResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                .setText(getString(R.string.usercenter_binding_success))
                .show()
        }
    }

    /**
     * Assigning through the overridden setter also updates the purchase button and card progress.
     */
    private fun onProductClick(index: Int, view: View) {
        selected = index
    }

    private fun onVipDetailClick(view: View) {
        ProductLauncher.start(this, false, true)
    }

    /**
     * A deposit product whose id is already in paidDepositProducts skips the purchase flow and
     * only shows the booking success dialog; every other product goes to onProductSelected.
     */
    private fun onClickPurchase(view: View) {
        val index = selected ?: return
        val product = presenter.getProduct(index) ?: return
        if (product.bookingSaleProductType == BookingSaleProduct.BookingSaleProductType.DEPOSIT) {
            if (presenter.paidDepositProducts.contains(product.id)) {
                showBookingSuccessDialog()
                return
            }
        }
        onProductSelected(product.toPickerItem())
    }

    /**
     * The dialog is created only when needed and stays null otherwise, so the null-safe show and
     * dismiss calls below are no-ops for silent reloads.
     */
    private fun fetchBookingSale(silence: Boolean = false) {
        var dialog: Dialog? = null
        // The HUD dialog appears only when silence is false or no activity is loaded yet. In every
        // other case the reload runs without a dialog.
        if (!silence || presenter.hasNoActivity()) {
            dialog = DimoLogoView.createHudDialog(this)
        }
        dialog?.showSafely()
        fetching = true
        // Both callbacks dismiss the dialog, so it never outlives the request whether the load
        // succeeds or fails.
        presenter.loadSale(
            success = {
                dialog?.dismissSafely()
                bindProducts()
                fetching = false

                val activity = presenter.activity
                if (activity != null) {
                    val startDate = activity.officialStartDate
                    val now = Date()
                    // Before the official start the header shows a countdown to it; from then on
                    // the banner image for this activity id is loaded into the header instead.
                    if (now < startDate) {
                        countdownView.updateCountdown(startDate, prefix = getString(R.string.sale_booking_distance_to_official_start_prefix))
                    } else if (now >= startDate) {
                        // load image
                        val path = "https://www-static.example/activity/product-banner/${activity.id}.jpg"
                        Glide.with(this).load(path)
                            .into(findViewById<ImageView>(R.id.header_image_view))
                    }
                }
            },
            fail = { code, ex ->
                Log.e(TAG, "fetch flash sale fail: $ex")
                dialog?.dismissSafely()

                if (code != null && code == 404) {
                    // A 404 means the sale no longer exists, so the screen offers only OK, which
                    // finishes the activity.
                    val builder = DialogStyleFactory.createBuilder(this)
                    builder.setMessage(getString(R.string.sale_activity_finished))
                    builder.setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                        finish()
                    }
                    builder.create().showSafely()
                } else {
                    fetching = false
                    Toast.makeText(this, ex.localizedMessage, Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    private fun closeSale() {
        ProductLauncher.start(this, false, false)
        finish()
    }

    override fun onUserInfoChanged() {

    }

    /**
     * The official start countdown is reapplied each tick only while that start is still in the
     * future.
     */
    override fun refreshCountdown() {
        super.refreshCountdown()

        val now = Date()
        presenter.activity?.let {
            val officialStartDate = it.officialStartDate
            if (officialStartDate != null && now < officialStartDate) {
                countdownView.updateCountdown(officialStartDate, prefix = getString(R.string.sale_booking_distance_to_official_start_prefix))
            }
        }

        updateCardDurations()

        // Skipping the end check during a load stops every tick from stacking another request.
        if (fetching) {
            return
        }

        // Stops at the first expired product, so one tick starts at most one reload; with both
        // cards expired, index 0 triggers it and index 1 is not checked.
        val count = items.size
        for (i in 0 until count) {
            val product = presenter.getProduct(i) ?: continue
            if (now > product.endDate) {
                fetchBookingSale(silence = true)
                break
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_booking_sale)

        // Left card is index 0 and right card is index 1.
        items = listOf(
            findViewById(R.id.left_card),
            findViewById(R.id.right_card)
        )
        for (i in items.indices) {
            val v = items[i]
            // Each listener captures its own loop index, so a tap on the right card selects 1.
            v.setOnClickListener { onProductClick(i, it) }
        }

        // Must come before bindProducts below, which reads the view model.
        presenter = ProductSaleViewModel(activityId).apply {
            attach(this@BaseBookingSaleActivity)
        }

        val root = findViewById<RelativeLayout>(R.id.root_view)
        addCloseButton(root)

        findViewById<TextView>(R.id.vip_detail_btn).setOnClickListener(::onVipDetailClick)

        findViewById<TextView>(R.id.purchase_btn).setDebouncedClickListener(
            callback = ::onClickPurchase
        )

        val privacyBtn = findViewById<View>(R.id.sale_activity_footer_view).findViewById<TextView>(R.id.privacy_agreement_btn)
        privacyBtn.setDebouncedClickListener(callback = ::onPolicyClick)

        val servicePolicyBtn = findViewById<View>(R.id.sale_activity_footer_view).findViewById<TextView>(R.id.service_agreement_button)
        servicePolicyBtn.setDebouncedClickListener(callback = ::onAgreementClick)

        val contactServiceBtn = findViewById<View>(R.id.sale_activity_footer_view).findViewById<TextView>(R.id.help_btn)
        contactServiceBtn.setDebouncedClickListener(callback = ::onActionClick)

        // With no activity loaded yet, this call clears the selection, stops the countdown and
        // starts the first load with the HUD dialog.
        bindProducts()
        bindHelpClick()
    }

    /**
     * Checked on every resume, so a user who reaches the PERMANENT VIP type is sent on through
     * ProductLauncher and this screen closes.
     */
    override fun onResume() {
        super.onResume()
        if (UserCenterManager.vipType == VIPType.PERMANENT) {
            closeSale()
        }
    }

    /**
     * With no activity, it resets and starts a load instead of binding; the load's success
     * callback calls this again.
     */
    private fun bindProducts() {
        if (presenter.hasNoActivity()) {
            selected = null
            stopCountdown()
            fetchBookingSale()
            return
        }

        // Binds no more cards than there are products; e.g. 3 products bind 2 cards, and 1 product
        // binds only the left card and leaves the right untouched.
        val count = min(presenter.productCount, items.size)
        if (count < 1) {
            selected = null
            return
        }

        (0 until count).forEach { index ->
            val product = presenter.getProduct(index)
            if (product != null) {
                items[index].bind(product)
            }
        }

        val currentIndex = selected
        if (currentIndex != null) {
            val view = items.getOrNull(currentIndex)
            // a disabled card cannot stay selected
            if (view != null && !view.isEnabled) {
                // A card that bind disabled cannot stay selected, so the view model's current
                // product index replaces it.
                selected = presenter.findCurrentProductIndex()
            } else {
                // The self-assignment reruns the overridden setter, so the button text and card
                // progress reflect the newly bound product.
                selected = selected
            }
        } else {
            selected = presenter.findCurrentProductIndex()
        }

        startCountdown()
    }

    /**
     * The text is first set from the product type, and the start-date check after the when
     * overrides it for products not yet on sale.
     */
    private fun updatePurchaseButton() {
        val index = selected ?: return
        val item = presenter.getProduct(index) ?: return
        when (item.bookingSaleProductType) {
            BookingSaleProduct.BookingSaleProductType.NORMAL,
            BookingSaleProduct.BookingSaleProductType.ACTIVITY,
            BookingSaleProduct.BookingSaleProductType.FINAL_PAYMENT -> {
                purchaseButton.setText(R.string.sale_activity_buy_now)
            }
            BookingSaleProduct.BookingSaleProductType.DEPOSIT -> {
                if (presenter.paidDepositProducts.contains(item.id)) {
                    purchaseButton.setText(R.string.sale_booking_booked)
                } else {
                    purchaseButton.setText(R.string.sale_booking_book_now)
                }
            }
            else -> {}
        }

        val now = Date()
        // A product whose start lies ahead shows the not-started text and disables the button,
        // whatever its type.
        if (now < item.startDate) {
            purchaseButton.setText(R.string.sale_activity_not_start)
            updatePurchaseButton(isEnabled = false)
        }
    }

    /**
     * Runs after the base class handles the product; nothing more happens once the activity is
     * finishing.
     */
    override fun requestProduct(productId: String) {
        super.requestProduct(productId)

        if (isFinishing) {
            return
        }

        val saleActivity = presenter.activity
        val hasPaidProduct = saleActivity?.products?.firstOrNull { it.id == productId }
        // A deposit payment shows the success dialog and reloads silently so the sale and button
        // state are refreshed; any other paid product closes the sale screen.
        if (hasPaidProduct?.bookingSaleProductType == BookingSaleProduct.BookingSaleProductType.DEPOSIT) {
            showBookingSuccessDialog()
            fetchBookingSale(silence = true)
        } else {
            closeSale()
        }
    }

    private fun showBookingSuccessDialog() {

        val builder = DialogStyleFactory.createBuilder(this)
        builder.setTitle(getString(R.string.alert_sale_booking_success_title))
        builder.setMessage(getString(R.string.alert_sale_booking_success_detail))
        builder.setPositiveButton(getString(R.string.i_known), ::goToPhoneBinding)
        val dialog = builder.create()
        dialog.showSafely()
    }

    /**
     * Users who already have a phone number just dismiss the dialog; only users without one are
     * sent to PhoneNumberActivity, and the result comes back to onBindingResult.
     */
    private fun goToPhoneBinding(di: DialogInterface, which: Int) {
        val phone = UserCenterManager.getUser()?.phone
        if (!phone.isNullOrEmpty()) {
            return
        }

        val intent = Intent(this, PhoneNumberActivity::class.java)
        intent.putExtra(
            "action",
            PhoneNumberActivity.PhoneAction.PHONE_BINDING.raw
        )
        intent.putExtra(
            "title",
            getString(R.string.sale_booking_binding_phone_title)
        )
        intent.putExtra(
            "subtitle",
            getString(R.string.sale_booking_binding_phone_subtitle)
        )
        bookingLauncher.launch(intent)
    }

    /**
     * Only one card shows a time window when the selected card has one. If the selected card is
     * ACTIVITY or FINAL_PAYMENT it shows its start and end and all others are cleared; otherwise
     * each other card shows a window only for its own ACTIVITY or FINAL_PAYMENT type. E.g.
     * selected 0 is DEPOSIT and card 1 is FINAL_PAYMENT: card 1 shows its window.
     */
    private fun updateCardDurations() {
        val index = selected
        var hasShowTime = false
        if (index != null) {
            val product = presenter.getProduct(index)
            if (product != null) {
                when (product.bookingSaleProductType) {
                    BookingSaleProduct.BookingSaleProductType.NORMAL,
                    BookingSaleProduct.BookingSaleProductType.DEPOSIT -> {
                        items.getOrNull(index)?.setProgressDuration(null)
                    }
                    BookingSaleProduct.BookingSaleProductType.FINAL_PAYMENT,
                    BookingSaleProduct.BookingSaleProductType.ACTIVITY -> {
                        items.getOrNull(index)?.setProgressDuration(Pair(product.startDate, product.endDate))
                        hasShowTime = true
                    }
                    else -> {}
                }
            }
        }

        (0 until items.size).forEach { otherIndex ->
            if (index != null && otherIndex == index) {
                // The selected card was already handled above.
                return@forEach
            }
            val product = presenter.getProduct(otherIndex)
            if (product != null) {

                if (!hasShowTime) {
                    when (product.bookingSaleProductType) {
                        BookingSaleProduct.BookingSaleProductType.NORMAL,
                        BookingSaleProduct.BookingSaleProductType.DEPOSIT -> {
                            items.getOrNull(otherIndex)?.setProgressDuration(null)
                        }
                        BookingSaleProduct.BookingSaleProductType.FINAL_PAYMENT,
                        BookingSaleProduct.BookingSaleProductType.ACTIVITY -> {
                            items.getOrNull(otherIndex)
                                ?.setProgressDuration(Pair(product.startDate, product.endDate))
                        }
                        else -> {}
                    }
                } else {
                    items.getOrNull(otherIndex)?.setProgressDuration(null)
                }
            }
        }
    }

    /**
     * Every assignment, even of the same value, refreshes the purchase button and card progress
     * after the base class stores it.
     */
    override var selected: Int?
        get() = super.selected
        set(value) {
            super.selected = value

            updatePurchaseButton()
            updateCardDurations()
        }

    companion object {
        /**
         * Log tag for the load failure message.
         */
        const val TAG = "BookingSaleActivity"
    }
}
