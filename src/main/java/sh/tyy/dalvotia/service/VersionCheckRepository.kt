/*
 * Builds the version-check service on the user-center host with a plain Gson converter and a
 * client that adds only the user-agent interceptor. Callers receive the service and run
 * checkVersion themselves.
 */
package sh.tyy.dalvotia.service

import com.google.gson.GsonBuilder
import service.ServiceHost
import service.ServiceType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.tycore.UserAgentInterceptor

object VersionCheckRepository {

    fun createCheckVersionService(): VersionCheckService {
        val baseUrl = ServiceHost.resolve(ServiceType.UserCenter)
        val gson = GsonBuilder()
            .create()
        // Every call creates a new client and Retrofit instance.
        return Retrofit.Builder()
            .client(this.createOkHttpClient())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(VersionCheckService::class.java)
    }

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .build()
    }
}
