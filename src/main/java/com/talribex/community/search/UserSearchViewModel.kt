/*
 * Sends token-authorized requests to follow or unfollow a user and to search users page by page,
 * each through a callback that forwards to the caller's lambdas. With no logged-in user or no
 * token, neither request is sent and no lambda runs. A user search records its query in
 * lastSearchString, and the callback clears it after an error only if no newer search has replaced
 * it.
 */
package com.talribex.community.search

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SearchUserOut
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.service.model.UserFollowOut
import com.talribex.community.usercenter.UserCenter

class UserSearchViewModel : SearchDebouncer() {
    var lastSearchString: String? = null
        private set

    /**
     * follow decides whether targetUid is followed or unfollowed. The returned UserFollowOut is
     * not passed on, so success takes no arguments.
     */
    fun followUser(userId: Int, follow: Boolean, success: () -> Unit, failure: (Throwable) -> Unit) {
        UserCenter.getInstance().user?.token?.let {
            DomoServiceProvider.domoService(it)
                .followUser(UserFollowIn(follow = follow, targetUid = userId))
                .enqueue(FollowCallback(success, failure))
        }
    }

    private class FollowCallback(
        private val success: () -> Unit,
        private val failure: (Throwable) -> Unit
    ) : DomoBaseApiCallback<DomoResult<UserFollowOut>>() {
        override fun onSuccess(body: DomoResult<UserFollowOut>) {
            success.invoke()
        }

        override fun onError(t: Throwable) {
            failure.invoke(t)
        }
    }

    fun searchUsers(
        searchString: String,
        page: Int,
        success: (List<SearchUserOut>) -> Unit,
        failure: () -> Unit
    ) {
        UserCenter.getInstance().user?.token?.let {
            // Unlike the collection search, the query here is recorded only when a request is
            // actually sent.
            this.lastSearchString = searchString
            // page is sent unchanged as the offset, with 20 results per request.
            DomoServiceProvider.domoService(it)
                .searchUsers(q = searchString, offset = page, limit = 20)
                .enqueue(UserSearchCallback(success, failure, this, searchString))
        }
    }

    private class UserSearchCallback(
        private val success: (List<SearchUserOut>) -> Unit,
        private val failure: () -> Unit,
        private val viewModel: UserSearchViewModel,
        private val searchString: String
    ) : DomoBaseApiCallback<DomoResult<List<SearchUserOut>>>() {
        override fun onSuccess(body: DomoResult<List<SearchUserOut>>) {
            success.invoke(body.data)
        }

        override fun onError(t: Throwable) {
            // The Throwable is dropped here, unlike in FollowCallback, so callers learn only that
            // the search failed and not why.
            failure.invoke()
            // Forget the failed query only if no newer search has replaced it.
            if (viewModel.lastSearchString == searchString) {
                viewModel.lastSearchString = null
            }
        }
    }
}
