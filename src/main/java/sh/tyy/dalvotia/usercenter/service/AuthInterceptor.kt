/*
 * Stamps each outgoing OkHttp request with the Authorization header built by the companion, then
 * passes it down the chain.
 */
package sh.tyy.dalvotia.usercenter.service

import sh.tyy.dalvotia.usercenter.UserCenterManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val token: String? = null
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        authHeaders(token).forEach {
            request = request.newBuilder()
                .header(it.key, it.value).build()
        }
        return chain.proceed(request)
    }

    companion object AuthHeaders {
        fun authHeaders(token: String?): Map<String, String> {
            // The constructor token wins; only when it is null is the logged-in user's token used,
            // and with neither the map is empty and nothing is added.
            val au = token ?: UserCenterManager.getUser()?.token
            return au?.let {
                mapOf("Authorization" to "Token $it")
            } ?: mapOf()
        }
    }
}
