/*
 * Changes a post's visibility when it is invoked with the chosen value. It shows a loading dialog
 * and asks PostVisibilityUpdater to apply the change, passing a success callback and an error
 * callback. On success the dialog closes, the timeline takes the new visibility and the adapter
 * refreshes that post. On error only the dialog closes, so the local post keeps its old
 * visibility.
 */
package com.talribex.community.search

import android.app.Dialog
import android.content.Context
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.post.PostVisibilityUpdater
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostUpdateVisibility
import com.talribex.community.service.model.PostVisibility
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

internal class VisibilityUpdater(
    private val context: Context,
    private val timeline: PostTimeline,
    private val fragment: DomoSearchCollectionFragment,
) : (PostVisibility) -> Unit {

  class VisibilityUpdateSuccess(
      private val dialog: Dialog,
      private val timeline: PostTimeline,
      private val visibility: PostVisibility,
      private val fragment: DomoSearchCollectionFragment,
  ) : () -> Unit {
    override fun invoke() {
      dialog.dismissSafely()
      // The local model changes only after the success callback fires, so a failed update leaves
      // the list showing the previous value.
      timeline.visibility = visibility
      fragment.postsAdapter.notifyPostChanged(timeline.postId)
    }
  }

  class VisibilityUpdateError(private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
      dialog.dismissSafely()
    }
  }

  override operator fun invoke(it: PostVisibility) {
    // A new dialog is created for each call, and both callbacks receive this same instance to
    // dismiss.
    val dialog = DomoLoadingView.createDialog(context)
    dialog.showSafely()
    PostVisibilityUpdater
        .updateVisibility(
            context,
            PostUpdateVisibility(timeline.postId, it),
            VisibilityUpdateSuccess(dialog, timeline, it, fragment),
            VisibilityUpdateError(dialog))
  }
}
