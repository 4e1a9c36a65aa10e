/*
 * Issues the moderator-management requests for one subdomo and routes each Retrofit response to
 * caller-supplied lambdas. Each public method reads the current user's token, builds a service
 * with it and enqueues a call with a nested callback class. The listing callback reorders the
 * result so the current user comes first. The move, delete and cancel callbacks report failure as
 * an HTTP status code, or null when the request never completed, instead of a throwable. subdomoId
 * is the only state held, and it is used by the listing and the new-moderator lookup.
 */
package com.talribex.community.mod

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CancelSubModeratorInvitation
import com.talribex.community.service.model.DeleteSubModeratorIn
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.MoveSubModeratorToTopIn
import com.talribex.community.service.model.ResignSubModerator
import com.talribex.community.service.model.SearchNewModeratorUserDetailOut
import com.talribex.community.service.model.SubdomoModerators
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubdomoModManagePresenter(private val subdomoId: String) {

    fun fetchData(success: (SubdomoModerators) -> Unit, failure: (Throwable) -> Unit) {
        // With no user or no token the method returns silently: neither success nor failure runs,
        // so a caller waiting on a lambda gets no signal.
        val token = UserCenter.instance.getUser()?.token ?: return

        DomoServiceProvider.domoService(token).listModerators(subdomoId)
            .enqueue(FetchModeratorsCallback(success, failure))
    }

    fun resign(resignSubModerator: ResignSubModerator, success: () -> Unit, failure: (Throwable) -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return

        DomoServiceProvider.domoService(token).resignSubModerator(resignSubModerator)
            .enqueue(ResignCallback(success, failure))
    }

    /**
     * failure receives the HTTP status when the server answered, or null when the request never
     * completed.
     */
    fun moveToTop(moveSubModeratorToTopIn: MoveSubModeratorToTopIn, success: () -> Unit, failure: (Int?) -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return

        DomoServiceProvider.domoService(token).moveSubModeratorToTop(moveSubModeratorToTopIn)
            .enqueue(MoveToTopCallback(success, failure))
    }

    fun deleteSubModerator(deleteSubModeratorIn: DeleteSubModeratorIn, success: () -> Unit, failure: (Int?) -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return

        DomoServiceProvider.domoService(token).deleteSubModerator(deleteSubModeratorIn)
            .enqueue(DeleteSubModeratorCallback(success, failure))
    }

    fun cancelInvitation(cancelSubModerator: CancelSubModeratorInvitation, success: () -> Unit, failure: (Int?) -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return

        DomoServiceProvider.domoService(token).cancelSubModeratorInvitation(cancelSubModerator)
            .enqueue(CancelInvitationCallback(success, failure))
    }

    /**
     * This queries the transfer-master-moderator endpoint for the subdomo, and a non-zero result
     * code arrives through success with a null detail, not through failure.
     */
    fun searchNewModerator(success: (SearchNewModeratorUserDetailOut?, Int?) -> Unit, failure: (Throwable) -> Unit) {
        val token = UserCenter.instance.getUser()?.token ?: return

        DomoServiceProvider.domoService(token).getTransferMasterModeratorInfo(subdomoId).enqueue(
            SearchNewModeratorCallback(success, failure)
        )
    }

    class FetchModeratorsCallback(
        private val success: (SubdomoModerators) -> Unit,
        private val failure: (Throwable) -> Unit
    ) :
        DomoBaseApiCallback<DomoResult<SubdomoModerators>>() {
        /**
         * Moves the current user to index 0 of each moderator list and keeps the others in their
         * relative order; with no signed-in user both lists pass through unchanged.
         */
        override fun onSuccess(body: DomoResult<SubdomoModerators>) {
            val user = UserCenter.instance.getUser()
            val data = body.data
            if (user != null) {
                // Lists of zero or one entry need no reordering. Example: [A, B, Me, C] becomes
                // [Me, A, B, C], because removeAt(2) returns Me and add(0, ...) reinserts it at
                // the front.
                if (data._masterModerators.size > 1) {
                    val selfIndex = data._masterModerators.indexOfFirst { it.uid == user.uid }
                    if (selfIndex >= 0) {
                        // A mutable copy is reordered and assigned back, so the field gets a new
                        // list rather than having the received one changed in place.
                        data._masterModerators = data._masterModerators.run {
                            toMutableList().apply {
                                add(0, removeAt(selfIndex))
                            }
                        }
                    }
                }
                // The sub-moderator list is checked independently, so the user may be moved in one
                // list, in both or in neither.
                if (data.subModerators.size > 1) {
                    val selfIndex = data.subModerators.indexOfFirst { it.uid == user.uid }
                    if (selfIndex >= 0) {
                        data.subModerators = data.subModerators.run {
                            toMutableList().apply {
                                add(0, removeAt(selfIndex))
                            }
                        }
                    }
                }
            }
            success(data)
        }

        override fun onError(t: Throwable) {
            failure(t)
        }

    }

    class ResignCallback(private val success: () -> Unit, private val failure: (Throwable) -> Unit) :
        DomoBaseApiCallback<DomoCodeResult>() {
        override fun onSuccess(body: DomoCodeResult) {
            success()
        }

        override fun onError(t: Throwable) {
            failure(t)
        }
    }

    /**
     * Success needs both a parsed body and result code 0, so an HTTP 200 carrying a non-zero code
     * still reaches failure, with 200.
     */
    class MoveToTopCallback(private val success: () -> Unit, private val failure: (Int?) -> Unit) :
        Callback<DomoCodeResult> {
        override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
            val body = response.body()
            if (body != null && body.code == 0) {
                success()
            } else {
                failure(response.code())
            }
        }

        /**
         * Passing null lets callers tell a transport failure from a server answer; the throwable
         * itself is dropped.
         */
        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            failure(null)
        }
    }

    /**
     * Maps outcomes exactly as MoveToTopCallback does.
     */
    class DeleteSubModeratorCallback(private val success: () -> Unit, private val failure: (Int?) -> Unit) :
        Callback<DomoCodeResult> {
        override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
            val body = response.body()
            if (body != null && body.code == 0) {
                success()
            } else {
                failure(response.code())
            }
        }

        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            failure(null)
        }
    }

    /**
     * Maps outcomes exactly as MoveToTopCallback does.
     */
    class CancelInvitationCallback(private val success: () -> Unit, private val failure: (Int?) -> Unit) :
        Callback<DomoCodeResult> {
        override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
            val body = response.body()
            if (body != null && body.code == 0) {
                success()
            } else {
                failure(response.code())
            }
        }

        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            failure(null)
        }
    }

    class SearchNewModeratorCallback(
        private val success: (SearchNewModeratorUserDetailOut?, Int?) -> Unit,
        private val failure: (Throwable) -> Unit
    ) :
        Callback<DomoResult<SearchNewModeratorUserDetailOut>> {
        override fun onResponse(
            call: Call<DomoResult<SearchNewModeratorUserDetailOut>>,
            response: Response<DomoResult<SearchNewModeratorUserDetailOut>>
        ) {
            val body = response.body()
            // A missing body or a non-zero code is not treated as an error: success gets a null
            // detail plus the HTTP status, for example (null, 200) when the server replies with
            // code 1.
            if (body == null || body.code != 0) {
                success(null, response.code())
                return
            }
            val data = body.data
            if (data != null) {
                success(data, null)
            } else {
                // Only a code-0 response without data reaches failure here, and the message embeds
                // the whole response text.
                failure(Throwable("Cannot parse data, response: $response"))
            }
        }

        override fun onFailure(call: Call<DomoResult<SearchNewModeratorUserDetailOut>>, t: Throwable) {
            // Unlike the action callbacks, the transport throwable is forwarded unchanged.
            failure(t)
        }
    }
}
