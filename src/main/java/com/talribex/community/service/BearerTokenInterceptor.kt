/*
 * An OkHttp interceptor that adds a Bearer Authorization header to each request passing through
 * it. The token is the one fixed at construction or, failing that, the current user's token, which
 * is read anew for every request.
 */
package com.talribex.community.service

import com.talribex.community.usercenter.UserCenter

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class BearerTokenInterceptor(
  private val token: String? = null
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // Header building sits in the companion so other code can produce the same auth headers
    // without an interceptor.
    val headers = BearerTokenInterceptor.authHeaders(token)
    val builder = request.newBuilder()
    for ((key, value) in headers) {
      // addHeader appends rather than replaces, so an Authorization header already on the request
      // stays and a second one is added.
      builder.addHeader(key, value)
    }
    return chain.proceed(builder.build())
  }

  companion object {
    fun authHeaders(token: String?): Map<String, String> {
      // An explicit token wins. Because the fallback is read on every call, a user who signs in
      // later is picked up without rebuilding the client.
      val t = token ?: UserCenter.instance.currentUser?.token

      if (t != null) {
        return mapOf("Authorization" to "Bearer $t")
      }

      // With no token at all, the request goes out with no Authorization header.
      return emptyMap()
    }
  }
}
