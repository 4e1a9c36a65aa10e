package com.talribex.community.usercenter

import com.talribex.community.service.DomoApi

internal object UserApiProvider {

    /**
     * Built again on each call from DomoApi.retrofit(token); token defaults to null.
     */
    fun getUserService(token: String? = null): UserCenterService = DomoApi.retrofit(token).g(UserCenterService::class.java)

}
