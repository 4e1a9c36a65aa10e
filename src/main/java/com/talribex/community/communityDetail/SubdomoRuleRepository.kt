/*
 * Wraps two rule calls on the service built from the current user's token. Fetching rules passes
 * the result's data to success, and a bulk rule update calls success with no value. Both give
 * failure for errors.
 */
package com.talribex.community.communityDetail

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoRuleBulkUpdate
import com.talribex.community.service.model.SubdomoRulesOut
import com.talribex.community.usercenter.UserCenter

class SubdomoRuleRepository() {
    fun fetchRules(
        subdomoId: String,
        success: (SubdomoRulesOut) -> Unit,
        failure: () -> Unit,
    ) {
        // With no user or no token this returns at once, and neither success nor failure is
        // called, so callers get no reply.
        val token = UserCenter.shared().getUser()?.token ?: return
        DomoServiceProvider.instance.domoService(token).fetchSubdomoRules(subdomoId)
            .enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoRulesOut>>() {
                // The Throwable is dropped, so failure gets no detail of what went wrong.
                override fun onError(t: Throwable) {
                    failure.invoke()
                }

                override fun onSuccess(body: DomoResult<SubdomoRulesOut>) {
                    // Only the data part of the wrapped result reaches the caller.
                    success.invoke(body.data)
                }
            })
    }

    fun updateRules(
        subdomoRuleBulkUpdate: SubdomoRuleBulkUpdate,
        success: () -> Unit,
        failure: () -> Unit,
    ) {
        val token = UserCenter.shared().getUser()?.token ?: return
        DomoServiceProvider.instance.domoService(token).bulkUpdateRules(subdomoRuleBulkUpdate)
            .enqueue(object : DomoBaseApiCallback<DomoCodeResult>() {
                override fun onError(t: Throwable) {
                    failure.invoke()
                }

                // The body's code is not checked here; any onSuccess counts as done.
                override fun onSuccess(body: DomoCodeResult) {
                    success.invoke()
                }
            })
    }
}
