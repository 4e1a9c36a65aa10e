/*
 * An edit text that forwards each selection change to one listener after the base class has
 * handled it.
 */
package com.talribex.community.richtext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.talribex.community.R

class RichTextEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface SelectionChangeListener {
        fun onSelectionChanged(start: Int, end: Int)
    }

    private var selectionListener: SelectionChangeListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // With no listener set, the change is handled only by the base class.
        selectionListener?.onSelectionChanged(selStart, selEnd)
    }

    /**
     * Keeps a single listener; a new call replaces the previous one.
     */
    fun setOnSelectionChangeListener(listener: SelectionChangeListener) {
        selectionListener = listener
    }
}
