/*
 * An EditText for one cell of a verification code that reports a delete key pressed while it is
 * empty through onDeletePrevious, so a container can clear an earlier cell. It also keeps a
 * collapsed caret at the end of the text.
 */
package com.talribex.usercenter

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import kotlin.jvm.JvmOverloads

class VerificationCodeEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(
    context, attrs, defStyleAttr
) {
    /**
     * Called with this field only when a delete key-down arrives while the text is empty.
     */
    var onDeletePrevious: ((VerificationCodeEditText) -> Unit)? = null

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Wraps the default input connection so that delete key events pass through sendKeyEvent
        // below.
        return DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs) , true)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        text?.let {
            // Only a plain caret is moved; range selections stay. The setSelection call re-enters
            // here with the caret at the end, which stops the loop.
            if (selStart == selEnd && selStart != it.length) {
                setSelection(it.length)
            }
        }
    }

    private inner class DeleteKeyInputConnection(
        target: InputConnection?, mutable: Boolean
    ): InputConnectionWrapper(target, mutable) {
        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                // This reads the outer EditText's text. The callback runs before the event is
                // passed on.
                if (text.isNullOrEmpty()) {
                    onDeletePrevious?.invoke(this@VerificationCodeEditText)
                }
            }

            return super.sendKeyEvent(event)
        }
    }
}
