/*
 * A text button that implements Collapsible by keeping a flag and swapping its label. While
 * collapsed it shows the full-text string, and while expanded it shows the narrow string.
 */
package sh.tyy.dalvotia.bookdetail

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.talribex.uikit.Collapsible

import dalvotia.app.R

class BookDetailItemNoteCollapseButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), Collapsible {

    /**
     * Renames the generated setter so it does not clash on the JVM with the setCollapsed override
     * below.
     */
    @set:JvmName("applyCollapsed") private var collapsed: Boolean = false
        set(value) {
            field = value
            if (value) {
                text = context.getText(R.string.detail_full_text)
            } else {
                text = context.getText(R.string.detail_narrow)
            }
        }

    init {
        // The initializer does not call the custom setter, so this assignment is what gives the
        // button its first label.
        collapsed = false
    }

    override fun isCollapsed(): Boolean = collapsed

    override fun setCollapsed(isCollapsed: Boolean) {
        collapsed = isCollapsed
    }

}
