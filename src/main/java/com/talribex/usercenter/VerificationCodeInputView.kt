/*
 * Splits a four-digit verification code across four single-character cells. Each cell's watcher
 * keeps one character, moves focus to the next cell and spills any extra text into it. Pasting
 * "1234" into the first cell therefore fills all four cells through chained watcher calls. A
 * delete key on an empty cell clears the nearest earlier filled cell. The listener hears
 * onCodeComplete when the last cell changes and all four characters are present.
 */
package com.talribex.usercenter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import databinding.VerificationCodeInputViewBinding
import kotlin.jvm.JvmOverloads

class VerificationCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
) : LinearLayout(
    context, attrs, defStyleAttr
) {

    interface VerificationCodeInputListener {
        fun onCodeComplete()
    }

    private val binding: VerificationCodeInputViewBinding = VerificationCodeInputViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * List order sets each cell's index, used for moving forward and backward.
     */
    private val codeEditTexts: List<VerificationCodeEditText> = listOf(
        binding.codeFirst,
        binding.codeSecond,
        binding.codeThird,
        binding.codeFourth)
    private val deletePreviousListener: (VerificationCodeEditText)->Unit = this::clearPreviousDigit
    /**
     * Filled in the same order as codeEditTexts, so watchers[i] belongs to cell i and can be
     * detached while that cell is rewritten.
     */
    private val watchers: MutableList<TextWatcher> = mutableListOf()

    private var inputListener: VerificationCodeInputListener? = null

    fun setVerificationCodeInputListener(listener: VerificationCodeInputListener) {
        inputListener = listener
    }

    val verificationCode: String
        get() = codeEditTexts.joinToString(separator = "", transform = { it.text.toString() })

    init {
        for (editText in codeEditTexts) {
            editText.onDeletePrevious = deletePreviousListener
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(text: Editable?) {
                    handleTextChanged(editText)
                }
            }
            editText.addTextChangedListener(watcher)
            watchers.add(watcher)
        }
    }

    /**
     * Walks backward from the cell before the given one and skips empty cells. It clears the first
     * filled cell it finds, focuses it and returns. With "1","2","","" and delete on the third
     * cell, the second cell is cleared. If no earlier cell has text, nothing happens.
     */
    private fun clearPreviousDigit(text: VerificationCodeEditText) {
        val index = codeEditTexts.indexOf(text)
        if (index < 0) {
            return
        }

        for (i in (0 until index).reversed()) {
            codeEditTexts.getOrNull(i)?.let { editText ->
                if (editText.text.isNullOrEmpty()) {
                    // Skips only this cell; the loop moves on to the one before it.
                    return@let
                }

                editText.setText("")
                editText.requestFocus()
                return
            }
        }
    }

    private fun handleTextChanged(text: VerificationCodeEditText) {
        val index = codeEditTexts.indexOf(text)
        if (index < 0) {
            return
        }
        val nextEditText: VerificationCodeEditText? = codeEditTexts.getOrNull(index + 1)
        val remainingText = text.text ?: ""
        // An edit that leaves the cell empty, such as a deletion, changes neither content nor
        // focus.
        if (remainingText.isEmpty()) {
            return
        }

        // For text "234" the cell keeps "2" and "34" is carried forward.
        val currentValue = remainingText.subSequence(0, 1).toString()
        val leftOverValue = remainingText.subSequence(1, remainingText.length).toString()
        val watcher = watchers.getOrNull(index)
        // Detached so that rewriting the cell does not call this method again for the same cell.
        text.removeTextChangedListener(watcher)
        text.setText(currentValue)
        text.setSelection(currentValue.length)
        text.addTextChangedListener(watcher)
        val isLastCharacter = index == codeEditTexts.size - 1
        // Checked only for the last cell. Any leftover there has no next cell and is dropped.
        if (isLastCharacter && isComplete()) {
            inputListener?.onCodeComplete()
        }
        nextEditText?.let {
            nextEditText.requestFocus()
            if (leftOverValue.isNotEmpty()) {
                // This setText runs the next cell's watcher, which repeats the split one cell
                // further on.
                nextEditText.setText(leftOverValue)
            }
        }
    }

    fun isComplete(): Boolean {
        // More than three characters means all four cells hold one character each.
        return this.verificationCode.length > 3
    }

    // 让第一个空白处获得焦点
    fun focusFirstEmpty() {
        // When every cell is filled the last cell gets focus; with no cells the method returns
        // early.
        val focusEdit = codeEditTexts.firstOrNull { text ->
            text.text.isNullOrEmpty()
        } ?: codeEditTexts.lastOrNull() ?: return

        focusEdit.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus alone may not open the keyboard, so an implicit show is requested for the focused
        // cell.
        imm.showSoftInput(focusEdit, InputMethodManager.SHOW_IMPLICIT)
    }
}
