/*
 * Report endpoints for posts, comments, subdomos and users all take the same ReportBase body, so
 * the path alone picks what kind of thing is reported; each returns only a DomoCodeResult.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.ReportBase
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportApi {

    @POST("/post/report")
    fun reportPost(@Body report: ReportBase): Call<DomoCodeResult>

    @POST("/comment/report")
    fun reportComment(@Body params: ReportBase): Call<DomoCodeResult>

    @POST("/subdomo/report")
    fun reportSubdomo(@Body report: ReportBase): Call<DomoCodeResult>

    @POST("/user/report")
    fun reportUser(@Body report: ReportBase): Call<DomoCodeResult>
}
