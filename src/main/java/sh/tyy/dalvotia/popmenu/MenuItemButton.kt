/*
 * A compound button for the pop-up menu that inflates an icon-and-label layout into itself and
 * exposes the image and label through the icon and text properties. Child views are found through
 * a per-instance id cache, so repeated property access does not search the hierarchy again. The
 * menuItemText and menuItemIcon XML attributes, when present, are applied once during
 * construction.
 */
package sh.tyy.dalvotia.popmenu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import dalvotia.app.R

class MenuItemButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(
    context, attrs, defStyleAttr)
{
    /**
     * Maps a view id to the view found for it. Only non-null results are stored, so an id that is
     * not found is searched for again on every call.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {viewCache.clear()}
    fun findCachedView(viewId: Int): View?
    {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    var icon: Drawable?
        get() {return (findCachedView(R.id.image_view) as ImageView).drawable}
        set(value) {(findCachedView(R.id.image_view) as ImageView).setImageDrawable(value)}

    /**
     * The getter converts the label's CharSequence to a String and drops any styling spans.
     */
    var text: String?
        get() {return (findCachedView(R.id.text_view) as TextView).text.toString()}
        set(value) {(findCachedView(R.id.text_view) as TextView).setText(value)}


    init {
        // Inflation has to happen before the attributes are applied, because the text and icon
        // setters look up the inflated children.
        LayoutInflater.from(context).inflate(R.layout.pop_menu_item_button, this, true)
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.MenuItemButton, defStyleAttr, 0)
            if (array.hasValue(R.styleable.MenuItemButton_menuItemText)) {
                text = array.getString(R.styleable.MenuItemButton_menuItemText)
            }
            if (array.hasValue(R.styleable.MenuItemButton_menuItemIcon)) {
                icon = array.getDrawable(R.styleable.MenuItemButton_menuItemIcon)
            }
            // The TypedArray goes back to its pool here and must not be read afterwards.
            array.recycle()
        }
    }
}
