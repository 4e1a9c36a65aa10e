/*
 * Gives the title field ScrollableEditTextTouchListener's touch handling, adding nothing.
 */
package com.talribex.community.createPost.aiArtwork.components

import android.widget.EditText
import com.talribex.community.custom.ScrollableEditTextTouchListener

class EditTextTouchHandler(
    editText: EditText
) : ScrollableEditTextTouchListener(editText)
