/*
 * Builds the Retrofit SyncService used for sync requests. Every call creates a new OkHttp client
 * with a one-minute read timeout, plus user-agent and authentication interceptors. Gson is set to
 * write null fields explicitly and to read Date values through DateDeserializer. The base URL
 * comes from ServiceHost; if no Sync host is available, the not-null assertion throws.
 */
package sh.tyy.dalvotia.sync

import com.google.gson.GsonBuilder
import service.ServiceHost
import service.ServiceType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.dalvotia.usercenter.service.AuthInterceptor
import sh.tyy.tycore.UserAgentInterceptor
import java.util.Date
import java.util.concurrent.TimeUnit

internal object SyncServiceFactory {
    fun createService() : SyncService {

        val client = OkHttpClient.Builder()
            .readTimeout(1.toLong(), TimeUnit.MINUTES)
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(AuthInterceptor())
            .build()

        val gson = GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .create()

        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(ServiceHost.getHost(ServiceType.Sync)!!)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(SyncService::class.java)
    }
}
