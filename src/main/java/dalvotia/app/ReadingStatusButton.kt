/*
 * A checkable text item whose text colour and left icon follow its checked state.
 * setSelectedColor, setSelectedIcon and setChecked each store their input and then repaint through
 * refresh, so they may be called in any order.
 */
package dalvotia.app

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/**
 * A reading status choice (want, reading, read): checked, it shows its selected colour and icon.
 */
class ReadingStatusButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.checkedTextViewStyle
) : AppCompatCheckedTextView(context, attrs, defStyleAttr) {

    private var selectedColor: Int? = null
    private var selectedIcon: Drawable? = null
    private var normalColor = 0
    /** False while the superclass constructor runs, before these fields exist. */
    private var ready = false

    init {
        // Taken after the superclass applied the XML attributes, so the layout's text colour
        // becomes the unchecked colour.
        normalColor = currentTextColor
        ready = true
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        refresh()
    }

    fun setSelectedIcon(icon: Drawable?) {
        selectedIcon = icon
        refresh()
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        refresh()
    }

    private fun refresh() {
        if (!ready) return
        setTextColor(if (isChecked) selectedColor ?: normalColor else normalColor)
        // Top, right and bottom go in as null, which clears any drawables in those slots on every
        // refresh.
        setCompoundDrawablesWithIntrinsicBounds(if (isChecked) selectedIcon else null, null, null, null)
    }

    fun playAnimation() {
        // Scales to 110% in 120 ms, then the end action scales it back in another 120 ms.
        animate().scaleX(1.1f).scaleY(1.1f).setDuration(120)
            .withEndAction { animate().scaleX(1f).scaleY(1f).setDuration(120).start() }.start()
    }
}
