/*
 * Shows a sale-activity card with a banner image and a countdown that is rebuilt once a second
 * until the activity's end date, and reports close, action and expiry events to one listener.
 * Child views are looked up through viewCache. The countdown is one self-reposting runnable on a
 * shared handler. Setting saleActivity or attaching to a window first cancels any pending tick and
 * then starts it, and detaching cancels it.
 */
package dalvotia.app

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talribex.uikit.view.clipToRoundedOutline
import com.squareup.picasso.Picasso
import java.util.Date
import platform.CountdownFormatter
import platform.DimensionUtils
import sh.tyy.dalvotia.service.model.ProductSaleActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.tycore.common.setDebouncedClickListener

class ProductActivityCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Filled lazily by findCachedView. Entries remain until clearViews, after which lookups go
     * back to findViewById.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the view,
     * and countdown ticks run on that thread.
     */
    private val handler: Handler = Handler()
    private var listener: ProductActivityCardViewListener? = null
    fun clearViews() {
        viewCache.clear()
    }

    // Looks up a child view once and remembers it; missing views are not cached.
    fun findCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * Each cast throws if the id is absent from the inflated layout or names a view of another
     * type.
     */
    fun applyStyles() {
        (findCachedView(R.id.product_activity_card) as LinearLayout).background =
            ContextCompat.getDrawable(context, R.drawable.product_bottom_pay_page_bg)
        (findCachedView(R.id.activity_card_title) as TextView).setTextColor(
            ContextCompat.getColor(context, R.color.product_page_activity_card_title_color)
        )
        (findCachedView(R.id.activity_close_button) as ImageView).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.product_activity_card_header_close
            )
        )
        // Throws NullPointerException if the separator view is missing.
        findCachedView(R.id.activity_card_separation)!!.background =
            ContextCompat.getDrawable(context, R.color.product_page_activity_card_separator)
        (findCachedView(R.id.activity_card_image_root_view) as RelativeLayout).background =
            ContextCompat.getDrawable(context, R.drawable.product_activity_card_image_shape)
    }

    interface ProductActivityCardViewListener {
        fun onClose()
        fun onExpired()
        fun onActionClick()
    }

    var saleActivity: ProductSaleActivity? = null
        set(value) {
            // Stored before the runnable runs, because the runnable reads saleActivity rather than
            // its argument.
            field = value
            if (value != null) {
                // Removing the pending tick first keeps a single chain of one-second posts alive
                // instead of two.
                stopCountdown()
                countdownRunnable.run()
            }
            value?.bannerTimerBackgroundColor?.let {
                (findCachedView(R.id.activity_expire_text) as TextView).setBackgroundColor(
                    it
                )
            }
            // also returns the banner itself, so the image is cleared only when the banner or the
            // whole activity is null.
            value?.banner?.also {
                Picasso.get().load(it).into(findCachedView(R.id.activity_card_image_view) as ImageView?)
            } ?: (findCachedView(R.id.activity_card_image_view) as ImageView).setImageDrawable(
                null
            )
        }

    init {
        // Attaching to this view makes the children findable by the lookups below.
        LayoutInflater.from(context).inflate(R.layout.product_activity_card_view, this, true)

        (findCachedView(R.id.activity_close_button) as ImageView).setOnClickListener {
            listener?.onClose()
        }
        (findCachedView(R.id.arrows_activity_button) as LinearLayout).setDebouncedClickListener {
            listener?.onActionClick()
            StatisticsTracker.reportClickActivityBannerByPurchasePage()
        }
        (findCachedView(R.id.activity_card_image_view) as ImageView).setDebouncedClickListener {
            listener?.onActionClick()
            StatisticsTracker.reportClickActivityBannerByPurchasePage()
        }
        (findCachedView(R.id.activity_expire_text) as TextView).outlineProvider =
            RoundedOutlineProvider()
        (findCachedView(R.id.activity_expire_text) as TextView).clipToOutline = true
        (findCachedView(R.id.activity_card_image_view) as ImageView).clipToRoundedOutline(DimensionUtils.dp(16))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only while endDate has not passed, so reattaching after expiry does not call
        // onExpired again.
        saleActivity?.endDate?.let {
            if (it >= Date()) {
                stopCountdown()
                countdownRunnable.run()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so no tick stays posted while detached.
        stopCountdown()
        super.onDetachedFromWindow()
    }

    fun setProductActivityCardViewListener(listener: ProductActivityCardViewListener) {
        this.listener = listener
    }

    /**
     * For an endDate 3 s ahead, ticks show the remaining time and repost at about 0, 1, 2 and 3 s.
     * The first tick after endDate calls onExpired and posts nothing more.
     */
    private val countdownRunnable: Runnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            val now = Date()
            saleActivity?.endDate?.let {
                if (now <= it) {
                    (findCachedView(R.id.activity_expire_text) as TextView).setText(
                        context.resources.getString(R.string.product_activity_expiration_prefix) + CountdownFormatter.format(
                            now,
                            it
                        )
                    )
                    handler.postDelayed(this, 1000)
                } else {
                    stopCountdown()
                    listener?.onExpired()
                }
            } ?: run {
                // With no activity or no endDate the chain ends silently, without onExpired.
                stopCountdown()
            }
        }
    }

    private fun stopCountdown() {
        handler.removeCallbacks(countdownRunnable)
    }
}
