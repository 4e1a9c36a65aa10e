/*
 * The alignment switch runs once in init, which covers text set from XML during construction. It
 * runs again after every text change through a TextWatcher whose other two callbacks are empty.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that keeps its hint and text aligned to the end side and moves the cursor to the end when touched.
 */
class ReportEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        updateTextAlignment()
        isClickable = true
        isFocusableInTouchMode = true
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateTextAlignment()
            }

        })
    }

    private fun updateTextAlignment() {
        // Empty text uses right-to-left direction, so the hint starts from the end. Typing the
        // first character switches to the locale's direction with END gravity, and deleting the
        // last one switches back.
        if (text.isNullOrEmpty()) {
            textDirection = TEXT_DIRECTION_RTL
            gravity = Gravity.CENTER_VERTICAL
        } else {
            textDirection = TEXT_DIRECTION_LOCALE
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val handle = super.onTouchEvent(event)
        if (handle) {
            // This runs for every handled event, down, move and up alike, so the end of the text
            // replaces any tap position the superclass set. Null text gives position 0.
            setSelection(text?.length ?: 0)
        }
        return handle
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 通过缓存查找 findViewById 的结果，单个 View 的 id 不变情况下，使用该方法频繁查找可以获得更好的查找性能
     */
    fun findCachedView(id: Int): View? {
        // An EditText has no children, so this lookup can only return this view itself or null.
        return viewCache[id] ?: findViewById<View>(id)?.also { v ->
            viewCache[id] = v
        }
    }
}
