/*
 * Wraps the authenticated domo service calls used by discovery: loading ranked subdomos by topic,
 * joining one or many subdomos, and loading a paged community section. Each public method reads
 * the current user's token, builds the service with it, and enqueues an asynchronous call. Each
 * call's private callback class turns the response into a call to the caller's success or failure
 * lambda. For list and collection data, a body with non-null data is success and anything else is
 * failure; the join calls instead treat only a body whose code is 0 as success.
 */
package com.talribex.community.discover

import android.util.Log
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.BulkJoinSubdomoBody
import com.talribex.community.service.model.DiscoverCommunityCollectionOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.Subdomo
import com.talribex.community.service.model.SubdomoRankType
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubdomoRepository {
    fun loadSubdomosByTopic(
        topic: Topic?,
        page: Int = 0,
        success: (List<Subdomo>) -> Unit,
        failure: () -> Unit,
    ) {
        // Without a logged-in user or token the method returns at once and neither success nor
        // failure is invoked, so a caller waiting on a callback gets none.
        val userToken = UserCenter.instance.getUser()?.token ?: return

        // Always ranks by recent activity with a page size of 20; a null topic sends a null topic
        // value.
        DomoServiceProvider.domoService(userToken)
            .getSubdomoRank(SubdomoRankType.RECENT_ACTIVITY.raw, topic?.raw, page, 20)
            .enqueue(FetchSubdomosCallback(failure, success))
    }

    fun joinSubdomos(
        subdomosId: Set<String>,
        action: JoinAction,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        // Same early return as loadSubdomosByTopic: no token means no request and no callback.
        val userToken = UserCenter.instance.getUser()?.token ?: return

        // All ids go in one request body; the set is also handed to the callback, which uses it
        // only in its error log.
        DomoServiceProvider.domoService(userToken)
            .bulkJoinSubdomo(BulkJoinSubdomoBody(action, subdomosId))
            .enqueue(BulkJoinCallback(success, failure, subdomosId))
    }

    private class FetchSubdomosCallback(
        private val failure: () -> Unit,
        private val success: (List<Subdomo>) -> Unit,
    ) : Callback<DomoResult<List<Subdomo>>> {

        /**
         * Network and conversion errors arrive here; the throwable is not passed on, so the caller
         * only learns that the call failed.
         */
        override fun onFailure(call: Call<DomoResult<List<Subdomo>>>, t: Throwable) {
            failure.invoke()
        }

        override fun onResponse(
            call: Call<DomoResult<List<Subdomo>>>,
            response: Response<DomoResult<List<Subdomo>>>
        ) {
            // Retrofit gives a null body for non-2xx responses, so HTTP errors also end in
            // failure.
            val result = response.body()
            result?.data?.let {
                success.invoke(it)
                // Returning here means the failure call below runs only when the body or its data
                // is missing.
                return
            }
            failure.invoke()
        }
    }

    private class BulkJoinCallback(
        private val success: () -> Unit,
        private val failure: () -> Unit,
        private val subdomosId: Set<String>,
    ) : Callback<DomoCodeResult> {

        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            Log.e("DiscoverItemFragment", "joinSubdomo fail subdomosId: $subdomosId, error: $t")
            failure.invoke()
        }

        override fun onResponse(
            call: Call<DomoCodeResult>,
            response: Response<DomoCodeResult>
        ) {
            val result = response.body()

            // A 2xx reply still counts as failure unless its code field is exactly 0.
            if (result == null || result.code != 0) {
                failure.invoke()
            } else {
                success.invoke()
            }
        }
    }

    /**
     * Single-id counterpart of joinSubdomos, using its own endpoint and body type; without a token
     * it sends nothing and calls neither lambda.
     */
    fun joinSubdomo(
        subdomoId: String,
        action: JoinAction,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        val userToken = UserCenter.instance.getUser()?.token ?: return

        DomoServiceProvider.domoService(userToken)
            .joinSubdomo(JoinSubdomoBody(action, subdomoId))
            .enqueue(JoinSubdomoCallback(success, failure, subdomoId))
    }

    /**
     * Same outcome rules as BulkJoinCallback, logging the single id when the transport fails.
     */
    private class JoinSubdomoCallback(
        private val success: () -> Unit,
        private val failure: () -> Unit,
        private val subdomoId: String,
    ) : Callback<DomoCodeResult> {

        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            Log.e("DiscoverItemFragment", "joinSubdomo fail subdomoId: $subdomoId, error: $t")
            failure.invoke()
        }

        override fun onResponse(
            call: Call<DomoCodeResult>,
            response: Response<DomoCodeResult>
        ) {
            val result = response.body()

            if (result == null || result.code != 0) {
                failure.invoke()
            } else {
                success.invoke()
            }
        }
    }

    fun loadCommunitySection(
        sectionId: String,
        page: Int = 0,
        success: (DiscoverCommunityCollectionOut) -> Unit,
        failure: () -> Unit,
    ) {
        val userToken = UserCenter.instance.getUser()?.token ?: return

        // Fetches the section's items 20 per page; page defaults to 0, the first page.
        DomoServiceProvider.domoService(userToken)
            .getDiscoverCollection(sectionId, page, 20)
            .enqueue(CollectionCallback(success, failure))
    }

    private class CollectionCallback(
        private val success: (DiscoverCommunityCollectionOut) -> Unit,
        private val failure: () -> Unit,
    ) : Callback<DomoResult<DiscoverCommunityCollectionOut>> {

        override fun onFailure(call: Call<DomoResult<DiscoverCommunityCollectionOut>>, t: Throwable) {
            failure.invoke()
        }

        override fun onResponse(
            call: Call<DomoResult<DiscoverCommunityCollectionOut>>,
            response: Response<DomoResult<DiscoverCommunityCollectionOut>>
        ) {
            val result = response.body()
            // Same body-and-data check as FetchSubdomosCallback: a missing body or null data ends
            // in failure.
            result?.data?.let {
                success.invoke(it)
                return
            }
            failure.invoke()
        }
    }
}
