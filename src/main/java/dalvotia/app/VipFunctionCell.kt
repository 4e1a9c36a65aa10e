/*
 * Compound view showing an image with a main and a sub text. The texts and image are filled from
 * XML attributes during construction and can be read or changed later through its properties. Each
 * property setter finds its child through findViewCached, which stores found views by id.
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

class VipFunctionCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init because the setters called from init read this map, and Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        LayoutInflater.from(context).inflate(R.layout.vip_function_cell, this, true)
        // Attribute indices: 0 = image, 1 = main text, 2 = sub text
        context.theme.obtainStyledAttributes(attrs, R.styleable.VipFunctionCell, defStyleAttr, 0).let {
            if (it.hasValue(1)) {
                mainText = it.getString(1).toString()
            }
            if (it.hasValue(2)) {
                subText = it.getString(2).toString()
            }
            if (it.hasValue(0)) {
                image = it.getDrawable(0)
            }
            it.recycle()
        }
    }

    fun clearCache() = viewCache.clear()

    /**
     * Found views stay cached until clearCache, so an entry can point to a view that was removed
     * from the hierarchy.
     */
    fun findViewCached(viewId: Int): View? {
        val cache = viewCache[viewId]
        if (cache != null) {
            return cache
        }

        val view = findViewById<View>(viewId)
        if (view != null) {
            viewCache[viewId] = view
        }
        return view
    }

    var mainText: CharSequence
        get() = (findViewCached(R.id.main_text) as TextView).text.toString()
        set(text) { (findViewCached(R.id.main_text) as TextView).text = text }

    var subText: CharSequence
        get() = (findViewCached(R.id.sub_text) as TextView).text.toString()
        set(text) { (findViewCached(R.id.sub_text) as TextView).text = text }

    private var image: Drawable?
        get() = null
        set(drawable) { (findViewCached(R.id.image_view) as ImageView).setImageDrawable(drawable) }
}
