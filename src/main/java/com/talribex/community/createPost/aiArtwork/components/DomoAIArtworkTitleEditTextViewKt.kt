package com.talribex.community.createPost.aiArtwork.components

import android.text.Editable
import android.text.TextWatcher

/**
 * Adds the watcher to editText; any callback left out does nothing. The returned watcher is needed
 * to remove it later.
 */
fun DomoAIArtworkTitleEditTextView.bindTextWatcher(
    beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    onTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    afterTextChanged: (Editable?) -> Unit = {}
): TextWatcher {
    val watcher = CallbackTextWatcher(afterTextChanged, beforeTextChanged, onTextChanged)
    editText.addTextChangedListener(
        watcher
    )
    return watcher
}
