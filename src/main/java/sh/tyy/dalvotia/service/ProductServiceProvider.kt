/*
 * Builds a Retrofit ProductService for the user-center host. It uses Gson adapters for dates,
 * OcrConvertInfo and booking-sale product types, and an OkHttp client that runs
 * UserAgentInterceptor and AuthInterceptor. Each call creates a new Gson, client and Retrofit
 * instance.
 */
package sh.tyy.dalvotia.service

import android.net.Uri
import com.google.gson.GsonBuilder
import service.ServiceHost
import service.ServiceType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sh.tyy.dalvotia.service.model.BookingSaleProduct
import sh.tyy.dalvotia.service.model.BookingSaleProductTypeDeserializer
import sh.tyy.dalvotia.usercenter.service.AuthInterceptor
import sh.tyy.dalvotia.usercenter.service.SecretDeserializer
import sh.tyy.dalvotia.usercenter.service.TimestampTypeAdapter
import sh.tyy.dalvotia.usercenter.service.model.OcrConvertInfo
import sh.tyy.tycore.UserAgentInterceptor
import java.util.Date

object ProductServiceProvider {

    /**
     * token defaults to null and is passed to AuthInterceptor unchanged; UserSaleRepository relies
     * on that default.
     */
    fun createProductService(token: String? = null): ProductService {
        val baseUrl = Uri.parse(ServiceHost.getUrl(ServiceType.UserCenter))?.toString() ?: ""
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, TimestampTypeAdapter())
            .registerTypeAdapter(OcrConvertInfo::class.java, SecretDeserializer())
            .registerTypeAdapter(BookingSaleProduct.BookingSaleProductType::class.java, BookingSaleProductTypeDeserializer())
            .create()

        // Application interceptors run in the order they are added, so UserAgentInterceptor sees
        // each request before AuthInterceptor.
        val client = OkHttpClient.Builder().run {
            addInterceptor(UserAgentInterceptor())
            addInterceptor(AuthInterceptor(token))
            build()
        }
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ProductService::class.java)
    }
}
