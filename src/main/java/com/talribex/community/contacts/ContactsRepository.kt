/*
 * Wraps the contact network calls for following or unfollowing a user, removing a follower and
 * removing a friend, each sent asynchronously with the signed-in user's token. Each call wraps the
 * caller's success and failure lambdas in a small callback class. That class's onSuccess ignores
 * the response body and its onError passes the throwable on. Subclasses supply loadPage to fetch
 * one page of a particular contact list.
 */
package com.talribex.community.contacts

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.RemoveFollowerIn
import com.talribex.community.service.model.RemoveFriendIn
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.service.model.UserFollowOut
import com.talribex.community.service.model.UserOutBase
import com.talribex.community.usercenter.UserCenter

abstract class ContactsRepository {

    /**
     * @param follow = true to follow, false to unfollow
     */
    fun followUser(
        uid: Int,
        follow: Boolean,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // With no signed-in user or no token the method returns at once and calls neither success
        // nor failure, so a caller waiting on a callback gets none.
        val token = UserCenter.instance.user?.token?: return
        DomoServiceProvider.instance.domoService(token)
            .followUser(UserFollowIn(follow, uid))
            .enqueue(FollowCallback(success, failure))
    }

    fun removeFollower(uid: Int, success: () -> Unit, failure: (Throwable) -> Unit) {
        val token = UserCenter.instance.user?.token?: return
        DomoServiceProvider.instance.domoService(token)
            .removeFollower(RemoveFollowerIn(uid))
            .enqueue(RemoveFollowerCallback(success, failure))
    }

    fun removeFriend(uid: Int, success: () -> Unit, failure: (Throwable) -> Unit) {
        val token = UserCenter.instance.user?.token?: return
        DomoServiceProvider.instance.domoService(token)
            .removeFriend(RemoveFriendIn(uid))
            .enqueue(RemoveFriendCallback(success, failure))
    }

    /**
     * Connects the service callback to the caller's lambdas; the returned UserFollowOut is
     * discarded, so callers learn only that the request succeeded.
     */
    private class FollowCallback(
        private val success: () -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoResult<UserFollowOut>>() {
        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<UserFollowOut>) {
            success()
        }
    }

    private class RemoveFollowerCallback(
        private val success: () -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoCodeResult>() {
        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoCodeResult) {
            success()
        }
    }

    private class RemoveFriendCallback(
        private val success: () -> Unit,
        private val failure: (Throwable) -> Unit
    ): DomoBaseApiCallback<DomoCodeResult>() {
        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoCodeResult) {
            success()
        }
    }

    /**
     * Fetches one page of a contact list; success receives that page's users together with the
     * total reported by the server.
     */
    abstract fun loadPage(
        page: Int,
        success: (List<UserOutBase>, total: Int) -> Unit,
        failure: (Throwable) -> Unit
    )
}
