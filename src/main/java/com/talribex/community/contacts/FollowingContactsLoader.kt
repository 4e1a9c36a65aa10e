/*
 * Loads the signed-in user's following list asynchronously, 20 entries per request. The callback
 * passes the following users and the server's total to the caller's success lambda, or the error
 * to failure.
 */
package com.talribex.community.contacts

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.UserFollowingOut
import com.talribex.community.service.model.UserOutBase
import com.talribex.community.usercenter.UserCenter

class FollowingContactsLoader: ContactsRepository() {

    override fun loadPage(
        page: Int,
        success: (List<UserOutBase>, total: Int) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // The page value is passed unchanged as the offset argument alongside a limit of 20; with
        // no token the call returns without invoking either lambda.
        val token = UserCenter.instance.user?.token?: return
        DomoServiceProvider.instance.domoService(token)
            .listFollowing(offset = page, limit = 20)
            .enqueue(FollowingCallback(success, failure))
    }

    private class FollowingCallback(
        private val success: (List<UserOutBase>, total: Int) -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoResult<UserFollowingOut>>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<UserFollowingOut>) {
            success(body.data.following, body.data.total)
        }
    }
}
