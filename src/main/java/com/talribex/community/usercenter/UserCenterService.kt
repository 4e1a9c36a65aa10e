/*
 * Declares the Retrofit endpoints for authentication and for the signed-in user's account. Five
 * POST login routes all return a LoginResult wrapped in DomoResult; the rest cover reading and
 * updating the profile, phone binding, IM login and account cancellation. The base URL and
 * converter are set wherever the Retrofit instance is built. Each path starts with a slash, so
 * Retrofit resolves it from the host root and ignores any path segment in the base URL.
 */
package com.talribex.community.usercenter

import com.talribex.community.service.model.AppleIdAuthBody
import com.talribex.community.service.model.BindPhoneBody
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.GoogleAuthBody
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.LoginWithDimoBody
import com.talribex.community.service.model.LoginWithPhoneBody
import com.talribex.community.service.model.MobileAuthBody
import com.talribex.community.service.model.Profile
import com.talribex.community.service.model.SelfProfileUpdate
import com.talribex.community.usercenter.model.CancelAccountBody
import com.talribex.community.usercenter.model.CancelAccountTokenBody
import com.talribex.community.usercenter.model.CancelAccountTokenResult
import com.talribex.community.usercenter.model.CancellableResult
import com.talribex.community.usercenter.model.LoginIMOut
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserCenterService {
    @POST("/auth/mobile-auth")
    fun mobileAuth(@Body params: MobileAuthBody): Call<DomoResult<LoginResult>>

    @POST("/auth/google")
    fun googleAuth(@Body params: GoogleAuthBody): Call<DomoResult<LoginResult>>

    @POST("/auth/dimo-phone")
    fun dimoPhoneLogin(@Body params: LoginWithDimoBody): Call<DomoResult<LoginResult>>

    @POST("/auth/apple-id")
    fun appleIdAuth(@Body params: AppleIdAuthBody): Call<DomoResult<LoginResult>>

    @POST("/auth/phone")
    fun phoneLogin(@Body params: LoginWithPhoneBody): Call<DomoResult<LoginResult>>

    /**
     * GET and POST share /user/profile: the GET reads the profile, and the POST sends a
     * SelfProfileUpdate and also returns a Profile.
     */
    @GET("/user/profile")
    fun getProfile(): Call<DomoResult<Profile>>

    @POST("/user/profile")
    fun updateProfile(@Body params: SelfProfileUpdate): Call<DomoResult<Profile>>

    @POST("/user/bind-phone")
    fun bindPhone(@Body params: BindPhoneBody): Call<DomoResult<Profile>>

    @POST("/user/login-im")
    fun loginIm(): Call<DomoResult<LoginIMOut>>

    /**
     * cancelAccount and sendCancelAccountCode return a bare DomoCodeResult instead of a DomoResult
     * wrapper, so only its fields come back.
     */
    @POST("/user/cancel-account")
    fun cancelAccount(@Body body: CancelAccountBody): Call<DomoCodeResult>

    /**
     * This route and the other cancellation routes use POST even where no body is sent.
     */
    @POST("/user/cancellable")
    fun getCancellable(): Call<DomoResult<CancellableResult>>

    @POST("/user/cancel-account-token")
    fun cancelAccountToken(@Body body: CancelAccountTokenBody): Call<DomoResult<CancelAccountTokenResult>>

    @POST("/sms/send-cancel-account-verification-code")
    fun sendCancelAccountCode(): Call<DomoCodeResult>
}
