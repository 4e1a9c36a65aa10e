/*
 * A FrameLayout that inflates the average_line_view layout into itself when constructed and
 * exposes the text of its HistogramAverageTextView child as a text property. Child lookups go
 * through a lazily created id-to-view map, so a found view is reused until clearViewCache empties
 * the map. Setting text requests a new layout so the label can be measured again.
 */
package sh.tyy.charts.histogram

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.charts.R

class HistogramAverageLineView : FrameLayout {
    constructor(context: Context) : this(context, null, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.average_line_view, this, true)
    }

    // memo cache view
    private var viewCache : HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        if (view != null) {
            return view
        }
        // A null result is stored but never counts as a hit, so an id that is not found is
        // searched for again on every call.
        view = findViewById(id)
        viewCache!![id] = view
        return view
    }

    var text: String?
    set(value) {
        // Throws if the inflated layout has no text_view, or if that view is not a
        // HistogramAverageTextView.
        val textView = getCachedView(R.id.text_view)!! as HistogramAverageTextView
        textView.text = value
        requestLayout()
    }
    get() {
        val textView = getCachedView(R.id.text_view)!! as HistogramAverageTextView
        return textView.text.toString()
    }

}
