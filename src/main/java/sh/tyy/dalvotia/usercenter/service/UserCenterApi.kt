/*
 * Declares the Retrofit endpoints of the user-center service; each method only builds a Call,
 * which the caller must execute or enqueue, and a Call object can run once. Most endpoints put the
 * user's id in the dimo_id path segment. Bodies and responses are the model data classes, with
 * JSON keys taken from their SerializedName annotations.
 */
package sh.tyy.dalvotia.usercenter.service

import sh.tyy.dalvotia.usercenter.service.model.AgreementPayStateBody
import sh.tyy.dalvotia.usercenter.service.model.AgreementPayStateResponse
import sh.tyy.dalvotia.usercenter.service.model.AlipayPreorderResponse
import sh.tyy.dalvotia.usercenter.service.model.BindingOAuthBody
import sh.tyy.dalvotia.usercenter.service.model.BindingPhoneBody
import sh.tyy.dalvotia.usercenter.service.model.CancelAccountBody
import sh.tyy.dalvotia.usercenter.service.model.CancelAccountTokenBody
import sh.tyy.dalvotia.usercenter.service.model.CancelAccountTokenResult
import sh.tyy.dalvotia.usercenter.service.model.CheckCancelAccountAuthBody
import sh.tyy.dalvotia.usercenter.service.model.DimoCancellableResult
import sh.tyy.dalvotia.usercenter.service.model.DimoCodeResult
import sh.tyy.dalvotia.usercenter.service.model.DimoResult
import sh.tyy.dalvotia.usercenter.service.model.LoginResponse
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserBody
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserInfoBody
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserInfoResponse
import sh.tyy.dalvotia.usercenter.service.model.MigrateSyncServiceBody
import sh.tyy.dalvotia.usercenter.service.model.MigrateSyncServiceResponse
import sh.tyy.dalvotia.usercenter.service.model.OcrConsumeResultResponse
import sh.tyy.dalvotia.usercenter.service.model.OcrTokenResponse
import sh.tyy.dalvotia.usercenter.service.model.OppoPreorderResponse
import sh.tyy.dalvotia.usercenter.service.model.PhoneLoginBody
import sh.tyy.dalvotia.usercenter.service.model.PreorderBody
import sh.tyy.dalvotia.usercenter.service.model.SecretBody
import sh.tyy.dalvotia.usercenter.service.model.SendSmsBody
import sh.tyy.dalvotia.usercenter.service.model.SendSmsResponse
import sh.tyy.dalvotia.usercenter.service.model.SubscriptionAgreementBody
import sh.tyy.dalvotia.usercenter.service.model.SubscriptionAgreementResponse
import sh.tyy.dalvotia.usercenter.service.model.UnbindingLoginWayBody
import sh.tyy.dalvotia.usercenter.service.model.UploadProfileBody
import sh.tyy.dalvotia.usercenter.service.model.UserCenterAuth
import sh.tyy.dalvotia.usercenter.service.model.UserInfoResponse
import sh.tyy.dalvotia.usercenter.service.model.WechatPreorderResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserCenterApi {

    /**
     * Relative path, so it resolves under the base URL's path, unlike the leading-slash paths
     * below, which start at the host root.
     */
    @POST("signin")
    fun signIn(
            @Body auth: UserCenterAuth
    ): Call<LoginResponse>

    @GET("user/{dimo_id}/profile")
    fun getProfile(
            @Path("dimo_id") dimoID: String
    ): Call<UserInfoResponse>

    /**
     * The leading slash makes Retrofit drop any path in the base URL, so with a base ending in
     * /api/ this resolves to /send-sms, not /api/send-sms.
     */
    @POST("/send-sms")
    fun sendSms(
            @Body body: SendSmsBody
    ): Call<SendSmsResponse>

    @POST("/phone-login")
    fun phoneLogin(
            @Body body: PhoneLoginBody
    ): Call<LoginResponse>

    /**
     * POST without a body; the answer comes wrapped in the generic DimoResult envelope.
     */
    @POST("user/{dimo_id}/cancellable")
    fun getCancellable(
            @Path("dimo_id") dimoID: String
    ): Call<DimoResult<DimoCancellableResult>>

    /**
     * The three preorder calls send the same PreorderBody and differ only in the channel path
     * segment and the response type decoded.
     */
    @POST("user/{dimo_id}/preorder/wechat")
    fun createWechatPreorder(
            @Path("dimo_id") dimoID: String,
            @Body preorderBody: PreorderBody
    ): Call<WechatPreorderResponse>

    @POST("user/{dimo_id}/preorder/oppo")
    fun createOppoPreorder(
            @Path("dimo_id") dimoID: String,
            @Body preorderBody: PreorderBody
    ): Call<OppoPreorderResponse>

    @POST("user/{dimo_id}/preorder/alipay")
    fun createAlipayPreorder(
            @Path("dimo_id") dimoID: String,
            @Body preorderBody: PreorderBody
    ): Call<AlipayPreorderResponse>

    /**
     * Fetched with GET, unlike the cancellable query above, which is a bodiless POST.
     */
    @GET("user/{dimo_id}/online-ocr-token")
    fun getOnlineOcrToken(
            @Path("dimo_id") dimoID: String
    ): Call<OcrTokenResponse>

    @POST("user/{dimo_id}/sync-service")
    fun migrateSyncService(
            @Path("dimo_id") dimoID: String, @Body body: MigrateSyncServiceBody
    ): Call<MigrateSyncServiceResponse>

    /**
     * Not scoped to a user id, and root-relative like send-sms.
     */
    @POST("/merge-user-info")
    fun mergeWechatUserInfo(@Body body: MergeWechatUserInfoBody): Call<MergeWechatUserInfoResponse>

    /**
     * Shares its URL with bindPhoneLoginWay; the two calls differ only in the body type
     * serialized.
     */
    @POST("/user/{dimo_id}/binding-login-way")
    fun bindOAuthLoginWay(
            @Path("dimo_id") dimoID: String,
            @Body body: BindingOAuthBody
    ): Call<UserInfoResponse>

    @POST("/user/{dimo_id}/binding-login-way")
    fun bindPhoneLoginWay(
            @Path("dimo_id") dimoID: String,
            @Body body: BindingPhoneBody
    ): Call<UserInfoResponse>

    /**
     * Also root-relative, and like the binding calls it decodes the user's profile.
     */
    @POST("/user/{dimo_id}/unbinding-login-way")
    fun unbindLoginWay(
            @Path("dimo_id") dimoID: String,
            @Body body: UnbindingLoginWayBody
    ): Call<UserInfoResponse>

    /**
     * This call and checkCancelAccountAuth both decode a CancelAccountTokenResult inside
     * DimoResult, while cancelAccount returns only a DimoCodeResult.
     */
    @POST("user/{dimo_id}/cancel-account-token")
    fun requestCancelAccountToken(
            @Path("dimo_id") dimoID: String,
            @Body body: CancelAccountTokenBody
    ): Call<DimoResult<CancelAccountTokenResult>>

    /**
     * Has no request body; the response reuses the SendSmsResponse model of sendSms.
     */
    @POST("user/{dimo_id}/send-cancel-account-verification-code")
    fun sendCancelAccountCode(@Path("dimo_id") dimoID: String): Call<SendSmsResponse>

    @POST("user/{dimo_id}/check-cancel-account-auth")
    fun checkCancelAccountAuth(
            @Path("dimo_id") dimoID: String,
            @Body body: CheckCancelAccountAuthBody
    ): Call<DimoResult<CancelAccountTokenResult>>

    @POST("user/{dimo_id}/cancel-account")
    fun cancelAccount(
            @Path("dimo_id") dimoID: String,
            @Body body: CancelAccountBody
    ): Call<DimoCodeResult>

    @POST("user/{dimo_id}/merge-wechat-user")
    fun mergeWechatUser(
            @Path("dimo_id") dimoID: String,
            @Body body: MergeWechatUserBody
    ): Call<LoginResponse>

    /**
     * Same path as getProfile: GET reads the profile and POST writes it, and both decode
     * UserInfoResponse.
     */
    @POST("user/{dimo_id}/profile")
    fun updateProfile(
            @Path("dimo_id") dimoID: String,
            @Body profile: UploadProfileBody
    ): Call<UserInfoResponse>

    @POST("user/{dimo_id}/subscription-agreement/alipay")
    fun createSubscriptionAgreement(
            @Path("dimo_id") dimoID: String, @Body body: SubscriptionAgreementBody
    ): Call<SubscriptionAgreementResponse>

    /**
     * Keyed by the agreement id in its body; the AgreementPayState it returns holds a paid flag
     * plus that id.
     */
    @POST("user/{dimo_id}/agreement-pay-status/alipay")
    fun getAgreementPayState(
            @Path("dimo_id") dimoID: String, @Body body: AgreementPayStateBody
    ): Call<AgreementPayStateResponse>

    /**
     * Relative path, so like the other user/ routes it resolves under the base URL's path.
     */
    @POST("user/{dimo_id}/ocr-count")
    fun reportOcrConsumption(
            @Path("dimo_id") dimoID: String, @Body body: SecretBody
    ): Call<OcrConsumeResultResponse>

}
