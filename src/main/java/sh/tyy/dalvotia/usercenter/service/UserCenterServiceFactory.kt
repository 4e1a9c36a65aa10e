/*
 * Builds a new Retrofit UserCenterApi with its own OkHttp client on each call. Its Gson reads Date
 * fields as epoch seconds and sends the four listed model types through SecretDeserializer.
 * Requests pass UserAgentInterceptor and then AuthInterceptor, which gets the optional token.
 */
package sh.tyy.dalvotia.usercenter.service

import com.google.gson.GsonBuilder
import sh.tyy.dalvotia.usercenter.service.model.LoginProfile
import sh.tyy.dalvotia.usercenter.service.model.OcrConvertInfo
import sh.tyy.dalvotia.usercenter.service.model.OcrToken
import sh.tyy.dalvotia.usercenter.service.model.Profile
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.tycore.UserAgentInterceptor
import service.ServiceHost
import service.ServiceType

object UserCenterServiceFactory {

    fun createService(token: String? = null): UserCenterApi {
        // The user centre's address from the app's back-end setting.
        val authority      = ServiceHost[ServiceType.UserCenter]!!

        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, TimestampTypeAdapter())
            .registerTypeAdapter(OcrToken::class.java, SecretDeserializer())
            .registerTypeAdapter(OcrConvertInfo::class.java, SecretDeserializer())
            .registerTypeAdapter(Profile::class.java, SecretDeserializer())
            .registerTypeAdapter(LoginProfile::class.java, SecretDeserializer())
            .create()

        val httpClient = OkHttpClient.Builder()

        httpClient.addInterceptor(UserAgentInterceptor())
        // Interceptors run in the order they are added, so AuthInterceptor sees the request after
        // UserAgentInterceptor has handled it.
        httpClient.addInterceptor(AuthInterceptor(token))

        val client = httpClient.build()
        // Retrofit rejects a base URL whose path doesn't end in '/', so the host value must keep
        // that form.
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(authority)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(UserCenterApi::class.java)
    }
}
