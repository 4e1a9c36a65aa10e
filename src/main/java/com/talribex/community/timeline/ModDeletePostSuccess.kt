/*
 * Finishes a successful moderator deletion: closes the progress dialog, logs the analytics event
 * if a tracker exists, shows a toast, removes the post from the adapter, then sets the load state.
 */
package com.talribex.community.timeline

import android.app.Dialog
import com.talribex.community.R
import com.talribex.community.DimoCommunity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.LoadState
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely

class ModDeletePostSuccess(private val dialog: Dialog,private val fragment: BaseTimelineFragment<*, *, *, *>,private val postId: String):() -> Unit {
    override fun invoke() {
        dialog.dismissSafely()
        DimoCommunity.analyticsTracker()?.trackEvent(AnalyticsEvent.MOD_DELETE_POST_SUCCESS.eventName, null)

        fragment.showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
        fragment.adapter.removePost(postId)
        // This is checked after the removal, so deleting the last post switches the screen to
        // EMPTY.
        fragment.stateManager.state = if(fragment.adapter.hasNoItems)LoadState.EMPTY else LoadState.NORMAL
    }

}
