/*
 * Adapts a Retrofit Callback to two methods. onSuccess is called only for a body whose code is 0.
 * onError gets everything else: transport failures, a non-zero code, and a null body, which
 * Retrofit gives for non-2xx statuses.
 */
package sh.tyy.dalvotia.usercenter.service

import sh.tyy.dalvotia.usercenter.service.model.DimoBaseResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class DimoBaseCallback<R: DimoBaseResult> : Callback<R> {
    abstract fun onSuccess(body: R)
    abstract fun onError(t: Throwable)

    private fun reportParseError(response: Response<R>) {
        onError(Throwable(message = "Cannot parse data, response: $response"))
    }

    override fun onFailure(call: Call<R>, t: Throwable) {
        onError(t)
    }

    override fun onResponse(call: Call<R>, response: Response<R>) {
        val body = response.body()
        if (body != null) {
            if (body.code == 0) {
                onSuccess(body)
            } else {
                reportParseError(response)
            }
        } else {
            reportParseError(response)
        }
    }
}
