/*
 * Sends tag create, bulk-update and update requests to the service, each authenticated with the
 * current user's token, and turns the asynchronous replies into plain success or failure lambdas.
 * Each public method builds a service for that token, enqueues the call and hands it a small
 * callback class that unwraps the response. Create and update pass on the tag found in the
 * result's data, while bulk update only signals completion. When there is no user or token,
 * nothing is enqueued and neither lambda runs.
 */
package com.talribex.community.communityDetail.tag

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoTagBulkUpdate
import com.talribex.community.service.model.SubdomoTagCreate
import com.talribex.community.service.model.SubdomoTagOut
import com.talribex.community.service.model.SubdomoTagUpdate
import com.talribex.community.usercenter.UserCenter

class SubdomoTagRepository {
    fun createTag(
        subdomoTagCreate: SubdomoTagCreate,
        success: (SubdomoTagOut) -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        // If there is no logged-in user with a token, the let block is skipped, so the caller gets
        // no callback at all.
        UserCenter.getInstance().user?.token?.let {
            DomoServiceProvider.instance.domoService(it).addSubdomoTag(subdomoTagCreate)
                .enqueue(CreateTagCallback(success, failure))
        }
    }

    fun bulkUpdateTags(
        subdomoTagBulkUpdate: SubdomoTagBulkUpdate,
        success: () -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        UserCenter.getInstance().user?.token?.let {
            DomoServiceProvider.instance.domoService(it).bulkUpdateSubdomoTags(subdomoTagBulkUpdate)
                .enqueue(BulkUpdateTagsCallback(success, failure))
        }
    }

    fun updateTag(
        subdomoTagUpdate: SubdomoTagUpdate,
        success: (SubdomoTagOut) -> Unit,
        failure: (Throwable) -> Unit,
    ) {
        UserCenter.getInstance().user?.token?.let {
            DomoServiceProvider.instance.domoService(it).updateSubdomoTag(subdomoTagUpdate)
                .enqueue(UpdateTagCallback(success, failure))
        }
    }

    class CreateTagCallback(
        private val success: (SubdomoTagOut) -> Unit,
        private val failure: (Throwable) -> Unit,
    ) : DomoBaseApiCallback<DomoResult<SubdomoTagOut>>() {
        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<SubdomoTagOut>) {
            // The tag is taken from the wrapper's data field. Whether a reply counts as a success
            // or an error is decided in DomoBaseApiCallback.
            success(body.data)
        }
    }

    class BulkUpdateTagsCallback(
        private val success: () -> Unit,
        private val failure: (Throwable) -> Unit,
    ) : DomoBaseApiCallback<DomoCodeResult>() {
        override fun onError(t: Throwable) {
            failure(t)
        }

        /**
         * The response body carries only a code, so success takes no argument.
         */
        override fun onSuccess(body: DomoCodeResult) {
            success()
        }
    }

    class UpdateTagCallback(
        private val success: (SubdomoTagOut) -> Unit,
        private val failure: (Throwable) -> Unit,
    ) : DomoBaseApiCallback<DomoResult<SubdomoTagOut>>() {
        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<SubdomoTagOut>) {
            success(body.data)
        }
    }
}
