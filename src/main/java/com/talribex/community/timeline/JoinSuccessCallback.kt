/*
 * After a join or leave request succeeds, shows a success toast only for JOIN, then always calls
 * sendSubdomoChanged so the fragment can update the subdomo state.
 */
package com.talribex.community.timeline

import com.talribex.community.R
import com.talribex.community.service.model.JoinAction
import com.talribex.uikit.ToastBuilder

class JoinSuccessCallback(private val action: JoinAction,private val fragment: BaseTimelineFragment<*, *, *, *>):()->Unit {
    override fun invoke() {
        if (action == JoinAction.JOIN) {
            fragment.showToast(R.string.join_success, ToastBuilder.ToastStyle.NORMAL)
        }
        fragment.sendSubdomoChanged()
    }
}
