/*
 * Completion callback for pinning or unpinning a comment. It dismisses the dialog, shows the
 * matching success toast and updates the list locally. Pinning hands the matched collection to
 * pinComment, while unpinning clears isSticky and refreshes that single row.
 */
package com.talribex.community.post.detail

import android.app.Dialog
import com.talribex.community.R
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely

internal class StickyCommentAction(private val dialog: Dialog, private val fragment: PostDetailFragment, private val sticky: Boolean, private val commentId: String) : () -> Unit {
    override fun invoke() {
        dialog.dismissSafely()
        val items = fragment.commentAdapter.comments
        var collection = items.find { it.id == commentId }
        if (sticky) {
            fragment.showToast(R.string.sticky_success, ToastBuilder.ToastStyle.NORMAL)
            collection?.let { fragment.commentAdapter.pinComment(it) }
        } else {
            collection?.isSticky = sticky
            fragment.showToast(R.string.cancel_sticky_success, ToastBuilder.ToastStyle.NORMAL)
            val index = items.indexOf(collection)
            // An id that is not in the list gives index -1, so no row is refreshed, although the
            // toast has already been shown.
            if (index < 0) return
            fragment.commentAdapter.notifyItemChanged(fragment.commentAdapter.toAdapterPosition(index), Unit)
        }
    }
}
