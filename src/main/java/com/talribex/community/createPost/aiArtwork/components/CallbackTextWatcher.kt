/*
 * Adapts three Kotlin lambdas to Android's TextWatcher interface, passing each event's arguments
 * through unchanged so callers can attach a text listener without writing an object.
 */
package com.talribex.community.createPost.aiArtwork.components

import android.text.Editable
import android.text.TextWatcher

/**
 * All three callbacks are required, so pass an empty lambda for any event the caller ignores.
 */
class CallbackTextWatcher(
    private val afterCallback: (Editable?) -> Unit,
    private val beforeCallback: (CharSequence?, Int, Int, Int) -> Unit,
    private val onCallback: (CharSequence?, Int, Int, Int) -> Unit
) :
    TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        afterCallback(editable)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeCallback(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        onCallback(s, start, count, after)
    }
}
