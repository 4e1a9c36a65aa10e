/*
 * A statistic card showing a title, a date, a counted value with its unit, a loading label and a
 * lock image, with properties that forward to the inflated child TextViews. Three calls share
 * control of the value's visibility. setLoading swaps between the counting text and the loading
 * label, and setValueHidden hides both of them and the unit. setLoading reads the unit's
 * visibility as the hidden flag, so hiding survives later loading changes. Locking hides the whole
 * value container and shows the lock image instead, and XML attributes set the initial texts and
 * colours at construction.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import dalvotia.app.R

class ReportStatisticsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Stored so that setValueHidden can choose between the counting text and the loading label
     * when the value is shown again.
     */
    var isLoading = false
        private set

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up once and keeps it in the cache for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * The getter always returns a String, even an empty one, despite the nullable type; setting
     * null clears the text.
     */
    var title: String?
        get() = findCachedView<TextView>(R.id.title_text).text.toString()
        set(value) {
            findCachedView<TextView>(R.id.title_text).text = value
        }

    var titleColor: Int
        get() = findCachedView<TextView>(R.id.title_text).currentTextColor
        set(value) {
            findCachedView<TextView>(R.id.title_text).setTextColor(value)
        }

    var dateText: String?
        get() = findCachedView<TextView>(R.id.date_text).text.toString()
        set(value) {
            findCachedView<TextView>(R.id.date_text).text = value
        }

    var dateColor: Int
        get() = findCachedView<TextView>(R.id.date_text).currentTextColor
        set(value) {
            findCachedView<TextView>(R.id.date_text).setTextColor(value)
        }

    var countingText: String?
        get() = findCachedView<TextView>(R.id.counting_text).text.toString()
        set(value) {
            findCachedView<TextView>(R.id.counting_text).text = value
        }

    /**
     * The getter reads only the counting text, while the setter also colours the loading label.
     */
    var countingColor: Int
        get() = findCachedView<TextView>(R.id.counting_text).currentTextColor
        set(value) {
            findCachedView<TextView>(R.id.counting_text).setTextColor(value)
            findCachedView<TextView>(R.id.statistics_loading_view).setTextColor(value)
        }

    var unit: String?
        get() = findCachedView<TextView>(R.id.unit_text).text.toString()
        set(value) {
            findCachedView<TextView>(R.id.unit_text).text = value
        }

    var unitColor: Int
        get() = findCachedView<TextView>(R.id.unit_text).currentTextColor
        set(value) {
            findCachedView<TextView>(R.id.unit_text).setTextColor(value)
        }

    /**
     * The lock image and value container are set as opposites, using INVISIBLE so the card keeps
     * its size when locked.
     */
    fun setValueDisplayLocked(isLocked: Boolean) {
        findCachedView<ImageView>(R.id.statistics_lock_view).isInvisible = !isLocked
        findCachedView<ConstraintLayout>(R.id.value_container).isInvisible = isLocked
    }

    /**
     * Reads the lock image's visibility rather than a stored flag.
     */
    fun isLocked(): Boolean = findCachedView<ImageView>(R.id.statistics_lock_view).isVisible

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading

        // The unit's visibility acts as the hidden flag. With the unit hidden, both views stay
        // invisible. Otherwise loading true shows the loading label and false shows the counting
        // text; for example, a visible unit with loading true gives a visible loading label and an
        // invisible count.
        findCachedView<TextView>(R.id.statistics_loading_view).isInvisible = isUnitHidden() || !isLoading
        findCachedView<TextView>(R.id.counting_text).isInvisible = isUnitHidden() || isLoading
    }

    /**
     * isLoading is left unchanged, so showing the value again brings back whichever view the last
     * setLoading chose; hiding the unit here is what setLoading later reads through isUnitHidden.
     */
    fun setValueHidden(isHidden: Boolean) {
        findCachedView<TextView>(R.id.statistics_loading_view).isInvisible = isHidden || !isLoading
        findCachedView<TextView>(R.id.counting_text).isInvisible = isHidden || isLoading
        findCachedView<TextView>(R.id.unit_text).isInvisible = isHidden
    }

    /**
     * Resets the title and unit colours and the lock image from resources; the date and counting
     * colours keep whatever was set.
     */
    fun applyDefaultColors() {
        titleColor = ContextCompat.getColor(context, R.color.dimo_gunmetal)
        unitColor = ContextCompat.getColor(context, R.color.dimo_gunmetal)
        findCachedView<ImageView>(R.id.statistics_lock_view).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.statistics_lock))
    }

    /**
     * True only for INVISIBLE; a unit set to GONE would not count as hidden.
     */
    fun isUnitHidden(): Boolean = findCachedView<TextView>(R.id.unit_text).isInvisible

    init {
        LayoutInflater.from(context).inflate(R.layout.report_statistics_view, this, true)

        attrs?.let {
            // The white fallbacks never apply because hasValue is checked first.
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ReportStatisticsView, defStyleAttr, 0)
            // Each attribute is applied only when present, leaving the layout's own value
            // otherwise.
            if (typedArray.hasValue(R.styleable.ReportStatisticsView_statisticsTitle))
                title = typedArray.getString(R.styleable.ReportStatisticsView_statisticsTitle)

            if (typedArray.hasValue(R.styleable.ReportStatisticsView_dateColor))
                dateColor = typedArray.getColor(R.styleable.ReportStatisticsView_dateColor, Color.WHITE)

            if (typedArray.hasValue(R.styleable.ReportStatisticsView_unit))
                unit = typedArray.getString(R.styleable.ReportStatisticsView_unit)

            if (typedArray.hasValue(R.styleable.ReportStatisticsView_countingColor))
                // Going through the countingColor setter also colours the loading label.
                countingColor = typedArray.getColor(R.styleable.ReportStatisticsView_countingColor, Color.WHITE)

            if (typedArray.hasValue(R.styleable.ReportStatisticsView_unitColor))
                unitColor = typedArray.getColor(R.styleable.ReportStatisticsView_unitColor, Color.WHITE)

            if (typedArray.hasValue(R.styleable.ReportStatisticsView_statisticsColor))
                titleColor = typedArray.getColor(R.styleable.ReportStatisticsView_statisticsColor, Color.WHITE)

            // The TypedArray must not be read after it is recycled.
            typedArray.recycle()
        }
    }
}
