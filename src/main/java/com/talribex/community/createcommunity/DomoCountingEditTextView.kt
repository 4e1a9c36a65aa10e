/*
 * A ConstraintLayout that wraps an inflated EditText and a label showing how much room is left
 * before a limit. Every text change, and every real change of countingMode or maxLength, runs
 * updateCounter. That method measures the text in the chosen mode and shows maxLength minus that
 * length, using one colour when the result is zero or more and another when it is negative. Hint,
 * text, size and colour from XML are copied onto the inner field once, during construction. The
 * extension addCountingTextWatcher lets callers attach lambda callbacks to that same inner field.
 */
package com.talribex.community.createcommunity

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talribex.community.custom.ScrollableEditTextTouchListener
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.uikit.R
import app.ui.binding2.DomoCountingEditTextBinding
import kotlin.math.ceil

/**
 * Edit text that shows how much is left until [maxLength] is reached,
 * with the text's length measured as set by [countingMode].
 */
class DomoCountingEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    enum class CountingMode {
        /**
         * Counting the length of a string as measured by [TextLengthCalculator], rounded up.
         */
        DOMO_BYTES_LENGTH,

        /**
         * Counting the number of characters in a string.
         */
        TEXT_LENGTH
    }

    class EditTextTouchListener(editText: EditText) :
        ScrollableEditTextTouchListener(editText)

    private val binding = DomoCountingEditTextBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Switching the mode re-measures the current text at once, and assigning the current mode
     * again does nothing.
     */
    var countingMode = CountingMode.TEXT_LENGTH
        set(value) {
            if (field == value) {
                return
            }
            field = value
            updateCounter()
        }

    /**
     * While this is null the counter label stays blank, because updateCounter clears it and
     * returns early.
     */
    var maxLength: Int? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value
            updateCounter()
        }

    val editText: EditText
        get() = binding.editText

    /**
     * Assigning goes through setText, which fires the watcher added in init and so refreshes the
     * counter.
     */
    var text: CharSequence
        get() = binding.editText.text
        set(value) {
            binding.editText.setText(value)
        }

    @get:ColorInt
    @setparam:ColorInt
    var textColor: Int
        get() = binding.editText.currentTextColor
        set(value) {
            binding.editText.setTextColor(value)
        }

    init {
        binding.editText.setOnTouchListener(EditTextTouchListener(binding.editText))

        // The attributes are read through the DomoEditTextView styleable, with no default style
        // attribute or default style resource.
        val style =
            context.theme.obtainStyledAttributes(
                attrs,
                com.talribex.community.R.styleable.DomoEditTextView,
                0,
                0
            )
        try {
            if (style.hasValue(com.talribex.community.R.styleable.DomoEditTextView_android_hint)) {
                binding.editText.setHint(
                    style.getString(
                        com.talribex.community.R.styleable.DomoEditTextView_android_hint
                    )
                )
            }

            if (style.hasValue(com.talribex.community.R.styleable.DomoEditTextView_android_text)) {
                binding.editText.setText(
                    style.getString(
                        com.talribex.community.R.styleable.DomoEditTextView_android_text
                    )
                )
            }

            if (style.hasValue(com.talribex.community.R.styleable.DomoEditTextView_android_textSize)) {
                // getDimensionPixelSize has already converted the XML dimension to pixels, so the
                // size is applied in COMPLEX_UNIT_PX to avoid scaling it a second time.
                binding.editText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    style.getDimensionPixelSize(
                        com.talribex.community.R.styleable.DomoEditTextView_android_textSize,
                        0
                    ).toFloat()
                )
            }

            if (style.hasValue(com.talribex.community.R.styleable.DomoEditTextView_android_textColor)) {
                // The colour is assigned through the textColor property, so it lands on the inner
                // field.
                textColor = style.getColor(
                    com.talribex.community.R.styleable.DomoEditTextView_android_textColor,
                    Color.BLACK
                )
            }
        } finally {
            // The TypedArray is recycled in finally, so it is released even if one of the reads
            // throws.
            style.recycle()
        }

        // This watcher is registered after the XML text has been applied, so that initial setText
        // does not run updateCounter; maxLength is still null at that point anyway.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCounter()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Worked example: with maxLength 10 and TEXT_LENGTH, the text "hello" has length 5, so the
     * label shows "5" in the normal colour, while a 12-character text shows "-2" in the salmon
     * colour.
     */
    private fun updateCounter() {
        val max = maxLength ?: run {
            binding.remainingCountTextView.text = ""
            return
        }

        val length = when (countingMode) {
            // The measured value is rounded up, so any fractional result counts as the next whole
            // unit; for example, 4.2 becomes 5.
            CountingMode.DOMO_BYTES_LENGTH -> ceil(
                TextLengthCalculator.measureTextWidth(
                    binding.editText.text.toString()
                )
            ).toInt()

            CountingMode.TEXT_LENGTH -> binding.editText.text.length
        }

        // An empty measurement hides the label instead of showing the full maximum, so the count
        // only appears once there is text.
        if (length == 0) {
            binding.remainingCountTextView.text = ""
            return
        }

        val remaining = max - length

        binding.remainingCountTextView.text = remaining.toString()
        // A remaining count of zero still uses the normal colour; only negative values switch to
        // the warning colour.
        if (remaining >= 0) {
            binding.remainingCountTextView.setTextColor(Color.parseColor("#5F96C8"))
        } else {
            binding.remainingCountTextView.setTextColor(ContextCompat.getColor(context, R.color.dimo_static_salmon))
        }
    }

}

/**
 * Adds a watcher whose three callbacks forward to the given lambdas, and any callback left out is
 * a no-op. It is attached to the inner editText alongside the view's own counter watcher. The
 * returned instance is what a caller needs to remove it later with removeTextChangedListener.
 */
fun DomoCountingEditTextView.addCountingTextWatcher(
    beforeTextChanged: (text: CharSequence?, start: Int, count: Int, after: Int) -> Unit = { _, _, _, _ -> },
    onTextChanged: (text: CharSequence?, start: Int, before: Int, count: Int) -> Unit = { _, _, _, _ -> },
    afterTextChanged: (text: Editable?) -> Unit = {},
): TextWatcher {
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged.invoke(text, start, count, after)
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(text, start, before, count)
        }

        override fun afterTextChanged(text: Editable?) {
            afterTextChanged.invoke(text)
        }
    }
    editText.addTextChangedListener(textWatcher)
    return textWatcher
}
