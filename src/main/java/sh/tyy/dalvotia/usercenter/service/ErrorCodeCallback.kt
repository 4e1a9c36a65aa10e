/*
 * Sends a Retrofit response to onSuccess, or to onError with the matching entry of a
 * caller-supplied enum array. The numeric code comes from the parsed body when there is one,
 * otherwise from the error body read as DimoCodeResult. Transport failures, a missing error body,
 * and one that can't be read all reach onError with a null entry.
 */
package sh.tyy.dalvotia.usercenter.service

import com.google.gson.Gson
import sh.tyy.dalvotia.usercenter.service.model.DimoBaseResult
import sh.tyy.dalvotia.usercenter.service.model.DimoCodeResult
import sh.tyy.dalvotia.usercenter.service.model.DimoErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ErrorCodeCallback<R: DimoBaseResult, E>(
    private val codes: Array<E>
):
    Callback<R>
        where E: Enum<E>, E: DimoErrorCode
{
    abstract fun onSuccess(body: R)
    abstract fun onError(t: Throwable, errorCode: E?)

    private fun parseError(response: Response<R>, rawCode: Int?) {
        // The first entry in array order whose raw equals the code wins, so duplicate raws resolve
        // to the earlier entry. For example, code 1000 with an entry whose raw is 1000 yields that
        // entry. No match yields null.
        val errorCode = codes.firstOrNull { it.raw == rawCode }
        if (errorCode != null) {
            onError(Throwable(message = "Cannot parse data, response: $response"), errorCode)
        } else {
            onError(Throwable(message = "Cannot parse data, response: $response"), null)
        }
    }

    override fun onFailure(call: Call<R>, t: Throwable) {
        onError(t, null)
    }

    override fun onResponse(call: Call<R>, response: Response<R>) {
        val body = response.body()
        if (body != null) {
            if (body.code == 0) {
                onSuccess(body)
            } else {
                parseError(response, body.code)
            }
        } else {
            val errorBody = response.errorBody()
            if (errorBody != null) {
                try {
                    // Gson returns null for an empty stream, hence the safe call. Malformed JSON
                    // throws and falls to the catch.
                    val result = Gson().fromJson(errorBody.charStream(), DimoCodeResult::class.java)
                    parseError(response, result?.code)
                } catch (e: Exception) {
                    e.printStackTrace()
                    parseError(response, null)
                }
            } else {
                parseError(response, null)
            }
        }
    }
}
