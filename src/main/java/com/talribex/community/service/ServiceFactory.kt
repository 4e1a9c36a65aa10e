/*
 * Builds a NotificationApi from DomoApi.retrofit, passing the optional token, null by default.
 */
package com.talribex.community.service

object ServiceFactory {
    fun getAuthService(token: String? = null): NotificationApi {
        return DomoApi.retrofit(token).create(NotificationApi::class.java)
    }
}
