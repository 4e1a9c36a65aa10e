/*
 * Implements one toolbar button: it inflates an icon and a label, fills them from the
 * toolbarItemText and toolbarItemIcon XML attributes, and greys itself out when disabled. The icon
 * and text properties have no backing fields and read or write the child views through the id
 * cache. That is why they work inside init even though they are declared after it.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dalvotia.app.R

class EditorToolbarItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var enabled = true

    private val viewCache = mutableMapOf<Int, View>()

    init {
        setGravity(Gravity.CENTER_VERTICAL)

        // Inflation must come before the attribute block, because the text and icon setters look
        // up the inflated children.
        LayoutInflater.from(context).inflate(R.layout.toolbar_editor_item, this, true)

        context.theme.obtainStyledAttributes(
            attrs, R.styleable.EditorToolbarItemView, defStyleAttr, 0
        ).apply {
            try {
                // An attribute missing from XML yields null, which leaves the label or icon empty.
                text = getString(R.styleable.EditorToolbarItemView_toolbarItemText)
                icon = getDrawable(R.styleable.EditorToolbarItemView_toolbarItemIcon)
            } finally {
                recycle()
            }
        }

    }

    var icon: Drawable?
        get() {
            return (findCachedView(R.id.image_view) as ImageView).drawable
        }
        set(value) {
            (findCachedView(R.id.image_view) as ImageView).setImageDrawable(value)
        }

    var text: CharSequence?
        get() {
            return (findCachedView(R.id.text_view) as TextView).text
        }
        set(value) {
            (findCachedView(R.id.text_view) as TextView).text = value
        }

    fun setItemEnabled(enabled: Boolean) {
        // This private flag, not View.isEnabled, is what isItemEnabled reports. Disabling only
        // turns off clickability and recolors, so an OnClickListener set afterwards makes the view
        // clickable again.
        this.enabled = enabled
        isClickable = enabled
        if (enabled) {
            (findCachedView(R.id.text_view) as TextView).setTextColor(
                ContextCompat.getColor(
                    context, R.color.note_editor_toolbar_item_text
                )
            )
            (findCachedView(R.id.image_view) as ImageView).clearColorFilter()
        } else {
            // SRC_ATOP paints the disable color only over the icon's opaque pixels, keeping its
            // shape; enabling removes the filter.
            val disableColor = ContextCompat.getColor(context, R.color.note_editor_toolbar_item_disable)
            (findCachedView(R.id.text_view) as TextView).setTextColor(disableColor)
            (findCachedView(R.id.image_view) as ImageView).setColorFilter(
                disableColor, PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    fun isItemEnabled() = enabled

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 通过缓存查找 findViewById 的结果，单个 View 的 id 不变情况下，使用该方法频繁查找可以获得更好的查找性能
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { v ->
            viewCache[id] = v
        }
    }

}
