/*
 * Inflates a tip layout and shows text in its title TextView. The text comes from the TipView
 * styleable attribute in XML or from setText. Both accessors look the TextView up again on each
 * call.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

class TipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.tip_view, this, true)
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TipView, defStyleAttr, 0)
            // Index 0 is read only when present, so a layout without it keeps the inflated text.
            if (typedArray.hasValue(0)) {
                setText(typedArray.getString(0))
            }
            typedArray.recycle()
        }
    }

    fun getText(): String? {
        return findViewById<TextView>(R.id.title).getText().toString()
    }

    fun setText(value: String?) {
        findViewById<TextView>(R.id.title).setText(value)
    }
}
