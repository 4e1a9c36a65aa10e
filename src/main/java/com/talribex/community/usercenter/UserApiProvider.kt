/*
 * Builds a UserCenterService from DomoApi.retrofit, with an optional token; instance and
 * userService are only aliases for the same object and call.
 */
package com.talribex.community.usercenter

import com.talribex.community.service.DomoApi

internal object UserApiProvider {

    fun getUserService(token: String? = null): UserCenterService = DomoApi.retrofit(token).create(UserCenterService::class.java)

    val instance: UserApiProvider get() = this

    fun userService(token: String? = null): UserCenterService = getUserService(token)
}
