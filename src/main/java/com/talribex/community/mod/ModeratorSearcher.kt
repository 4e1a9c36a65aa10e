/*
 * Sends a search for a new moderator using the signed-in user's token and reports the result
 * through two caller-supplied callbacks. The token comes from UserCenter, DomoServiceProvider
 * builds the service call, and the call is enqueued. An anonymous DomoResultApiCallback then
 * passes either the result data to success or the error and its codes to failure.
 */
package com.talribex.community.mod

import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SearchNewModeratorIn
import com.talribex.community.service.model.SearchNewModeratorUserDetailOut
import com.talribex.community.service.model.SearchNewSubModeratorErrorCode
import com.talribex.community.usercenter.UserCenter

class ModeratorSearcher {

    fun searchNewModerator(
        searchNewModeratorIn: SearchNewModeratorIn,
        success: (data: SearchNewModeratorUserDetailOut) -> Unit,
        failure: (t: Throwable, errorCode: SearchNewSubModeratorErrorCode?, httpErrorCode: Int?) -> Unit
    ) {
        // Without a signed-in user or token, this reports a failure and returns early.
        val token = UserCenter.instance.user?.token ?: run {
            // Both codes are null here because no request was sent.
            failure(IllegalStateException("No signed-in user or token"), null, null)
            return
        }
        val call = DomoServiceProvider.domoService(token).searchNewModerator(searchNewModeratorIn)

        call.enqueue(object : DomoResultApiCallback<SearchNewModeratorUserDetailOut, SearchNewSubModeratorErrorCode>(
            SearchNewSubModeratorErrorCode.values()) {
            override fun onError(t: Throwable, errorCode: SearchNewSubModeratorErrorCode?,
                                errorBody: Map<String, Any?>?, httpErrorCode: Int?) {
                // Only the throwable and the two codes reach the caller; the error body map is
                // dropped.
                failure(t, errorCode, httpErrorCode)
            }

            override fun onSuccess(body: DomoResult<SearchNewModeratorUserDetailOut>) {
                // The caller gets only the data field, not the surrounding DomoResult.
                success(body.data)
            }

        })
    }
}
