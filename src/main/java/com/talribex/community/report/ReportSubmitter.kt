/*
 * Sends a user's report about a post, comment, community or user to the remote service and reports
 * the outcome through two callbacks. Each submit overload converts its own request model into a
 * ReportBase and passes it, with the instance's target type, to the shared companion dispatch.
 * Dispatch picks the endpoint from the target type and enqueues the call asynchronously.
 * ReportCallback turns the network result into a call to either success or failure.
 */
package com.talribex.community.report

import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CommonReportCreate
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.ReportBase
import com.talribex.community.service.model.SubdomoRuleReportCreate
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportSubmitter(val reportTargetType: ReportTargetType, val targetId: String) {

    companion object {

        // Sends the report only when a user with a token is signed in.
        private fun dispatch(
            targetType: ReportTargetType,
            base: ReportBase,
            success: () -> Unit,
            failure: () -> Unit
        ) {
            // With no signed-in user or token, the method returns before any request is built, so
            // neither success nor failure is ever called.
            val token = UserCenter.getInstance().user?.token ?: return
            val report = DomoServiceProvider.domoService(token)
            val observer =
                ReportCallback(
                    success,
                    failure
                )
            // Each branch yields a Call, so the single enqueue below sends whichever endpoint the
            // target type selected.
            when (targetType) {
                ReportTargetType.POST -> report.reportPost(base)
                ReportTargetType.COMMENT -> report.reportComment(base)
                ReportTargetType.COMMUNITY -> report.reportSubdomo(base)
                ReportTargetType.USER -> report.reportUser(base)
            }.enqueue(observer)
        }
    }

    fun submit(
        report: CommonReportCreate,
        success: () -> Unit,
        failure: () -> Unit
    ) {
        dispatch(reportTargetType, report.toRequestParams(), success, failure)
    }

    /**
     * Community-rule reports take the same route as common reports; only the request model and its
     * conversion differ.
     */
    fun submit(
        report: SubdomoRuleReportCreate,
        success: () -> Unit,
        failure: () -> Unit
    ) {
        dispatch(reportTargetType, report.toRequestParams(), success, failure)
    }

    private class ReportCallback(
        private val success: () -> Unit,
        private val failure: () -> Unit
    ) : Callback<DomoCodeResult> {
        /**
         * Transport-level errors, such as a request that never completes, end here and count as
         * failure.
         */
        override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
            failure()
        }

        // A result code of 0 means the report was accepted.
        override fun onResponse(
            call: Call<DomoCodeResult>,
            response: Response<DomoCodeResult>
        ) {
            // The let block always yields a non-null Unit, so the elvis failure runs only when the
            // response body is null.
            response.body()?.let {
                if (it.code == 0) {
                    success()
                } else {
                    failure()
                }
            } ?: failure()
        }
    }
}
