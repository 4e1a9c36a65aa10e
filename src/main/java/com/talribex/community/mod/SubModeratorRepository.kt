/*
 * Sends sub-moderator requests to the service with the current user's token and routes each reply
 * to success and failure lambdas supplied by the caller. Each public method builds a service for
 * the token, enqueues one call and hands it a nested callback class that unpacks the response.
 * Search and invite replies go through DomoResultApiCallback, which receives all values of the
 * matching error-code enum. The permission update reads the raw Retrofit response itself. Results
 * arrive asynchronously, after the method has returned.
 */
package com.talribex.community.mod

import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.InviteSubModerator
import com.talribex.community.service.model.InviteSubModeratorErrorCode
import com.talribex.community.service.model.SearchNewModeratorIn
import com.talribex.community.service.model.SearchNewModeratorUserDetailOut
import com.talribex.community.service.model.SearchNewSubModeratorErrorCode
import com.talribex.community.service.model.SubModeratorPermissions
import com.talribex.community.service.model.UpdateSubModeratorPermission
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubModeratorRepository {
    fun searchNewModerator(
        subdomoId: String, userId: Int,
        success: (SubModeratorPermissions) -> Unit,
        failure: (
            throwable: Throwable, errorCode: SearchNewSubModeratorErrorCode?,
            httpErrorCode: Int?,
        ) -> Unit
    ) {
        // With no signed-in user or no token, the request is never sent and neither lambda is
        // called, so the caller gets no reply at all.
        UserCenter.instance.user?.token?.let {
            // The user id goes out as a string, and the third constructor argument of
            // SearchNewModeratorIn is fixed to false.
            DomoServiceProvider.domoService(it)
                .searchNewModerator(SearchNewModeratorIn(subdomoId, userId.toString(), false))
                .enqueue(
                    SearchNewModeratorCallback(
                        success, failure,
                        SearchNewSubModeratorErrorCode.values()
                    )
                )
        }
    }

    fun inviteSubModerator(
        inviteSubModerator: InviteSubModerator,
        success: (SearchNewModeratorUserDetailOut) -> Unit,
        failure: (throwable: Throwable, errorCode: InviteSubModeratorErrorCode?, httpErrorCode: Int?) -> Unit,
    ) {
        // As in searchNewModerator, nothing happens without a token, and the request body is
        // passed through unchanged.
        UserCenter.instance.user?.token?.let {
            DomoServiceProvider.domoService(it).inviteSubModerator(inviteSubModerator)
                .enqueue(
                    InviteSubModeratorCallback(
                        success, failure,
                        InviteSubModeratorErrorCode.values()
                    )
                )
        }
    }

    fun updatePermission(
        updateSubModeratorPermission: UpdateSubModeratorPermission,
        success: () -> Unit,
        failure: (httpErrorCode: Int?) -> Unit,
    ) {
        // Same token guard as above, and this failure lambda gets only an HTTP status or null,
        // with no error code.
        UserCenter.instance.user?.token?.let {
            DomoServiceProvider.domoService(it)
                .updateSubModeratorPermissions(updateSubModeratorPermission)
                .enqueue(UpdatePermissionCallback(success, failure))
        }
    }

    /**
     * Turns a search reply into its permission set and passes errors through with the parsed error
     * code and the HTTP status.
     */
    class SearchNewModeratorCallback(
        private val success: (SubModeratorPermissions) -> Unit,
        private val failure: (
            throwable: Throwable, errorCode: SearchNewSubModeratorErrorCode?,
            httpErrorCode: Int?,
        ) -> Unit,
        enums: Array<SearchNewSubModeratorErrorCode>
    ) :
        DomoResultApiCallback<SearchNewModeratorUserDetailOut, SearchNewSubModeratorErrorCode>(
            enums
        ) {
        override fun onError(
            t: Throwable,
            errorCode: SearchNewSubModeratorErrorCode?,
            errorBody: Map<String, Any?>?,
            httpErrorCode: Int?,
        ) {
            failure(t, errorCode, httpErrorCode)
        }

        override fun onSuccess(body: DomoResult<SearchNewModeratorUserDetailOut>) {
            // A user who is no moderator yet comes back without permissions: none are granted.
            success(body.data.permissions ?: SubModeratorPermissions(false, false, false, false, false, false))
        }
    }

    /**
     * Hands the full user detail from the invite reply to success and forwards errors as they are.
     */
    class InviteSubModeratorCallback(
        private val success: (SearchNewModeratorUserDetailOut) -> Unit,
        private val failure: (
            throwable: Throwable,
            errorCode: InviteSubModeratorErrorCode?,
            httpErrorCode: Int?,
        ) -> Unit,
        enums: Array<InviteSubModeratorErrorCode>
    ) :
        DomoResultApiCallback<SearchNewModeratorUserDetailOut, InviteSubModeratorErrorCode>(enums) {
        override fun onError(
            t: Throwable, errorCode: InviteSubModeratorErrorCode?, errorBody: Map<String, Any?>?,
            httpErrorCode: Int?
        ) {
            failure.invoke(t, errorCode, httpErrorCode)
        }

        override fun onSuccess(body: DomoResult<SearchNewModeratorUserDetailOut>) {
            success(body.data)
        }
    }

    /**
     * Uses a plain Retrofit Callback, so success depends on the body's code field rather than on
     * the base class.
     */
    class UpdatePermissionCallback(
        private val success: () -> Unit,
        private val failure: (httpErrorCode: Int?) -> Unit,
    ) : Callback<DomoCodeResult> {
        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            // Transport failures carry no HTTP status, so failure gets null and the throwable is
            // dropped.
            failure(null)
        }

        override fun onResponse(
            call: Call<DomoCodeResult>,
            response: Response<DomoCodeResult>
        ) {
            // Success needs a parsed body with code 0. Anything else, including a null body from a
            // non-2xx reply, falls through to failure with the HTTP status. Example: a 200 reply
            // whose body has code 3 calls failure(200).
            response.body()?.let {
                if (it.code == 0) {
                    success()
                    // Returning here keeps the failure call below from also running after success.
                    return
                }
            }
            failure(response.code())
        }
    }
}
