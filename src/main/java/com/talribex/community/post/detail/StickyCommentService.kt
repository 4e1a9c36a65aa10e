/*
 * Asks the server to mark a comment as sticky or not sticky for the signed-in user, and reports
 * the result through the success or failure callback.
 */
package com.talribex.community.post.detail

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.PosterStickyCommentUpdate
import com.talribex.community.usercenter.UserCenter

class StickyCommentService {
    fun updatePosterSticky(
        commentId: String,
        isSticky: Boolean,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // With no user or no token the method returns without calling either callback, so a caller
        // waiting on one gets no answer.
        val user = UserCenter.instance.user
        val token = user?.token
        if (user != null && token != null) {
            // A service is obtained with the current token on each call. The request body carries
            // the comment id and the requested sticky flag.
            DomoServiceProvider.domoService(token)
                .updateStickyComment(PosterStickyCommentUpdate(commentId, isSticky))
                .enqueue(object : DomoBaseApiCallback<DomoCodeResult>() {
                    // Any result delivered to onSuccess counts as success, and its contents are
                    // not inspected.
                    override fun onSuccess(body: DomoCodeResult) {
                        success()
                    }

                    override fun onError(t: Throwable) {
                        failure(t)
                    }
                })
        }
    }
}
