package com.talribex.community.createPost.contentEditor

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.PostTimeline
import com.talribex.uikit.ToastBuilder

/**
 * One page of PostEditorActivity: an AI editor that validates its input and submits its job as
 * a post. The activity reads the state through these members and is told of changes through
 * [ContentEditorCallback].
 */
abstract class ContentEditor : Fragment() {

    interface ContentEditorCallback {
        fun publish()

        fun onEditorChanged(editor: ContentEditor)
    }

    protected var callback: ContentEditorCallback? = null

    /** The text of the post (prompt or title). */
    open var title: String = ""

    fun attachTo(callback: ContentEditorCallback) {
        this.callback = callback
    }

    open fun canPublish(): Boolean = title.isNotBlank()

    open fun hasUnsavedChanges(): Boolean = title.isNotBlank()

    /** Coins the job costs, or null when unknown. */
    open fun getTotalCoins(): Int? = null

    /** Returns the error to show, or null when the input can be submitted. */
    abstract fun validateInput(): Throwable?

    abstract fun submitPost(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    )

    open fun onPublishFailed() {}

    /** Drops the input focus and hides the keyboard. */
    open fun release() {
        val view = view ?: return
        view.findFocus()?.clearFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showMessage(message: String, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        ToastBuilder(context).setStyle(style).setText(message).show()
    }
}
