/*
 * Adds a device-id header, and a User-Agent header when one is configured, to every OkHttp
 * request. getHeaders builds the map from TyCore's context and userAgent, and intercept copies it
 * onto a rebuilt request before proceeding.
 */
package sh.tyy.tycore

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 自定义OkHttp拦截器，用于在请求头中添加自定义的User-Agent和设备标识符。
 */
class UserAgentInterceptor : Interceptor {

  companion object UserAgentCompanion {

    /**
     * 添加User-Agent和设备ID到HTTP请求头。
     *
     * @return 包含自定义User-Agent和设备ID的HTTP请求头。
     */
    fun getHeaders(): Map<String, String> = mutableMapOf("device-id" to DeviceIdHelper.getDeviceId(TyCore.instance.context)).apply {

      // 如果配置了User-Agent，则添加到请求头中
      if (TyCore.instance.userAgent.isNotEmpty()) {
        put("User-Agent", TyCore.instance.userAgent)
      }
    }
  }

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {

    // 将自定义请求头添加到请求构建器中
    val requestBuilder = chain.request().newBuilder().apply {
      // addHeader appends rather than replaces, so a request that already has a User-Agent ends up
      // with two values.
      getHeaders().forEach { (name, value) -> addHeader(name, value) }
    }

    // 构建新的请求并执行链式调用
    return chain.proceed(requestBuilder.build())
  }
}
