/*
 * Sends a post-visibility change to the service asynchronously, and VisibilityUpdateCallback
 * reports the result through the caller's success or failure lambdas.
 */
package com.talribex.community.post

import android.content.Context
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.PostUpdateVisibility
import com.talribex.community.service.model.UpdatePostVisibilityErrorCode
import com.talribex.community.usercenter.UserCenter

object PostVisibilityUpdater {

    /**
     * The context is used only for error toasts and may be null.
     */
    fun updateVisibility(
        context: Context?,
        postUpdateVisibility: PostUpdateVisibility,
        success: () -> Unit,
        failure: () -> Unit
    ) {
        val user = UserCenter.instance.user
        // With no logged-in user or no token, no request is sent and neither lambda is ever
        // called.
        user?.token?.let { token ->
            DomoServiceProvider.instance.domoService(token)
                .updatePostVisibility(postUpdateVisibility)
                .enqueue(
                    VisibilityUpdateCallback(
                        success, failure, context, UpdatePostVisibilityErrorCode.values()
                    )
                )
        }
    }

}
