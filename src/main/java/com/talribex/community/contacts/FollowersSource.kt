/*
 * Loads pages of the signed-in user's followers for the contacts lists. loadPage requests the
 * given page, 20 entries at a time, using the current user's token. FollowersCallback then passes
 * the follower list and total count to success, or the error to failure.
 */
package com.talribex.community.contacts

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.UserFollowersOut
import com.talribex.community.service.model.UserOutBase
import com.talribex.community.usercenter.UserCenter

class FollowersSource : ContactsRepository() {

    override fun loadPage(page: Int, success: (List<UserOutBase>, Int) -> Unit, failure: (Throwable) -> Unit) {
        val user = UserCenter.instance.user
        // With no signed-in user or no token, no request is made, and neither success nor failure
        // is called.
        if (user != null) {
            val token = user.token
            if (token != null) {
                DomoServiceProvider.domoService(token)
                    .listFollowers(page, 20)
                    .enqueue(FollowersCallback(success, failure))
            }
        }
    }

    class FollowersCallback(
        private val success: (List<UserOutBase>, Int) -> Unit,
        private val failure: (Throwable) -> Unit
    ) : DomoBaseApiCallback<DomoResult<UserFollowersOut>>() {

        override fun onSuccess(body: DomoResult<UserFollowersOut>) {
            // The total is passed on as the service reports it, together with this page's
            // followers.
            success(body.data.followers, body.data.total)
        }

        override fun onError(t: Throwable) {
            failure(t)
        }
    }
}
