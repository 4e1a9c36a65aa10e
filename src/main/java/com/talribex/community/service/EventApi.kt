/*
 * Single endpoint that fetches app event data as a DomoResult-wrapped AppEventsOut and takes no
 * parameters.
 */
package com.talribex.community.service

import com.talribex.community.service.model.AppEventsOut
import com.talribex.community.service.model.DomoResult
import retrofit2.Call
import retrofit2.http.GET

interface EventApi {
    @GET("/event/data")
    fun getAppEvents(): Call<DomoResult<AppEventsOut>>
}
