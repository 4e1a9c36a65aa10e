/*
 * After the user's own post is deleted, closes the dialog, shows a success toast, logs the
 * analytics event if a tracker is available, removes the post from the adapter and updates the
 * load state.
 */
package com.talribex.community.timeline

import android.app.Dialog
import com.talribex.community.R
import com.talribex.community.DimoCommunity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.LoadState
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.dismissSafely

/**
 * 删除自己的Post的回调
 */
class SelfPostDeleteCallback(private val dialog: Dialog,private val fragment: BaseTimelineFragment<*, *, *, *>,private val postId: String):()->Unit{
    override fun invoke() {
        dialog.dismissSafely()
        fragment.showToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
        DimoCommunity.analyticsTracker()?.trackEvent(AnalyticsEvent.DELETE_SELF_POST_SUCCESS.eventName, null)
        fragment.adapter.removePost(postId)
        // This is evaluated after the removal, so a list emptied by the deletion shows EMPTY.
        fragment.stateManager.state = if(fragment.adapter.hasNoItems)LoadState.EMPTY else LoadState.NORMAL
    }

}
