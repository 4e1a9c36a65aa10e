/*
 * Fetches the signed-in user's friends asynchronously through the service, 20 per request. It
 * passes the friends list and the reported total to the caller's success lambda, or the error to
 * failure.
 */
package com.talribex.community.contacts

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.UserFriendsOut
import com.talribex.community.service.model.UserOutBase
import com.talribex.community.usercenter.UserCenter

class FriendsLoader: ContactsRepository() {

    override fun loadPage(
        page: Int,
        success: (List<UserOutBase>, total: Int) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // The page value goes unchanged into offset; with no token the method returns without
        // calling success or failure.
        val token = UserCenter.instance.user?.token?: return
        DomoServiceProvider.instance.domoService(token)
            .listFriends(offset = page, limit = 20)
            .enqueue(FriendsCallback(success, failure))
    }

    private class FriendsCallback(
        private val success: (List<UserOutBase>, total: Int) -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoResult<UserFriendsOut>>() {
        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<UserFriendsOut>) {
            success(body.data.friends, body.data.total)
        }
    }
}
