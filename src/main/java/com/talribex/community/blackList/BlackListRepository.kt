/*
 * Wraps the blacklist service calls in callback-style methods. Each public method reads the
 * current user's token, builds a service with it and enqueues a request. A private callback class
 * then sends the result to the caller's success or failure lambda through its onError and
 * onSuccess hooks. No state is held between calls.
 */
package com.talribex.community.blackList

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListItem
import com.talribex.community.service.model.BlackListSubdomoTarget
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.usercenter.UserCenter

class BlackListRepository {

    fun blockSubdomo(
        subdomo: BlackListSubdomoTarget,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        // Without a logged-in user with a token nothing is requested and no callback fires
        val token = UserCenter.instance.currentUser?.token ?: return
        // The success lambda gets no data, because BlockSubdomoCallback discards the
        // DomoCodeResult body.
        DomoServiceProvider.domoService(token).deleteSubdomoBlackList(subdomo)
            .enqueue(BlockSubdomoCallback(success, failure))
    }

    fun blockUser(
        user: BlackListUserTarget,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        // This uses the same token guard as blockSubdomo: with no user or token the method returns
        // and neither lambda runs.
        val token = UserCenter.instance.currentUser?.token ?: return
        DomoServiceProvider.domoService(token)
            .deleteUserBlackList(user)
            .enqueue(BlockUserCallback(success, failure))
    }

    fun loadBlackList(
        page: Int,
        success: (List<BlackListItem>) -> Unit,
        failure: () -> Unit,
    ) {
        // The page number is passed through unchanged, and its range is not checked here.
        val token = UserCenter.instance.currentUser?.token ?: return
        // 20 items per page
        DomoServiceProvider.domoService(token).getBlackList(page, 20)
            .enqueue(LoadBlackListCallback(success, failure))
    }

    /**
     * Ignores both the Throwable and the body, so callers learn only which outcome occurred.
     */
    private class BlockSubdomoCallback(private val success: () -> Unit, private val failure: () -> Unit) : DomoBaseApiCallback<DomoCodeResult>() {
        override fun onError(t: Throwable) {
            failure.invoke()
        }

        override fun onSuccess(body: DomoCodeResult) {
            success.invoke()
        }
    }

    /**
     * Behaves like BlockSubdomoCallback, but for the user request.
     */
    private class BlockUserCallback(private val success: () -> Unit, private val failure: () -> Unit) : DomoBaseApiCallback<DomoCodeResult>() {
        override fun onError(t: Throwable) {
            failure.invoke()
        }

        override fun onSuccess(body: DomoCodeResult) {
            success.invoke()
        }
    }

    private class LoadBlackListCallback(
        private val success: (List<BlackListItem>) -> Unit,
        private val failure: () -> Unit,
    ) : DomoBaseApiCallback<DomoResult<List<BlackListItem>>>() {
        override fun onError(t: Throwable) {
            failure.invoke()
        }

        override fun onSuccess(body: DomoResult<List<BlackListItem>>) {
            // Only body.data from the DomoResult wrapper reaches the caller.
            success.invoke(body.data)
        }
    }
}
