package com.talribex.community.createcommunity

import android.text.Editable
import android.text.TextWatcher

/**
 * Every callback defaults to a no-op, so callers supply only the ones they need.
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
    // Returned so the caller can later remove this exact listener from editText.
    return textWatcher
}
