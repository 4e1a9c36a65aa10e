package com.talribex.uikit.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import databinding2.InputDialogBinding
import sh.tyy.tycore.KeyboardUtils

/**
 * Content of a text input dialog: a title, one edit text and confirm/cancel buttons. The caller
 * puts it into a dialog (DialogHelper.createTransparentDialog), wires the buttons, calls
 * [showKeyboard] once the dialog shows and [reset] when it closes.
 */
open class InputDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = InputDialogBinding.inflate(LayoutInflater.from(context), this)

    val editText: EditText get() = binding.editText
    val confirmButton: TextView get() = binding.confirmButton
    val cancelButton: TextView get() = binding.cancelButton

    init {
        orientation = VERTICAL
    }

    fun setTitle(title: CharSequence?) {
        binding.titleTextView.text = title
    }

    fun showKeyboard() = KeyboardUtils.showKeyboard(editText)
    fun show() = showKeyboard()
    fun onShown() = showKeyboard()

    fun hideKeyboard() = KeyboardUtils.hide(editText)
    fun dismiss() = hideKeyboard()

    /** Hides the keyboard and clears the input, ready for the next time the dialog opens. */
    fun reset() {
        hideKeyboard()
        editText.text = null
    }
}

typealias InputDialog = InputDialogView
typealias EditTextDialog = InputDialogView
typealias NumberInputView = InputDialogView
