/*
 * Starts a visibility change for one post: shows a loading dialog, then asks PostVisibilityUpdater
 * to apply the new visibility to the post's id. Both callbacks close the dialog, and only the
 * success path updates the local post.
 */
package com.talribex.community.timeline

import android.content.Context
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.post.PostVisibilityUpdater
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.service.model.PostUpdateVisibility
import com.talribex.community.service.model.PostVisibility
import sh.tyy.tycore.common.showSafely

class VisibilityChangeHandler(private val context: Context,private val base: PostTimelineBase,private val fragment: BaseTimelineFragment<*, *, *, *>):(PostVisibility)->Unit {
    override fun invoke(visibility: PostVisibility) {
        val dialog = DomoLoadingView.createDialog(context)
        // The dialog is shown before the request so that the success and failure callbacks have a
        // dialog to dismiss.
        dialog.showSafely()
        PostVisibilityUpdater.updateVisibility(context,postUpdateVisibility = PostUpdateVisibility(id = base.postId,visibility),
            success = VisibilityUpdateSuccess(dialog,base, visibility, fragment),
            failure = VisibilityUpdateFailure(dialog)
        )
    }

}
