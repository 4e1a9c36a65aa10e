/*
 * Shows a countdown label for an expiry time. The constructor inflates the layout and applies the
 * optional countdown and separator drawables from XML attributes. Callers then call
 * updateCountdown to refresh the label, which is cleared when there is no expiry or it has already
 * passed, and otherwise reads prefix plus formatted duration.
 */
package sh.tyy.dalvotia.product

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import dalvotia.app.R
import java.util.Date
import platform.CountdownFormatter

class ProductCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_countdown_product, this, true)
        if (attrs != null) {
            // The typed array is recycled once both optional drawables have been read.
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ProductCountdownView, defStyleAttr, 0)
            if (a.hasValue(R.styleable.ProductCountdownView_countdownBackground)) {
                background = a.getDrawable(R.styleable.ProductCountdownView_countdownBackground)
            }
            if (a.hasValue(R.styleable.ProductCountdownView_separatorBackground)) {
                findViewById<View>(R.id.countdown_separator).background = a.getDrawable(R.styleable.ProductCountdownView_separatorBackground)
            }
            a.recycle()
        }

        // This runs after the attributes are applied, so the expire text gets the same background
        // the view ended up with, including any countdownBackground drawable.
        val countdownExpireText = findViewById<TextView>(R.id.countdown_expire_text)
        countdownExpireText.background = background

    }

    @SuppressLint("SetTextI18n")
    fun updateCountdown(expiredAt: Date?, prefix: String? = null) {
        if (expiredAt == null) {
            findViewById<TextView>(R.id.countdown_expire_text).text = ""
            return
        }
        // A date already in the past clears the label the same way a null date does.
        if (expiredAt.compareTo(Date()) < 0) {
            findViewById<TextView>(R.id.countdown_expire_text).text = ""
            return
        }
        val today = Date()
        val durationText = CountdownFormatter.format(today, expiredAt)
        // A null prefix falls back to the expiration prefix string resource, and it is joined to
        // the formatted duration with no space between them.
        val prefix = prefix ?: context.resources.getString(R.string.product_activity_expiration_prefix)
        findViewById<TextView>(R.id.countdown_expire_text).text = "${prefix}${durationText}"
    }
}
