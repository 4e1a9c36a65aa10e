/*
 * Empty state view that inflates a "none has commented" layout into itself when it is constructed.
 */
package com.talribex.community.post.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.EmptyNoneHasCommentedBinding

class CommentEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    private val binding = EmptyNoneHasCommentedBinding.inflate(LayoutInflater.from(context), this)
}
