/*
 * Draws one tab entry made of an icon and a title read from XML attributes, a checked state that
 * tints both, and two badges: a plain dot and a numeric count. The dot and the count share one
 * rule. The dot is visible only while isShowDot is true and the count text is hidden, so setting
 * either property recomputes the dot. Child lookups use the same id cache pattern as TabBar. A
 * change to tintColor shows only once isChecked is set or updateTintColors is called.
 */
package sh.tyy.dalvotia.tab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.talribex.uikit.view.clipToBoundsOutline
import platform.DimensionUtils
import dalvotia.app.R

/**
 * Custom view for a single tab bar item with icon, title, dot and red dot count
 */
class TabBarItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init so that the lookups there can use it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Changing this does not repaint; isChecked or updateTintColors must run afterwards.
     */
    var tintColor: Int = ContextCompat.getColor(context, R.color.tab_bar_item_tint_color)

    /**
     * The tint flag b inverts value in dark mode. When b is true, the icon and the text get
     * tintColor; otherwise the icon tint is cleared and the text gets tintColorWhite. For example,
     * a checked item is tinted in light mode and untinted in dark mode.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            var b =
                if (DimensionUtils.isDarkMode(context)) {
                    !value
                } else {
                    value
                }
            ImageViewCompat.setImageTintList(
                findCachedViewById(R.id.image_view) as ImageView,
                if (b) {
                    ColorStateList.valueOf(tintColor)
                } else {
                    null
                }
            )
            (findCachedViewById(R.id.text_view) as TextView).setTextColor(
                if (b) {
                    tintColor
                } else {
                    ContextCompat.getColor(context, R.color.tintColorWhite)
                }
            )
        }

    /**
     * Shows dot_view only when value is true and the count text is GONE, so the count badge takes
     * precedence over the dot.
     */
    var isShowDot: Boolean = false
        set(value) {
            field = value
            (findCachedViewById(R.id.dot_view))!!.visibility = if (value &&
                (findCachedViewById(
                    R.id.dot_text_view
                ) as TextView).visibility == View.GONE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * A count above 0 shows the text: 7 gives "7" and 150 gives "99+". Null, 0 or a negative count
     * hides the text and clears it. The dot is recomputed last because its visibility depends on
     * the count visibility set just above.
     */
    var redDotCount: Int? = null
        set(value) {
            field = value
            (findCachedViewById(R.id.dot_text_view) as TextView).apply {
                visibility = if ((field ?: 0) > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if ((value ?: 0) > 0) {
                    text = if ((value ?: 0) > 99) {
                        "99+"
                    } else {
                        value.toString()
                    }
                } else {
                    text = null
                }
            }
            (findCachedViewById(R.id.dot_view))!!.visibility = if (isShowDot && (findCachedViewById(
                    R.id.dot_text_view
                ) as TextView).visibility == View.GONE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * Title and icon are read from the TabBarItem styleable's android:text and android:icon.
     * Without an icon value, the layout's own image stays.
     */
    init {
        // Inflate the view
        LayoutInflater.from(context).inflate(R.layout.tabbar_item, this)

        (findCachedViewById(R.id.dot_text_view) as TextView).clipToBoundsOutline()

        // Load attributes
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TabBarItem,
            defStyleAttr,
            0
        )
        // Set title
        (findCachedViewById(R.id.text_view) as TextView).text = typedArray.getString(R.styleable.TabBarItem_android_text)
        // Set icon
        if (typedArray.hasValue(R.styleable.TabBarItem_android_icon)) {
            (findCachedViewById(R.id.image_view) as ImageView).setImageDrawable(typedArray.getDrawable(R.styleable.TabBarItem_android_icon))
        }
        // Recycles the TypedArray once all attributes are read; it must not be used after this.
        typedArray.recycle()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view when there is one; otherwise it searches this item and caches only a
     * non-null result.
     */
    fun findCachedViewById(id: Int): View? {
        var v: View? = viewCache[id]
        if (v == null) {
            v = this.findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    /**
     * Reapplies the tint rule of the isChecked setter without changing the checked state, for
     * example after tintColor has been changed.
     */
    fun updateTintColors() {
        var b = if (DimensionUtils.isDarkMode(context)) !isChecked else isChecked
        ImageViewCompat.setImageTintList(
            findCachedViewById(R.id.image_view) as ImageView,
            if (b) ColorStateList.valueOf(tintColor) else null
        )
        (findCachedViewById(R.id.text_view) as TextView).setTextColor(
            if (b) tintColor else ContextCompat.getColor(getContext(), R.color.tintColorWhite)
        )
    }
}
