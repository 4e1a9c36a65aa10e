/*
 * Builds a new Retrofit ClockInService on every call. Requests go through an OkHttp client with a
 * one-minute read timeout and pass UserAgentInterceptor and then AuthInterceptor. A Gson converter
 * writes null fields and reads dates with DateDeserializer. The base URL is the host registered
 * for ServiceType.Sync.
 */
package sh.tyy.dalvotia.clockin

import com.google.gson.GsonBuilder
import service.ServiceHost
import service.ServiceType
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.dalvotia.sync.DateDeserializer
import sh.tyy.dalvotia.usercenter.service.AuthInterceptor
import sh.tyy.tycore.UserAgentInterceptor

object ClockInApiProvider {
    fun getService(): ClockInService {
        val client = OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(AuthInterceptor())
            .build()

        val gson = GsonBuilder().serializeNulls()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .create()

        return Retrofit.Builder()
            .client(client)
            .baseUrl(ServiceHost.getHost(ServiceType.Sync)!!)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ClockInService::class.java)
    }
}
