/*
 * Adds the same set of client headers to every OkHttp request: intercept rebuilds the request with
 * headers() and passes it on down the chain. headers() builds a new map on each call, so a locale
 * or channel change shows on the next request, and DimoCommunity.shared.context must be ready
 * before the first request.
 */
package com.talribex.community.service

import android.os.Build
import com.talribex.community.DimoCommunity
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import sh.tyy.tycore.DeviceIdHelper
import sh.tyy.tycore.TyCore

class DomoGlobalInterceptor: Interceptor {
    companion object{
        fun headers(): Map<String, String> {
            val headerMap = mutableMapOf(
                "Domo-Device-Id" to DeviceIdHelper.getDeviceId(DimoCommunity.shared.context),
            )
            val userAgent = TyCore.instance.userAgent
            // An empty user agent is skipped, leaving whatever User-Agent the request already had.
            if (userAgent.isNotEmpty()) {
                headerMap["User-Agent"] = userAgent
            }
            headerMap[    "Domo-Platform"] = "Android"
            headerMap[    "Domo-Language" ] = Locale.getDefault().toLanguageTag()
            headerMap[   "Domo-Bundle-Id" ] = DimoCommunity.shared.context.packageName
            headerMap[  "Domo-Client-Version" ] = DimoCommunity.shared.context.packageManager.getPackageInfo(
                DimoCommunity.shared.context.packageName,
                0
            ).versionCode.toString()
            headerMap[  "Domo-SDK-Version" ] = "487"
            headerMap[  "Domo-Device-Model" ] = Build.MODEL
            // Domo-Channel is sent only when a channel is set.
            DimoCommunity.shared.channel?.let {
                headerMap["Domo-Channel"] = it
            }
            return headerMap
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        // header() replaces rather than appends, so these values override any same-named headers
        // the caller set.
        headers().forEach {
            builder.header(it.key, it.value)
        }
        val request = builder.build()
        return chain.proceed(request)
    }


}
