/*
 * Sends rule create, bulk update and single update requests to the service that
 * DomoServiceProvider builds for the current user's token. Each response is turned into a plain
 * success or failure lambda call. Each public method builds a call and hands it to enqueue with
 * one of the nested callback classes, and results reach the caller only through that callback's
 * onSuccess or onError. If UserCenter has no user or no token, nothing is sent and neither lambda
 * is invoked.
 */
package com.talribex.community.communityDetail

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoRuleBulkUpdate
import com.talribex.community.service.model.SubdomoRuleCreate
import com.talribex.community.service.model.SubdomoRuleOut
import com.talribex.community.service.model.SubdomoRuleUpdate
import com.talribex.community.usercenter.UserCenter

class SubdomoRuleEditorRepository {

    fun createRule(
        subdomoRuleCreate: SubdomoRuleCreate,
        success: (SubdomoRuleOut) -> Unit,
        failure: () -> Unit,
    ) {
        UserCenter.instance.user?.token?.let {
            DomoServiceProvider.domoService(it)
                .addSubdomoRule(subdomoRuleCreate)
                .enqueue(SubdomoRuleCreateCallback(success, failure))
        }
    }

    fun bulkUpdateRules(
        subdomoRuleBulkUpdate: SubdomoRuleBulkUpdate,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        UserCenter.instance.user?.token?.let {
            DomoServiceProvider.domoService(it)
                .bulkUpdateRules(subdomoRuleBulkUpdate)
                .enqueue(SubdomoRuleBulkUpdateCallback(success, failure))
        }
    }

    fun updateRule(
        subdomoRuleUpdate: SubdomoRuleUpdate,
        success: (SubdomoRuleOut) -> Unit,
        failure: () -> Unit,
    ) {
        // The token is looked up on every call, so a logout between calls stops later requests
        // from being sent.
        UserCenter.instance.user?.token?.let {
            DomoServiceProvider.domoService(it)
                .updateSubdomoRule(subdomoRuleUpdate)
                .enqueue(SubdomoRuleUpdateCallback(success, failure))
        }
    }


    /**
     * Passes body.data on to success. onError drops the Throwable, so failure receives no detail
     * about what went wrong.
     */
    class SubdomoRuleCreateCallback(
        private val success: (SubdomoRuleOut) -> Unit,
        private val failure: () -> Unit,
    ) : DomoBaseApiCallback<DomoResult<SubdomoRuleOut>>() {
        override fun onSuccess(body: DomoResult<SubdomoRuleOut>) {
            success.invoke(body.data)
        }

        override fun onError(t: Throwable) {
            failure.invoke()
        }
    }

    class SubdomoRuleBulkUpdateCallback(
        private val success: () -> Unit,
        private val failure: () -> Unit,
    ) : DomoBaseApiCallback<DomoCodeResult>() {
        /**
         * The DomoCodeResult body is never inspected; reaching onSuccess is enough to trigger
         * success.
         */
        override fun onSuccess(body: DomoCodeResult) {
            success.invoke()
        }

        override fun onError(t: Throwable) {
            failure.invoke()
        }
    }

    class SubdomoRuleUpdateCallback(
        private val success: (SubdomoRuleOut) -> Unit,
        private val failure: () -> Unit,
    ) : DomoBaseApiCallback<DomoResult<SubdomoRuleOut>>() {
        /**
         * Uses the same mapping as the create callback, so createRule and updateRule callers
         * receive a SubdomoRuleOut in the same way.
         */
        override fun onSuccess(body: DomoResult<SubdomoRuleOut>) {
            success.invoke(body.data)
        }

        override fun onError(t: Throwable) {
            failure.invoke()
        }
    }

}
