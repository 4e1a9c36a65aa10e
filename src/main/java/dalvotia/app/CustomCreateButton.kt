/*
 * A button view built from R.layout.button_custom_create that shows a label and an icon, both
 * configurable from XML. The init block reads the styleable attributes and writes them through the
 * text, textColor and icon properties. These properties have no backing fields and store straight
 * into the two child views.
 */
package dalvotia.app

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes

class CustomCreateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val viewCache = mutableMapOf<Int, View>()

    private val textView: TextView
    private val iconView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.button_custom_create, this, true)
        textView = findViewById(R.id.text)
        iconView = findViewById(R.id.image)

        // 解析自定义属性
        context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomCreateButton,
            defStyleAttr,
            0,
        ).run {
            // An absent text attribute yields null, which clears the label.
            text = getString(1)
            // The current text color is the fallback, so when the attribute is unset the layout's
            // color stays.
            textColor = getColor(2, textColor)
            // The icon is replaced only when the attribute is present. Otherwise the layout's
            // image is kept.
            if (hasValue(0)) {
                icon = getDrawable(0)
                // This runs after setImageDrawable, so the drawable's invalidation callback ends
                // up pointing at this button rather than at iconView.
                icon?.callback = this@CustomCreateButton
            }
            recycle()
        }
    }

    var text: String?
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    var textColor: Int
        get() = textView.currentTextColor
        set(value) {
            textView.setTextColor(value)
        }

    var icon: Drawable?
        get() = iconView.drawable
        set(value) {
            iconView.setImageDrawable(value)
        }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
