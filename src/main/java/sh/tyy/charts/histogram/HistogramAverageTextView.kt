/*
 * A text view that paints a filled, orange capsule behind its text. onDraw fills the whole view
 * bounds with a rounded rectangle, then lets the superclass draw the text on top. The class also
 * carries the same lazy id-to-view cache as the line view.
 */
package sh.tyy.charts.histogram

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class HistogramAverageTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int): super(context, attrs, defStyleAttr) {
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
        // A cached null never counts as a hit, so an id that is not found is searched for again on
        // every call.
        var view = viewCache!!.get(id)
        if (view != null) {
            return view
        }
        view = findViewById(id)
        viewCache!![id] = view
        return view
    }

    private val paint: Paint = Paint().also {
        it.color = Color.parseColor("#FFBA59")
        it.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        // A corner radius of half the height makes both ends semicircles; with a height of 24 px
        // the radius is 12.
        val h = height / 2f
        canvas?.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), h, h, paint)
        // The background is drawn before super.onDraw so the text paints over it.
        super.onDraw(canvas)
    }

}
