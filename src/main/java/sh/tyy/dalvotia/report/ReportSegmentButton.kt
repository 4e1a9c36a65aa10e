/*
 * A tappable segment that inflates its own layout of a label, an icon and a separator, and shows a
 * checked state with a bold blue label, a blue icon tint and a visible separator. Child views are
 * fetched through findCachedView, which memoizes findViewById results in viewCache, so every
 * property reads the same child instances. The icon's visibility doubles as the locked flag. The
 * unchecked label colour comes from uncheckedTextColorRes, which only takes effect the next time
 * setChecked or updateTextColor runs.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import platform.DimensionUtils
import dalvotia.app.R

class ReportSegmentButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This flag is what isChecked and updateTextColor read; the child views only mirror it.
     */
    private var checked = false

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * After clearing, the next findCachedView call repeats findViewById, so stale entries are
     * dropped if the children are replaced.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up once and keeps it in the cache for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A lookup that also fails findViewById is not cached, so it is retried on the next
            // call and null is returned through the unchecked cast.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    var text: String?
        get() = findCachedView<TextView>(R.id.text_view).text.toString()
        set(value) {
            findCachedView<TextView>(R.id.text_view).text = value
        }

    /**
     * Locking only shows the icon; there is no other locked state, which is why isLocked reads the
     * icon's visibility.
     */
    fun setLocked(isLocked: Boolean) {
        findCachedView<ImageView>(R.id.image_view).isVisible = isLocked
    }

    fun isLocked(): Boolean = findCachedView<ImageView>(R.id.image_view).isVisible

    fun setChecked(isChecked: Boolean) {
        checked = isChecked
        // Checked gives a bold label and static dodger blue for the text and icon tint; unchecked
        // gives the default typeface, uncheckedTextColorRes for the text and a grey icon tint.
        findCachedView<TextView>(R.id.text_view).setTypeface(if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        findCachedView<TextView>(R.id.text_view).setTextColor(context.resources.getColor(if (isChecked) R.color.dimo_static_dodger_blue else uncheckedTextColorRes))
        ImageViewCompat.setImageTintList(findCachedView<ImageView>(R.id.image_view), ColorStateList.valueOf(if (isChecked) context.resources.getColor(R.color.dimo_static_dodger_blue) else Color.parseColor("#A2A2A2")))
        // The separator becomes INVISIBLE rather than GONE, so it keeps its space in both states.
        findCachedView<View>(R.id.separator).isInvisible = !isChecked
    }

    fun isChecked(): Boolean = checked

    /** The label's colour while unchecked; the book detail's header sets a light one. */
    var uncheckedTextColorRes = R.color.login_text

    /**
     * Reapplies only the label colour from the stored flag, for example after
     * uncheckedTextColorRes changes; typeface, icon tint and separator are left as they were.
     */
    fun updateTextColor() {
        findCachedView<TextView>(R.id.text_view).setTextColor(if (checked) ContextCompat.getColor(context, R.color.dimo_static_dodger_blue) else ContextCompat.getColor(context, uncheckedTextColorRes))
    }

    init {
        // Attaching to this RelativeLayout makes the layout's views direct children, which
        // findCachedView then searches.
        LayoutInflater.from(context).inflate(R.layout.report_segment_button, this, true)

        setGravity(Gravity.CENTER_HORIZONTAL)

        // Attributes are read only when the button comes from XML; a button built in code keeps
        // the layout's defaults.
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ReportSegmentButton, defStyleAttr, 0)
            if (typedArray.hasValue(R.styleable.ReportSegmentButton_segmentText))
                text = typedArray.getString(R.styleable.ReportSegmentButton_segmentText)

            if (typedArray.hasValue(R.styleable.ReportSegmentButton_segmentTextSize))
                // getDimension returns pixels, hence COMPLEX_UNIT_PX; the 14sp fallback is never
                // reached because hasValue is checked first.
                findCachedView<TextView>(R.id.text_view).setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ReportSegmentButton_segmentTextSize, DimensionUtils.sp(14)))

            if (typedArray.hasValue(R.styleable.ReportSegmentButton_segmentTextStyle)) {
                // Keeps the current typeface family and applies the style int from XML, for
                // example 1, which is Typeface.BOLD.
                findCachedView<TextView>(R.id.text_view).setTypeface(findCachedView<TextView>(R.id.text_view).getTypeface(), typedArray.getInt(R.styleable.ReportSegmentButton_segmentTextStyle, 0))
            }
            // Returns the TypedArray to the pool; it must not be read after this.
            typedArray.recycle()
        }
    }
}
