/*
 * Fetches the promotional banner list and the book activity list from the user-center host for the
 * current locale. fetchActivities builds a fresh Retrofit service over an OkHttp client with
 * user-agent and auth interceptors. It enqueues one asynchronous call and hands the result to
 * ActivityCallback, which routes it to exactly one of the two caller lambdas. No state is kept
 * between calls.
 */
package sh.tyy.dalvotia.service

import service.ServiceHost
import service.ServiceType
import java.util.Locale
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.dalvotia.service.model.ActivityInfoResponse
import sh.tyy.dalvotia.service.model.BannerActivityInfo
import sh.tyy.dalvotia.service.model.BookActivityInfo
import sh.tyy.dalvotia.usercenter.service.AuthInterceptor
import sh.tyy.tycore.UserAgentInterceptor

object ActivityRepository {
    fun fetchActivities(
        success: (List<BannerActivityInfo>, List<BookActivityInfo>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // toLanguageTag gives a BCP 47 tag, such as "en-US" for an English (US) default locale.
        val langCode = Locale.getDefault().toLanguageTag()
        this.createActivityService().getActivities("android", langCode)
            .enqueue(ActivityCallback(failure, success))
    }

    private fun createActivityService(): ActivityService {
        // A new client and Retrofit instance are built on every fetch.
        return Retrofit.Builder()
            .client(this.createOkHttpClient())
            .baseUrl(ServiceHost.resolve(ServiceType.UserCenter)!!)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ActivityService::class.java)
    }

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(AuthInterceptor())
            .build()
    }

    class ActivityCallback(
        private val failure: (Throwable) -> Unit,
        private val success: (List<BannerActivityInfo>, List<BookActivityInfo>) -> Unit
    ) : Callback<ActivityInfoResponse> {
        override fun onFailure(call: Call<ActivityInfoResponse>, t: Throwable) {
            this.failure.invoke(t)
        }

        override fun onResponse(
            call: Call<ActivityInfoResponse>,
            response: Response<ActivityInfoResponse>
        ) {
            // A response without a body, as Retrofit returns for non-2xx status codes, still
            // reaches success with two empty lists; failure is reserved for transport errors.
            var banners: List<BannerActivityInfo> = emptyList()
            var books: List<BookActivityInfo> = emptyList()
            val body = response.body()
            if (body != null) {
                banners = body.response.banners
                books = body.response.books
            }
            this.success.invoke(banners, books)
        }
    }
}
