/*
 * A list row view that inflates R.layout.cell_base into itself and exposes its main text, right
 * text, right icon, two separators and a dot as properties. Each property reads and writes the
 * inflated child view directly, with no separate state. The init block resolves every child once
 * through findCachedView, which caches findViewById by id, and then applies the XML attributes
 * through the same setters. fadeBottomSeparator changes only the separator's alpha and never its
 * visibility.
 */
package dalvotia.app

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes

class BaseCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Maps a view id to the child found for it. Only successful lookups are stored, so an id that
     * is missing is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private val rightIconView: ImageView
    private val textView: TextView
    private val topSeparator: View
    private val bottomSeparator: View
    private val rightTextView: TextView
    private val dotView: View

    var rightIcon: Drawable?
        get() = rightIconView.drawable
        set(value) = rightIconView.setImageDrawable(value)

    var rightText: String?
        get() = rightTextView.text.toString()
        set(value) {
            rightTextView.text = value
        }

    var text: String?
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    var isVisibleTopSeparator: Boolean
        get() = topSeparator.visibility == View.VISIBLE
        set(value) {
            topSeparator.visibility = if (value) View.VISIBLE else View.GONE
        }

    var isVisibleBottomSeparator: Boolean
        get() = bottomSeparator.visibility == View.VISIBLE
        set(value) {
            bottomSeparator.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        // Inflation must come before the lookups below, which would otherwise find nothing and
        // fail the casts and the !! checks.
        LayoutInflater.from(context).inflate(R.layout.cell_base, this, true)

        rightIconView = findCachedView(R.id.icon_right) as ImageView
        textView = findCachedView(R.id.text_view) as TextView
        topSeparator = findCachedView(R.id.separator_top)!!
        bottomSeparator = findCachedView(R.id.separator_bottom)!!
        rightTextView = findCachedView(R.id.right_text) as TextView
        dotView = findCachedView(R.id.dot_view) as ImageView

        // Attributes go through the property setters, so each one updates its child view at once.
        // With no attrs, the inflated layout's own values stay.
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.BaseCell, defStyleAttr, 0)
            val count = a.indexCount
            // The loop visits only the attributes present in the XML, so any attribute left unset
            // keeps its inflated value instead of being reset.
            for (i in 0 until count) {
                when (val index = a.getIndex(i)) {
                    3 -> rightIcon = a.getDrawable(index)
                    0 -> text = a.getString(index)
                    4 -> rightText = a.getString(index)
                    2 -> isVisibleTopSeparator = a.getBoolean(index, false)
                    1 -> isVisibleBottomSeparator = a.getBoolean(index, false)
                    // A value of 1 gives bold and 2 gives italic. Any other value, including the
                    // default 0, gives the plain default typeface.
                    5 -> {
                        // 读取字体样式属性并在textView中应用它
                        when (a.getInt(index, 0)) {
                            1 -> textView.typeface = Typeface.DEFAULT_BOLD // 加粗
                            2 -> textView.typeface = Typeface.defaultFromStyle(Typeface.ITALIC) // 斜体
                            else -> textView.typeface = Typeface.DEFAULT // 默认字体
                        }
                    }
                }
            }
            // Releases the TypedArray once every value has been copied into the views.
            a.recycle()
        }
    }

    fun fadeBottomSeparator(visible: Boolean, durationMillis: Long) {
        val alphaAnimation = if (visible) {
            AlphaAnimation(0f, 1f) // 从透明到完全不透明
        } else {
            AlphaAnimation(1f, 0f) // 从完全不透明到透明
        }

        alphaAnimation.duration = durationMillis
        // fillAfter holds the end alpha after the animation finishes. A separator faded out this
        // way stays transparent but keeps its visibility and layout space, so
        // isVisibleBottomSeparator still reports the visibility that was last set.
        alphaAnimation.fillAfter = true

        bottomSeparator.startAnimation(alphaAnimation)
    }

    val rightIconImageView: ImageView
        get() = rightIconView

    var showDot: Boolean
        get() = dotView.visibility == VISIBLE
        set(value) {
            // INVISIBLE keeps the dot's space, unlike the separators' GONE, so the row does not
            // shift when the dot toggles.
            dotView.visibility = if (value) VISIBLE else INVISIBLE
        }

    /**
     * Call this after children are removed or replaced, because otherwise the map keeps returning
     * the old views.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes viewId: Int): View? {
        // For example, the first call for R.id.text_view runs findViewById and stores the result.
        // Later calls return the stored view until clearViewCache empties the map.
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
