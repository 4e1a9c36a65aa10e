/*
 * Wraps two authenticated moderation requests behind callbacks: loading a subdomo's rules and
 * submitting a moderation status for posts. Each method takes the current user's token from
 * UserCenter, builds a service with it through DomoServiceProvider and enqueues the request, so
 * results arrive asynchronously through the passed lambdas. With no user or no token, no request
 * is made and neither lambda is called.
 */
package com.talribex.community.mod

import androidx.compose.runtime.internal.StabilityInferred
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.SubdomoRulesOut
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@StabilityInferred(parameters = 0)
class ModActionRepository {

    /**
     * Passes body.data to success on the base callback's success path and calls failure when it
     * reports an error.
     */
    fun fetchSubdomoRules(
        subdomoId: String,
        success: (SubdomoRulesOut) -> Unit,
        failure: () -> Unit
    ) {
        UserCenter.instance.getUser()?.token?.let {
            DomoServiceProvider.domoService(it).fetchSubdomoRules(
                subdomoId,
                true
            ).enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoRulesOut>>() {
                override fun onSuccess(body: DomoResult<SubdomoRulesOut>) {
                    success(body.data)
                }

                override fun onError(t: Throwable) {
                    failure()
                }
            })
        }
    }

    /**
     * Reports success only when a response body arrives with code 0; a null body, any other code
     * or a transport failure all end in failure.
     */
    fun submitModStatus(
        modPostStatusIn: ModPostStatusIn,
        success: () -> Unit,
        failure: () -> Unit
    ) {
        UserCenter.instance.getUser()?.token?.let {
            DomoServiceProvider.domoService(it).updateModPostStatus(modPostStatusIn)
                .enqueue(object : Callback<DomoCodeResult> {
                    override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                        failure()
                    }

                    override fun onResponse(
                        call: Call<DomoCodeResult>,
                        response: Response<DomoCodeResult>,
                    ) {
                        if (response.body()?.code == 0) {
                            success()
                        } else {
                            failure()
                        }
                    }
                })
        }
    }
}
