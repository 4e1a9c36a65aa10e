/*
 * Sends a missing-book report to the user-center host and turns the reply into a success or
 * failure callback. Each report builds a new OkHttp client with user-agent and auth interceptors
 * and a new Retrofit service, then enqueues the call asynchronously. The private callback sends a
 * missing body or a false success flag to failure(null), and a transport error to failure with its
 * throwable.
 */
package sh.tyy.dalvotia.service

import service.ServiceHost
import service.ServiceType
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.dalvotia.service.model.ReportNewBookBody
import sh.tyy.dalvotia.service.model.ReportNewBookResponse
import sh.tyy.dalvotia.usercenter.service.AuthInterceptor
import sh.tyy.tycore.UserAgentInterceptor

object ReportNewBookClient {

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor())
            addInterceptor(AuthInterceptor())
        }.build()
    }

    private fun createService(): ReportNewBookApi {
        return Retrofit.Builder().apply {
            client(createHttpClient())
            // The !! throws when no user-center host is registered, before any request is built.
            baseUrl(ServiceHost[ServiceType.UserCenter]!!)
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(ReportNewBookApi::class.java)
    }

    fun reportNewBook(
        bookName: String,
        author: String?,
        isbn: String?,
        publisher: String?,
        success: () -> Unit,
        failure: (Throwable?) -> Unit
    ) {
        // Arguments go to the body in the order name, author, publisher, isbn, which is not this
        // method's parameter order.
        val body = ReportNewBookBody(bookName, author, publisher, isbn)
        createService().submitMissingBook(body).enqueue(ReportNewBookCallback(failure, success))
    }

    private class ReportNewBookCallback(
        private val failure: (Throwable?) -> Unit,
        private val success: () -> Unit
    ) :
        Callback<ReportNewBookResponse> {

        override fun onResponse(
            call: Call<ReportNewBookResponse>,
            response: Response<ReportNewBookResponse>
        ) {
            val r = response.body()
            // An HTTP error status also reaches this branch, because Retrofit gives a null body
            // for it, so it reports failure without a throwable.
            if (r == null || !r.isSuccess) {
                failure(null)
            } else {
                success()
            }
        }

        override fun onFailure(call: Call<ReportNewBookResponse>, t: Throwable) {
            failure(t)
        }

    }

}
