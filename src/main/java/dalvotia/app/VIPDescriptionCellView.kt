/*
 * Compound view that inflates its layout into itself and shows one text child, which can be styled
 * from XML attributes when the view is created. The findViewCached map is kept apart from
 * titleView, which is bound once in init.
 */
package dalvotia.app

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class VIPDescriptionCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View?>()

    private val titleView: TextView

    /**
     * The getter converts with toString, so it yields an empty string rather than null even after
     * null is assigned.
     */
    var text: String?
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.vip_description_cell_view, this, true)
        // titleView must be bound before the attribute block below, because assigning text writes
        // through it.
        titleView = findViewById(R.id.text)
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.VIPDescriptionCellView, 0, 0)
            // Attribute indices: 0 = text size, 1 = text color, 2 = text
            if (typedArray.hasValue(2)) {
                text = typedArray.getString(2)
            }
            if (typedArray.hasValue(0)) {
                titleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimensionPixelSize(0, 11).toFloat()
                )
            }
            if (typedArray.hasValue(1)) {
                titleView.setTextColor(typedArray.getColor(1, ContextCompat.getColor(context, android.R.color.white)))
            }
            // recycle returns the TypedArray for reuse, so it must come after every read above.
            typedArray.recycle()
        }
    }

    fun clearCache() = viewCache.clear()

    fun findViewCached(viewId: Int): View? {
        val cache = viewCache[viewId]
        // Only non-null lookups are stored, so a missing id is searched again on every call. Call
        // clearCache after children are replaced.
        if (cache != null) {
            return cache
        }

        val view = findViewById<View>(viewId)
        if (view != null) {
            viewCache[viewId] = view
        }
        return view
    }

}
