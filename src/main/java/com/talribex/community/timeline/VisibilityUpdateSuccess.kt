/*
 * On a successful visibility update, closes the dialog, writes the new visibility into the post
 * object and refreshes its row.
 */
package com.talribex.community.timeline

import android.app.Dialog
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.PostVisibility
import sh.tyy.tycore.common.dismissSafely

class VisibilityUpdateSuccess(private val dialog: Dialog,private val base: PostTimelineBase,private val visibility: PostVisibility,private val fragment: BaseTimelineFragment<*, *, *, *>):()->Unit {
    override fun invoke() {
        dialog.dismissSafely()
        base.visibility = visibility
        // The Unit payload asks for a partial rebind of that one row; if the post is not found,
        // the whole list is refreshed instead.
        fragment.adapter.findPositionByPostId(base.postId)?.let { index ->
            fragment.adapter.notifyItemChanged(index,Unit)
        }?:fragment.adapter.notifyDataSetChanged()
    }

}
