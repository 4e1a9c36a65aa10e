/*
 * Wraps a title EditText with a remaining-length counter below it. Construction reads singleLine,
 * hint, textSize and typeface from XML attributes. A text watcher recomputes the counter after
 * every edit, and assigning maxLength recomputes it as well. The counter shows maxLength minus the
 * measured text length, in a fixed color while the result is zero or positive and in salmon when
 * the title is over the limit. With no maxLength or a zero measurement, the counter is blank. The
 * extension at the end lets callers attach lambda-based watchers to the inner EditText.
 */
package com.talribex.community.createPost

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.PostTitleEditTextBinding
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.uikit.R
import kotlin.math.ceil
import android.graphics.Typeface

class PostTitleEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = PostTitleEditTextBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null disables the counter. Assigning the same value again returns early without recomputing.
     */
    var maxLength: Int? = null
        set(value) {
            if (value == field) return
            field = value

            onTitleChanged()
        }

    /**
     * Only true changes the EditText, by dropping its minimum height and forcing a single line.
     * False leaves the EditText as it is.
     */
    private var singleLine: Boolean = false
        set(value) {
            field = value
            if (value) editText.apply {
                minimumHeight = 0
                isSingleLine = true
            }
        }

    val editText: EditText
        get() = binding.editText

    init {
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTitleChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        orientation = VERTICAL
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Each attribute is applied only when present, so omitted ones keep what the inflated
        // layout set. The recycle call in finally runs even if reading throws.
        val attrs = context.theme.obtainStyledAttributes(
            attrs,
            com.talribex.community.R.styleable.PostTitleEditTextView,
            0,
            0
        )
        try {
            if (attrs.hasValue(com.talribex.community.R.styleable.PostTitleEditTextView_android_singleLine)) {
                singleLine =
                    attrs.getBoolean(com.talribex.community.R.styleable.PostTitleEditTextView_android_singleLine, false)
            }
            if (attrs.hasValue(com.talribex.community.R.styleable.PostTitleEditTextView_android_hint)) {
                binding.editText.hint =
                    attrs.getString(com.talribex.community.R.styleable.PostTitleEditTextView_android_hint)
            }
            if (attrs.hasValue(com.talribex.community.R.styleable.PostTitleEditTextView_android_textSize)) {
                // The dimension is already converted to pixels, which is why COMPLEX_UNIT_PX is
                // used instead of sp.
                binding.editText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    attrs.getDimensionPixelSize(
                        com.talribex.community.R.styleable.PostTitleEditTextView_android_textSize,
                        17
                    ).toFloat()
                )
            }
            if (attrs.hasValue(com.talribex.community.R.styleable.PostTitleEditTextView_typeface)) {
                val typeface = attrs.getInt(
                    com.talribex.community.R.styleable.PostTitleEditTextView_typeface,
                    1
                )
                // 0: regular, 1: bold
                when (typeface) {
                    0 -> {
                        binding.editText.typeface = Typeface.DEFAULT
                    }

                    1 -> {
                        binding.editText.typeface = Typeface.DEFAULT_BOLD
                    }

                    else -> {
                        // Any value outside 0 and 1 falls back to bold, the same as the
                        // attribute's default.
                        binding.editText.typeface = Typeface.DEFAULT_BOLD
                    }
                }
            }
        } finally {
            attrs.recycle()
        }
    }

    private fun onTitleChanged() {
        val maxLength = maxLength
        if (maxLength != null) {
            // The measured length is rounded up, so a measurement of 3.2 counts as 4. With
            // maxLength 10, the counter then shows 6.
            val currentTextLength =
                ceil(TextLengthCalculator.measureTextWidth(binding.editText.text.toString()))
                    .toInt()

            // Only an exact zero measurement blanks the counter, because any positive fraction
            // rounds up to at least 1.
            if (currentTextLength == 0) {
                binding.remainingCountTextView.text = ""
                return
            }
            val remainingLength = maxLength - currentTextLength
            binding.remainingCountTextView.text = remainingLength.toString()
            // Zero still counts as within the limit. Values of −1 and below switch the counter to
            // salmon.
            if (remainingLength >= 0) {
                binding.remainingCountTextView.setTextColor(0xFF5F96C8.toInt())
            } else {
                binding.remainingCountTextView.setTextColor(
                    ContextCompat.getColor(context, R.color.dimo_static_salmon)
                )
            }
        } else {
            binding.remainingCountTextView.text = ""
        }
    }
}

/**
 * Attaches a watcher built from the given lambdas, each of which defaults to a no-op. The watcher
 * is returned so the caller can later pass it to editText.removeTextChangedListener.
 */
fun PostTitleEditTextView.addTextChangedListener(
    beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    onTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    afterTextChanged: (Editable?) -> Unit = { _ -> }
): TextWatcher {
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged.invoke(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s, start, before, count)
        }
    }
    editText.addTextChangedListener(textWatcher)
    return textWatcher
}
