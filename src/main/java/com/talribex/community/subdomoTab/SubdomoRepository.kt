/*
 * Wraps two authenticated network calls: one fetches the subdomo ranking list and one sends a join
 * request carrying a JoinAction. Each method reads the current user's token, builds a service with
 * it and enqueues the request. Results arrive later through the success or failure lambdas. The
 * repository keeps no state between calls.
 */
package com.talribex.community.subdomoTab

import android.util.Log
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.SubdomoRankOut
import com.talribex.community.usercenter.UserCenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubdomoRepository {

    fun fetchSubdomoRank(success: (List<SubdomoRankOut>) -> Unit, failure: () -> Unit) {
        // With no logged-in user or no token, the method returns quietly and neither callback
        // runs, so callers should not wait for one.
        val token = UserCenter.instance.user?.token ?: return

        val service = DomoServiceProvider.domoService(token)
        val call = service.getSubdomoRankCollection()
        call.enqueue(object: DomoBaseApiCallback<DomoResult<List<SubdomoRankOut>>>() {
            override fun onSuccess(body: DomoResult<List<SubdomoRankOut>>) {
                success(body.data)
            }

            override fun onError(t: Throwable) {
                failure()
            }
        })
    }

    fun joinSubdomo(subdomoId: String, action: JoinAction, success: () -> Unit, failure: () -> Unit) {
        val token = UserCenter.instance.user?.token ?: return

        val service = DomoServiceProvider.domoService(token)
        val call = service.joinSubdomo(JoinSubdomoBody(action = action, subdomoId = subdomoId))
        call.enqueue(object : Callback<DomoCodeResult> {
            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                val body = response.body()
                // Retrofit returns a null body for non-2xx HTTP responses. A parsed body whose
                // code is not 0 also counts as a failure, so code 1 leads to failure().
                if (body == null || body.code != 0) {
                    failure()
                    return
                }
                success()
            }

            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                // Transport errors are logged with the subdomo id before failure runs.
                Log.e("DiscoverItemFragment", "joinSubdomo fail subdomoId: $subdomoId, error: $t")
                failure()
            }
        })
    }

}
