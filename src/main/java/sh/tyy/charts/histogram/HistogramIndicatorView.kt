/*
 * Hosts the inflated indicator layout and forwards text to and from its value view. Its own width
 * is measured under a 1dp at-most limit, while the height follows the parent's spec.
 */
package sh.tyy.charts.histogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.charts.R
import app.charts.dpToPx

class HistogramIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var text: String
        get() = findViewById<HistogramIndicatorValueView>(R.id.value_view).text.toString()
        set(value) {
            // Each access looks the value view up again by id.
            this.findViewById<HistogramIndicatorValueView>(R.id.value_view).text = value
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(dpToPx(1f).toInt(), MeasureSpec.AT_MOST),
            heightMeasureSpec
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.histogram_indicator_view, this, true)
    }
}
