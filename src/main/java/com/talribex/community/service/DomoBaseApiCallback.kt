/*
 * Gives a simpler Retrofit callback with no error-code mapping. Code 0 in the body goes to
 * onSuccess, while a transport failure, a null body or any nonzero code reaches onError with only
 * a Throwable.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DomoBaseResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class DomoBaseApiCallback<R : DomoBaseResult> : Callback<R> {

    private fun handleError(response: Response<R>) {
        // The message embeds the response's string form, and the server code is not passed on.
        onError(Throwable("Cannot parse data, response: $response"))
    }

    override fun onFailure(call: Call<R>, t: Throwable) {
        onError(t)
    }

    override fun onResponse(call: Call<R>, response: Response<R>) {
        val body = response.body()
        if (body == null) {
            handleError(response = response)
            return
        }

        if (body.code == 0) {
            onSuccess(body)
        } else {
            handleError(response)
        }
    }

    abstract fun onSuccess(body: R)

    abstract fun onError(t: Throwable)
}
