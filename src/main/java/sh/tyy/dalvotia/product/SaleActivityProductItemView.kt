/*
 * A card view for one sale product. Its properties read and write child views through findViewById
 * on every access, so the inflated layout is the only state apart from style. Setting style
 * repaints the backgrounds and label colors. One progress bar and one remaining-text label serve
 * two modes: a time countdown set by setProgressDuration and a stock count set by setProgress.
 * Prices arrive in hundredths and are formatted for display.
 */
package sh.tyy.dalvotia.product

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import dalvotia.app.R
import sh.tyy.dalvotia.service.model.SaleActivityProduct
import java.text.NumberFormat
import java.util.Date
import platform.DimensionUtils
import platform.CountdownFormatter

class SaleActivityProductItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The default SILVER is painted once by init. After that, each assignment repaints.
     */
    var style: SaleActivityProduct.Style = SaleActivityProduct.Style.SILVER
        set(value) {
            field = value
            applyStyle()
        }

    /**
     * The layout must be inflated before applyStyle looks up its children. style is declared above
     * init, so it already holds SILVER when init runs.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.sale_activity_product_item_view, this)
        applyStyle()
    }

    private fun applyStyle() {
        // Any style other than GOLD falls back to the silver drawables and the dark grey label
        // color.
        val goldStyle = style == SaleActivityProduct.Style.GOLD
        findViewById<View>(R.id.header_view).background = ContextCompat.getDrawable(context, if (goldStyle) R.drawable.flash_sale_gold else R.drawable.flash_sale_silver)
        findViewById<View>(R.id.card_content_view).background = ContextCompat.getDrawable(context, if (goldStyle) R.drawable.card_flash_sale_bg_gold else R.drawable.card_flash_sale_bg_silver)
        val labelColor = Color.parseColor(if (goldStyle) "#402e20" else "#2d3036")
        findViewById<TextView>(R.id.title_text).setTextColor(labelColor)
        findViewById<TextView>(R.id.subtitle_text).setTextColor(labelColor)
        findViewById<TextView>(R.id.origin_price_text).setTextColor(labelColor)
    }

    var isChecked: Boolean
        get() = findViewById<View>(R.id.selected_view).visibility == View.VISIBLE
        set(value) {
            if (value) {
                findViewById<View>(R.id.selected_view).visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the marker's space in the layout, so the card keeps its size
                // when it is unchecked.
                findViewById<View>(R.id.selected_view).visibility = View.INVISIBLE
            }
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled cards are dimmed to 30% opacity as well as made non-interactive.
        alpha = if (enabled) 1.0f else 0.3f
    }

    var title: String
        get() = findViewById<TextView>(R.id.title_text).text.toString()
        set(value) {
            findViewById<TextView>(R.id.title_text).text = value
        }

    var subtitle: String
        get() = findViewById<TextView>(R.id.subtitle_text).text.toString()
        set(value) {
            findViewById<TextView>(R.id.subtitle_text).text = value
        }

    var activityPriceDescription: CharSequence?
        get() = findViewById<TextView>(R.id.activity_price_desc_text_view).text
        set(value) {
            // A null value shows the default sale_activity_price_desc text, so the getter never
            // returns the null that was set.
            findViewById<TextView>(R.id.activity_price_desc_text_view).text = value ?: context.getString(R.string.sale_activity_price_desc)
        }

    var footerText: String
        get() = findViewById<TextView>(R.id.footer_text).text.toString()
        set(value) {
            findViewById<TextView>(R.id.footer_text).text = value
        }

    /**
     * The getter returns the current size in pixels, truncated, and is never null. Setting null
     * restores 15dp.
     */
    var footerTextSizePx: Int?
        get() = findViewById<TextView>(R.id.footer_text).textSize.toInt()
        set(value) {
            findViewById<TextView>(R.id.footer_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, (value ?: DimensionUtils.dpToPx(15)).toFloat())
        }

    var priceDesc: String
        get() = findViewById<TextView>(R.id.price_desc_text).text.toString()
        set(value) {
            findViewById<TextView>(R.id.price_desc_text).text = value
        }

    private var isProgressHidden: Boolean
        get() = findViewById<FrameLayout>(R.id.progress_container).visibility == View.GONE
        set(value) {
            // Returns early when nothing would change, to skip a redundant visibility write.
            if (isProgressHidden == value) {
                return
            }
            findViewById<FrameLayout>(R.id.progress_container).visibility = if (value) View.GONE else View.VISIBLE
        }

    /**
     * Outside the window the container is hidden and the method returns before touching the bar.
     * Inside it, the bar shows the share of time left. For example, with start at 0, end at 100
     * and now at 25, (100-25)/100 gives 75. A zero-length window gives 0.
     */
    fun setProgressDuration(duration: Pair<Date, Date>?) {
        if (duration != null) {
            val currentDate = Date()
            if (currentDate < duration.first || currentDate > duration.second) {
                isProgressHidden = true
                return
            }
            val totalInterval = (duration.second.time - duration.first.time)
            val progress = if (totalInterval > 0) (duration.second.time - currentDate.time).toDouble() / totalInterval else 0.0
            findViewById<ProgressBar>(R.id.progress_bar).progress = (progress * 100).toInt()
            findViewById<TextView>(R.id.remaining_text).text = context.getString(R.string.sale_activity_product_expiration_desc, CountdownFormatter.format(currentDate, duration.second))
        } else {
            findViewById<ProgressBar>(R.id.progress_bar).progress = 0
        }
        // A null duration hides the container; a window containing the current time shows it.
        isProgressHidden = duration == null
    }

    fun setProgress(progress: Pair<Int, Int>?) {
        if (progress != null) {
            // first is the count left and second the total. For example, (3, 10) gives 30. Any
            // first below 1 gives 0 and the sold-out text.
            val percent = if (progress.first < 1) 0.0 else progress.first.toDouble() / progress.second
            findViewById<ProgressBar>(R.id.progress_bar).progress = (percent * 100).toInt()
            if (progress.first > 0) {
                findViewById<TextView>(R.id.remaining_text).text = context.getString(R.string.flashsale_remaining_format, progress.first.toString())
            } else {
                findViewById<TextView>(R.id.remaining_text).text = context.getString(R.string.flashsale_remaining_sold_out)
            }
        } else {
            findViewById<ProgressBar>(R.id.progress_bar).progress = 0
        }
        // A null pair hides the container and resets the bar to 0.
        isProgressHidden = progress == null
    }

    fun updatePrices(price: Int, originPrice: String, currency: String) {
        findViewById<TextView>(R.id.currency_text).text = currency
        val formatter = NumberFormat.getNumberInstance()
        formatter.maximumFractionDigits = 2
        formatter.minimumFractionDigits = 0
        // The price is in hundredths: 1999 shows as 19.99 and 2000 as 20, because trailing zeros
        // are dropped. Grouping and the decimal mark follow the default locale.
        findViewById<TextView>(R.id.price_text).text = formatter.format(price / 100.0)
        // An empty original price clears the text rather than showing an empty formatted string.
        if (originPrice.isEmpty()) {
            findViewById<TextView>(R.id.origin_price_text).text = null
        } else {
            findViewById<TextView>(R.id.origin_price_text).text = context.getString(R.string.flashsale_origin_price_format, originPrice)
        }
    }

}
