/*
 * Fetches the user's subdomos page by page and posts content to chosen subdomos. Each call builds
 * a service from the signed-in user's token and enqueues the request. Results come back only
 * through the success and failure callbacks run by the enqueued call.
 */
package com.talribex.community.community

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostToBody
import com.talribex.community.service.model.PostToSubdomosV2
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.service.model.UserSubdomos
import com.talribex.community.usercenter.UserCenter

class SubdomoRepository {
    fun loadSubdomos(page: Int, success: (List<UserSubdomo>) -> Unit, failure: () -> Unit) {
        // With no signed-in user or token, the method returns without calling either callback, so
        // the caller never hears back.
        val token = UserCenter.instance.user?.token ?: return
        val service = DomoServiceProvider.domoService(token)
        // The page size is fixed at 20, and the page number is passed through unchanged.
        service.getUserSubdomos(page, 20).enqueue(object : DomoBaseApiCallback<DomoResult<UserSubdomos>>() {
            override fun onError(t: Throwable) {
                failure()
            }

            override fun onSuccess(body: DomoResult<UserSubdomos>) {
                // The communities the user moderates come before those joined.
                success(body.data.moderating + body.data.joined)
            }
        })
    }

    /**
     * Same flow as loadSubdomos, except that failure receives the Throwable and success receives
     * the response data as is.
     */
    fun postSubdomos(postToBody: PostToBody, success: (PostToSubdomosV2) -> Unit, failure: (Throwable) -> Unit) {
        // As above, a missing token returns silently without calling either callback.
        val token = UserCenter.instance.user?.token ?: return
        val service = DomoServiceProvider.domoService(token)
        service.postToSubdomosV2(postToBody).enqueue(object : DomoBaseApiCallback<DomoResult<PostToSubdomosV2>>() {
            override fun onError(t: Throwable) {
                failure.invoke(t)
            }

            override fun onSuccess(body: DomoResult<PostToSubdomosV2>) {
                success.invoke(body.data)
            }
        })
    }
}
