/*
 * Joins a subdomo, searches subdomos and broadcasts a subdomo change within the app. Join and
 * search follow the same path: they read the current user's token from UserCenter, build a service
 * with it, and enqueue the request. The outcome comes back asynchronously to a private callback
 * class, which hands it to the caller's success or failure lambda.
 */
package com.talribex.community.createPost

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.search.SearchDebouncer
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.UserSubdomo
import com.talribex.community.usercenter.UserCenter

internal class SubdomoRepository : SearchDebouncer() {

    fun joinSubdomo(subdomoId: String, success: () -> Unit, failure: () -> Unit) {
        // With no signed-in user or no token, this returns without invoking success or failure, so
        // the caller gets no callback at all.
        val user = UserCenter.getInstance().user ?: return
        val domoMaybeToken = user.token ?: return
        val domoService = DomoServiceProvider.domoService(domoMaybeToken)

        val body = JoinSubdomoBody(JoinAction.JOIN, subdomoId)
        // JoinCallback turns the asynchronous response into a call to the success or failure
        // lambda.
        domoService.joinSubdomo(body).enqueue(JoinCallback(success, failure))
    }

    fun broadcastSubdomoChange(context: Context, subdomoId: String) {
        val broadcaster = LocalBroadcastManager.getInstance(context)
        // The broadcast stays within this app's process. Receivers must register for this exact
        // action string and read the id under this extra key.
        val intent = Intent().apply {
            putExtra("extra_subdomo_id", subdomoId)
            action = "cool.domo.user.center.user.subdomos.did.change"
        }
        broadcaster.sendBroadcast(intent)
    }

    fun searchSubdomos(
        searchString: String, 
        success: (List<UserSubdomo>) -> Unit,
        failure: () -> Unit
    ) {
        // As in joinSubdomo, a missing user or token ends the search silently, with neither
        // callback invoked.
        val user = UserCenter.getInstance().user ?: return
        val domoMaybeToken = user.token ?: return
        val domoService = DomoServiceProvider.domoService(domoMaybeToken)

        // The query is sent with fixed arguments 0 and 20, so every search requests the same slice
        // of results.
        domoService.searchSubdomos(
            searchString,
            0,
            20
        ).enqueue(SearchCallback(success, failure))
    }

    private class JoinCallback(
        private val success: () -> Unit,
        private val failure: () -> Unit
    ) : DomoBaseApiCallback<DomoCodeResult>() {
        /**
         * Only the success signal is passed on; the DomoCodeResult body itself is discarded.
         */
        override fun onSuccess(body: DomoCodeResult) {
            success.invoke()
        }

        /**
         * The throwable is dropped, so failure callers cannot tell why the request failed.
         */
        override fun onError(t: Throwable) {
            failure.invoke()
        }
    }

    private class SearchCallback(
        private val success: (List<UserSubdomo>) -> Unit,
        private val failure: () -> Unit
    ) : DomoBaseApiCallback<DomoResult<List<UserSubdomo>>>() {
        override fun onSuccess(body: DomoResult<List<UserSubdomo>>) {
            // Only the data list from the result wrapper reaches the caller.
            success.invoke(body.data)
        }

        override fun onError(t: Throwable) {
            failure.invoke()
        }
    }
}
