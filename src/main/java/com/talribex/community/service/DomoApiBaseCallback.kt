/*
 * Routes each Retrofit outcome to onSuccess or onError, and maps server error codes onto a
 * caller-supplied enum. A transport failure reports all details as null. A null body makes the
 * code parse the error body with Gson to get its code and data. A body with code 0 succeeds, and
 * any other code becomes an error.
 */
package com.talribex.community.service

import com.google.gson.Gson
import com.talribex.community.service.model.DomoBaseResult
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoErrorResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class DomoApiBaseCallback<R : DomoBaseResult, E>(private val codes: Array<E>) : Callback<R> where E : Enum<E>, E : DomoErrorCode {

    // Maps the raw server code to one of the known error codes, if any matches
    private fun handleError(response: Response<R>, error: Int?, errorBody: Map<String, *>?) {
        // A null error never matches, so an unreadable or unknown code reaches onError with a null
        // errorCode; for example, raw 1002 with no constant of that value gives null.
        val code = codes.find { error != null && it.raw == error }
        code?.let {
            onError(Throwable("Cannot parse data, response: $response"), it, errorBody, response.code())
        } ?: onError(Throwable("Cannot parse data, response: $response"), null, errorBody, response.code())
    }

    override fun onFailure(call: Call<R>, t: Throwable) {
        onError(t, null, null, null)
    }

    override fun onResponse(call: Call<R>, response: Response<R>) {
        val body = response.body()
        if (body == null) {
            val errorBody = response.errorBody()
            if (errorBody != null) {
                try {
                    val botErrorResult = Gson().fromJson(errorBody.charStream(), DomoErrorResult::class.java)
                    handleError(response, botErrorResult?.code, botErrorResult.data)
                } catch (e: Exception) {
                    // Malformed error JSON is logged and then reported with neither a code nor a
                    // body.
                    e.printStackTrace()
                    handleError(response, null, null)
                }
            } else {
                handleError(response, null, null)
            }
            return
        }

        // A reply that arrives with a body but carries a nonzero code still fails, and onError
        // gets no errorBody.
        if (body.code == 0) {
            onSuccess(body)
        } else {
            handleError(response, body.code, null)
        }
    }

    abstract fun onSuccess(body: R)

    abstract fun onError(t: Throwable, errorCode: E?, errorBody: Map<String, *>?, httpErrorCode: Int?)
}
