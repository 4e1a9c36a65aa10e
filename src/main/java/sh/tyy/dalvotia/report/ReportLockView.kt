/*
 * A lock overlay for report cards, with an icon, a description and an unlock button, centred
 * vertically. An optional XML attribute switches on a small style that hides the icon and the
 * description. applyLockStyle sets the icon drawable and the text colour, and the button's click
 * listener is set from outside.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dalvotia.app.R

class ReportLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This flag changes only through setSmallStyle. If the attribute is absent it stays false,
     * whatever the layout shows.
     */
    private var smallStyle = false

    init {
        LayoutInflater.from(context).inflate(R.layout.report_lock_view, this, true)
        gravity = Gravity.CENTER_VERTICAL
        attrs?.also {
            context.theme.obtainStyledAttributes(it, R.styleable.ReportLockView, defStyleAttr, 0).apply {
                // When isSmallStyle is absent, the inflated visibilities stay.
                if (hasValue(R.styleable.ReportLockView_isSmallStyle)) {
                    setSmallStyle(getBoolean(R.styleable.ReportLockView_isSmallStyle, false))
                }
                // Values are read before the typed array is recycled; it must not be used after
                // this call.
                recycle()
            }
        }
    }

    fun isSmallStyle(): Boolean {
        return smallStyle
    }

    fun applyLockStyle() {
        findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.report_lock))
        findViewById<TextView>(R.id.desc).setTextColor(ContextCompat.getColor(context, R.color.lock_text_color))
    }

    /**
     * Passing null removes any listener from the button.
     */
    fun setOnClickUnlockButtonListener(listener: View.OnClickListener?) {
        findViewById<TextView>(R.id.unlock_btn).setOnClickListener(listener)
    }

    fun setSmallStyle(smallStyle: Boolean) {
        this.smallStyle = smallStyle
        findViewById<ImageView>(R.id.icon).visibility = if (smallStyle) View.GONE else View.VISIBLE
        // The description copies the icon's visibility, so both are GONE in small style and both
        // are VISIBLE otherwise.
        findViewById<TextView>(R.id.desc).visibility = findViewById<ImageView>(R.id.icon).visibility
    }
}
