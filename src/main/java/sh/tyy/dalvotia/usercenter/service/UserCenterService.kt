/*
 * Wraps the user-center HTTP endpoints in callback-style functions. Each public method builds a
 * request body, gets a new service from UserCenterServiceFactory, enqueues the call asynchronously
 * and turns the reply into exactly one success or failure call. Replies are judged by the body's
 * success flag or numeric code. The binding, unbinding and merging methods pass a non-success
 * server code to success with a null payload, so their callers must read the code. redeemCode
 * instead runs a request prepared by RedeemClient on its own OkHttpClient and parses it with Gson,
 * and ErrorFactory turns localized strings from the shared context into Throwables.
 */
package sh.tyy.dalvotia.usercenter.service

import com.google.gson.GsonBuilder
import java.io.IOException
import okhttp3.OkHttpClient
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.WechatLoginType
import sh.tyy.dalvotia.usercenter.WechatVersion
import sh.tyy.dalvotia.usercenter.redeem.RedeemClient
import sh.tyy.dalvotia.usercenter.redeem.RedeemError
import sh.tyy.dalvotia.usercenter.service.model.AgreementPayStateBody
import sh.tyy.dalvotia.usercenter.service.model.AgreementPayStateResponse
import sh.tyy.dalvotia.usercenter.service.model.BindingOAuthBody
import sh.tyy.dalvotia.usercenter.service.model.BindingPhoneBody
import sh.tyy.dalvotia.usercenter.service.model.LoginProfile
import sh.tyy.dalvotia.usercenter.service.model.LoginResponse
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserBody
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserInfo
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserInfoBody
import sh.tyy.dalvotia.usercenter.service.model.MergeWechatUserInfoResponse
import sh.tyy.dalvotia.usercenter.service.model.MigrateSyncServiceBody
import sh.tyy.dalvotia.usercenter.service.model.MigrateSyncServiceResponse
import sh.tyy.dalvotia.usercenter.service.model.OcrConsumeResult
import sh.tyy.dalvotia.usercenter.service.model.OcrConsumeResultResponse
import sh.tyy.dalvotia.usercenter.service.model.OcrTokenResponse
import sh.tyy.dalvotia.usercenter.service.model.PhoneLoginBody
import sh.tyy.dalvotia.usercenter.service.model.PreorderBody
import sh.tyy.dalvotia.usercenter.service.model.Profile
import sh.tyy.dalvotia.usercenter.service.model.SendSmsBody
import sh.tyy.dalvotia.usercenter.service.model.SendSmsResponse
import sh.tyy.dalvotia.usercenter.service.model.SubscriptionAgreementBody
import sh.tyy.dalvotia.usercenter.service.model.SubscriptionAgreementResponse
import sh.tyy.dalvotia.usercenter.service.model.UnbindingLoginWayBody
import sh.tyy.dalvotia.usercenter.service.model.UploadProfileBody
import sh.tyy.dalvotia.usercenter.service.model.UserCenterAuth
import sh.tyy.dalvotia.usercenter.service.model.UserInfoResponse
import sh.tyy.dalvotia.usercenter.service.model.WechatPreorder
import sh.tyy.dalvotia.usercenter.service.model.AlipayPreorderResponse
import sh.tyy.dalvotia.usercenter.service.model.OppoPreorderResponse
import sh.tyy.dalvotia.usercenter.service.model.WechatPreorderResponse
import sh.tyy.tycore.DeviceIdHelper
import sh.tyy.tycore.UserAgentInterceptor

/**
 * Holds no fields, so calls share nothing through this object; each one builds its own service and
 * callback, and any shared state comes only from UserCenterManager and the factories.
 */
object UserCenterService {
    /**
     * Asks whether an agreement has been paid. Only a non-null body with isSuccess set leads to
     * success(paid, agreementId). A missing body, which Retrofit returns for non-2xx statuses, or
     * a false flag becomes unknownError.
     */
    fun getAgreementPayState(
        dimoID: String,
        agreementId: String,
        success: (Boolean, String?) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // A service is created for every call. Nothing is cached, so a change in the factory's
        // configuration takes effect on the next request.
        val service = UserCenterServiceFactory.createService()
        service.getAgreementPayState(dimoID, AgreementPayStateBody(agreementId))
            .enqueue(object : retrofit2.Callback<AgreementPayStateResponse> {
                override fun onFailure(call: retrofit2.Call<AgreementPayStateResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<AgreementPayStateResponse>,
                    response: retrofit2.Response<AgreementPayStateResponse>
                ) {
                    // let is called without ?. so the lambda also runs when the body is null. The
                    // null check inside sends that case to failure instead of throwing.
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            val cResponse = it.response
                            success(cResponse.paid, cResponse.agreementId)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Binds a phone login to dimoID. On a server code other than SUCCESS the caller gets
     * success(null, code), not failure. Only a transport error or a missing body reaches failure.
     */
    fun bindPhone(
        dimoID: String,
        areaCode: String,
        phone: String,
        verificationCode: String,
        success: (Profile?, Int?) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // 获取设备ID
        val context = UserCenterManager.getInstance().context
        // context is nullable. Without it the request is still sent, with a null deviceID, instead
        // of failing.
        val deviceId = context?.let { DeviceIdHelper.getDeviceId(it) }

        UserCenterServiceFactory.createService()
            .bindPhoneLoginWay(
                dimoID,
                BindingPhoneBody(
                    areaCode = areaCode,
                    phone = phone,
                    verificationCode = verificationCode,
                    deviceID = deviceId
                )
            )
            .enqueue(object : retrofit2.Callback<UserInfoResponse> {
                override fun onFailure(call: retrofit2.Call<UserInfoResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<UserInfoResponse>,
                    response: retrofit2.Response<UserInfoResponse>
                ) {
                    // The elvis fires only when body() is null, because success returns Unit, not
                    // null. A body with, say, code 7 reaches the caller as success(null, 7). With
                    // SUCCESS it reaches the caller as success(profile, SUCCESS.code).
                    response.body()?.let { body ->
                        if (body.code == UserCenterErrorCode.SUCCESS.code) {
                            success(body.response.profile, body.code)
                        } else {
                            success(null, body.code)
                        }
                    } ?: failure(ErrorFactory.unknownError())
                }

            })
    }

    /**
     * Follows the same flow as bindPhone, but binds a WeChat OAuth login. It sends the NEW_WECHAT
     * login type with the union ID, access token and an openID that may be null.
     */
    fun bindWechat(
        dimoID: String,
        unionID: String,
        accessToken: String,
        openID: String?,
        success: (Profile?, Int?) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // 获取设备ID
        val context = UserCenterManager.getInstance().context
        val deviceId = context?.let { DeviceIdHelper.getDeviceId(it) }

        UserCenterServiceFactory.createService().bindOAuthLoginWay(
            dimoID,
            BindingOAuthBody(
                loginWay = WechatLoginType.NEW_WECHAT.rawValue,
                unionID = unionID,
                accessToken = accessToken,
                openID = openID,
                deviceID = deviceId
            )
        ).enqueue(object : retrofit2.Callback<UserInfoResponse> {
            override fun onFailure(call: retrofit2.Call<UserInfoResponse>, t: Throwable) {
                failure(t)
            }

            override fun onResponse(
                call: retrofit2.Call<UserInfoResponse>,
                response: retrofit2.Response<UserInfoResponse>
            ) {
                // The code handling is the same as in bindPhone: only a null body is a failure,
                // and an unsuccessful code is passed to success with a null profile.
                response.body()?.let { body ->
                    if (body.code == UserCenterErrorCode.SUCCESS.code) {
                        success(body.response.profile, body.code)
                    } else {
                        success(null, body.code)
                    }
                } ?: failure(ErrorFactory.unknownError())
            }
        })
    }

    /**
     * Sends the WeChat identity for userID through mergeWechatUserInfo. Unlike the bind calls, it
     * takes no dimoID path argument. On SUCCESS it passes on the merge info object itself rather
     * than a profile.
     */
    fun mergeWechatUser(
        userID: String,
        openID: String,
        accessToken: String,
        success: (MergeWechatUserInfo?, Int?) -> Unit, failure: (Throwable) -> Unit
    ) {
        // 获取设备ID
        val context = UserCenterManager.getInstance().context
        val deviceId = context?.let { DeviceIdHelper.getDeviceId(it) }

        val mergeWechatUserInfoBody = MergeWechatUserInfoBody(
            userID = userID,
            openID = openID,
            accessToken = accessToken,
            deviceId = deviceId
        )
        UserCenterServiceFactory.createService().mergeWechatUserInfo(
            body = mergeWechatUserInfoBody
        ).enqueue(object : retrofit2.Callback<MergeWechatUserInfoResponse> {
            override fun onFailure(call: retrofit2.Call<MergeWechatUserInfoResponse>, t: Throwable) {
                failure(t)
            }

            override fun onResponse(
                call: retrofit2.Call<MergeWechatUserInfoResponse>,
                response: retrofit2.Response<MergeWechatUserInfoResponse>
            ) {
                response.body()?.let { body ->
                    if (body.code == UserCenterErrorCode.SUCCESS.code) {
                        success(body.response, body.code)
                    } else {
                        success(null, body.code)
                    }
                } ?: failure(ErrorFactory.unknownError())
            }

        })
    }

    /**
     * Fetches the profile for dimoID. Unlike the bind calls, an unsuccessful reply is a failure
     * here (unknownError), not a code passed to success.
     */
    fun getProfile(
        dimoID: String, success: (Profile?) -> Unit, failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService().getProfile(dimoID)
            .enqueue(object : retrofit2.Callback<UserInfoResponse> {
                override fun onFailure(call: retrofit2.Call<UserInfoResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<UserInfoResponse>, response: retrofit2.Response<UserInfoResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            val cResponse = it.response
                            success(cResponse.profile)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Signs in with the given auth. A transport error is replaced by loginFailure, so the original
     * throwable never reaches the caller.
     */
    fun loginWithAuth(
        auth: UserCenterAuth,
        success: (LoginProfile) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .signIn(
                auth = auth
            )
            .enqueue(object : retrofit2.Callback<LoginResponse> {
                override fun onFailure(call: retrofit2.Call<LoginResponse>, t: Throwable) {
                    failure(ErrorFactory.loginFailure())
                }

                override fun onResponse(
                    call: retrofit2.Call<LoginResponse>?,
                    response: retrofit2.Response<LoginResponse>,
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            val cResponse = it.response
                            success(cResponse.profile)
                        } else {
                            // An unsuccessful reply is split by HTTP status. 401 becomes
                            // authError, which marks rejected credentials. Every other case,
                            // including a 2xx whose body lacks isSuccess, becomes loginFailure.
                            if (response.code() == 401) {
                                failure(ErrorFactory.authError())
                            } else {
                                failure(
                                    ErrorFactory.loginFailure()
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Merges the account given by targetUserID and its token into dimoID through the
     * mergeWechatUser endpoint. It returns a LoginProfile on SUCCESS and (null, code) otherwise,
     * the same contract as the bind calls.
     */
    fun mergeAccount(dimoID: String, targetUserID: String, targetUserToken: String, success: (LoginProfile?, Int?) -> Unit, failure: (Throwable) -> Unit) {
        // 获取设备ID
        val context = UserCenterManager.getInstance().context
        val deviceId = context?.let { DeviceIdHelper.getDeviceId(it) }
        
        UserCenterServiceFactory.createService()
            .mergeWechatUser(
                dimoID,
                MergeWechatUserBody(
                    targetUserID = targetUserID, 
                    targetUserToken = targetUserToken,
                    deviceId = deviceId
                )
            ).enqueue(object : retrofit2.Callback<LoginResponse> {
                override fun onFailure(call: retrofit2.Call<LoginResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<LoginResponse>,
                    response: retrofit2.Response<LoginResponse>,
                ) {
                    response.body()?.let { body ->
                        if (body.code == UserCenterErrorCode.SUCCESS.code) {
                            success(body.response.profile, body.code)
                        } else {
                            success(null, body.code)
                        }
                    } ?: failure(ErrorFactory.unknownError())
                }
            })
    }

    /**
     * Builds the service with the caller's accessToken instead of the factory default and sends
     * version in the body. Any reply without code 0 fails.
     */
    fun migrateSync(
        dimoID: String, accessToken: String, version: Int, success: () -> Unit, failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService(token = accessToken)
            .migrateSyncService(dimoID, MigrateSyncServiceBody(version)).enqueue(
                object : retrofit2.Callback<MigrateSyncServiceResponse> {
                    override fun onFailure(
                        call: retrofit2.Call<MigrateSyncServiceResponse>, t: Throwable
                    ) {
                        failure(t)
                    }

                    override fun onResponse(
                        call: retrofit2.Call<MigrateSyncServiceResponse>,
                        response: retrofit2.Response<MigrateSyncServiceResponse>
                    ) {
                        response.body().let {
                            // Success is judged by a literal code 0, not by isSuccess or
                            // UserCenterErrorCode.SUCCESS. Any other code, or a null body, becomes
                            // unknownError.
                            if (it != null && it.code == 0) {
                                success()
                            } else {
                                failure(ErrorFactory.unknownError())
                            }
                        }
                    }
                })
    }

    /**
     * Reports one online OCR use. The payload is a map passed through SecretBodyFactory, so the
     * body that is sent is whatever that factory produces from the method name, time and nonce.
     */
    fun consumeOcr(
        dimoID: String,
        success: (OcrConsumeResult) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Whole seconds since the epoch, truncated by integer division. For example, 12_345_678 ms
        // gives 12_345.
        val timestamp = (System.currentTimeMillis() / 1000).toInt()
        // The range is inclusive at both ends, so the nonce always has exactly eight digits.
        val nonce = (10000000..99999999).random()
        val numbers = mapOf(
            "method" to "decrease-online",
            "timestamp" to timestamp,
            "nonce" to nonce
        )
        // toSecretBody receives the raw map. The key names and value types here (a String method,
        // Int timestamp and Int nonce) are what it gets to work with.
        val secretBody = SecretBodyFactory.toSecretBody(numbers)
        UserCenterServiceFactory.createService()
            .reportOcrConsumption(dimoID, secretBody)
            .enqueue(object : retrofit2.Callback<OcrConsumeResultResponse> {
                override fun onFailure(call: retrofit2.Call<OcrConsumeResultResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<OcrConsumeResultResponse>,
                    response: retrofit2.Response<OcrConsumeResultResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            success(it.response)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Checks whether online OCR may be used now. success(false) means the server denies it.
     * success(true) means it is allowed and not expired. An expired token is a failure, not
     * success(false).
     */
    fun fetchOcrToken(
        dimoID: String,
        success: (allow: Boolean) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .getOnlineOcrToken(dimoID)
            .enqueue(object : retrofit2.Callback<OcrTokenResponse> {
                override fun onFailure(call: retrofit2.Call<OcrTokenResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<OcrTokenResponse>, response: retrofit2.Response<OcrTokenResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            val ocrToken = it.response.ocrToken
                            // Because let is inline, this return leaves onResponse itself, so a
                            // denied token never reaches the expiry check.
                            if (!ocrToken.allow) {
                                success(false)
                                return
                            }
                            // expire is compared in whole seconds and must be strictly later than
                            // now. With time 1000, an expire of 1001 gives success(true), while
                            // 1000 already gives expiredError.
                            val time = System.currentTimeMillis() / 1000
                            if (ocrToken.expire.toLong() > time) {
                                success(true)
                            } else {
                                failure(ErrorFactory.expiredError())
                            }
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Logs in with a phone body. Network errors become loginFailure. Every reply that is not
     * SUCCESS becomes verificationError, including a null body, where it?.code is null and falls
     * to else.
     */
    fun loginWithPhone(
        phoneLoginBody: PhoneLoginBody,
        success: (LoginProfile) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .phoneLogin(phoneLoginBody)
            .enqueue(object : retrofit2.Callback<LoginResponse> {
                override fun onFailure(call: retrofit2.Call<LoginResponse>, t: Throwable) {
                    failure(ErrorFactory.loginFailure())
                }

                override fun onResponse(
                    call: retrofit2.Call<LoginResponse>, response: retrofit2.Response<LoginResponse>
                ) {
                    response.body().let {
                        when (it?.code) {
                            UserCenterErrorCode.SUCCESS.code -> {
                                success(it.response.profile)
                            }

                            // This branch and the else branch produce the same error. Giving this
                            // code a distinct message means changing only this branch.
                            UserCenterErrorCode.VERIFICATION_CODE_ERROR.code -> {
                                failure(ErrorFactory.verificationError())
                            }

                            else -> {
                                failure(ErrorFactory.verificationError())
                            }
                        }
                    }
                }
            })
    }

    /**
     * Creates an Alipay order for productId and hands back only the orderInfo string from the
     * reply. Any unsuccessful reply is unknownError.
     */
    fun createAlipayPreorder(
        dimoID: String, productId: String, success: (String) -> Unit, failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .createAlipayPreorder(dimoID, PreorderBody(productId = productId))
            .enqueue(object : retrofit2.Callback<AlipayPreorderResponse> {
                override fun onFailure(call: retrofit2.Call<AlipayPreorderResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<AlipayPreorderResponse>,
                    response: retrofit2.Response<AlipayPreorderResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            val cResponse = it.response
                            success(cResponse.orderInfo)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Works like the Alipay call, but returns the preorder string of the Oppo reply.
     */
    fun createOppoPreorder(
        dimoID: String, productId: String, success: (String) -> Unit, failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .createOppoPreorder(dimoID, PreorderBody(productId = productId))
            .enqueue(object : retrofit2.Callback<OppoPreorderResponse> {
                override fun onFailure(call: retrofit2.Call<OppoPreorderResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<OppoPreorderResponse>,
                    response: retrofit2.Response<OppoPreorderResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            val cResponse = it.response
                            success(cResponse.preorder)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Follows the same pattern, but passes the whole response object on as a WechatPreorder
     * instead of a single string.
     */
    fun createWechatPreorder(
        dimoID: String, productId: String, success: (WechatPreorder) -> Unit, failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .createWechatPreorder(dimoID, PreorderBody(productId = productId))
            .enqueue(object : retrofit2.Callback<WechatPreorderResponse> {
                override fun onFailure(call: retrofit2.Call<WechatPreorderResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<WechatPreorderResponse>,
                    response: retrofit2.Response<WechatPreorderResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            success(it.response)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Redeems a code. Unlike the other calls, it needs a context up front and fails with
     * unknownError when there is none, because the context is passed to RedeemClient and used for
     * the redeem error messages.
     */
    fun redeemCode(
        accessToken: String, code: String, success: (Profile) -> Unit, failure: (Throwable) -> Unit
    ) {
        val context = UserCenterManager.getInstance().context
        if (context == null) {
            failure(ErrorFactory.unknownError())
            return
        }
        // 获取设备ID
        val deviceId = DeviceIdHelper.getDeviceId(context)
        // 获取公共请求头
        val headers = UserAgentInterceptor.getHeaders().toMutableMap()
        // Auth headers are added after the common ones, so for any key present in both maps the
        // auth value wins.
        val authHeaders = AuthInterceptor.authHeaders(accessToken)
        headers.putAll(authHeaders)
        // RedeemClient.redeem prepares the request. In its success callback it hands over an
        // OkHttp request, which this code runs itself, ignoring the other two values.
        RedeemClient.redeem(
            context = context,
            code = code,
            deviceID = deviceId,
            headers = headers,
            success = { request, _, _ ->
                // 真实请求
                val okHttpClient = OkHttpClient()
                val call = okHttpClient.newCall(request)
                call.enqueue(object : okhttp3.Callback {
                    override fun onFailure(call: okhttp3.Call, e: IOException) {
                        failure(e)
                    }

                    // The HTTP status is not checked: any non-null body goes to parsing, and only
                    // a missing body or a parse problem ends in the invalid-code message.
                    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                        // string() reads and closes the body, so it can be read only once.
                        val body = response.body?.string()
                        if (body != null) {
                            try {
                                // The Gson instance registers SecretDeserializer for Profile, so
                                // the profile field is read through that adapter rather than by
                                // plain field mapping.
                                val gson = GsonBuilder()
                                    .registerTypeAdapter(Profile::class.java, SecretDeserializer())
                                    .create()
                                val userInfoResponse = gson.fromJson(body, UserInfoResponse::class.java)
                                val profile = userInfoResponse.response.profile
                                success(profile)
                            } catch (e: Exception) {
                                // Any exception in the try block ends here as the invalid-code
                                // message. That includes a parse error, a null response or profile
                                // hit while reading the fields, and an exception thrown by the
                                // success callback.
                                failure(Throwable(RedeemError.CODE_INVALID.getMessage(context)))
                            }
                        } else {
                            failure(Throwable(RedeemError.CODE_INVALID.getMessage(context)))
                        }
                    }
                })
            },
            failure = { e, error ->
                when (error) {
                    // CODE_INVALID keeps the throwable from RedeemClient. SIGN_INVALID maps to
                    // noTrustError, and every other RedeemError maps to networkError.
                    RedeemError.CODE_INVALID -> failure(e)
                    RedeemError.SIGN_INVALID -> failure(ErrorFactory.noTrustError())
                    else -> failure(ErrorFactory.networkError())
                }
            }
        )
    }

    /**
     * Uses the same request and result handling as uploadProfile; only the service is built with
     * the given token instead of the factory default.
     */
    fun uploadProfileWithToken(
        dimoID: String,
        token: String,
        uploadProfileBody: UploadProfileBody,
        success: (Profile) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // 使用传入的token创建服务
        UserCenterServiceFactory.createService(token = token)
            .updateProfile(dimoID, uploadProfileBody)
            .enqueue(object : retrofit2.Callback<UserInfoResponse> {
                override fun onFailure(call: retrofit2.Call<UserInfoResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<UserInfoResponse>?, response: retrofit2.Response<UserInfoResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            success(it.response.profile)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Requests an SMS. Network errors and unrecognized replies both become
     * accessVerificationFailure. Only PHONE_IS_ERROR and PHONE_IS_LIMIT get their own errors.
     */
    fun sendSms(sendSmsBody: SendSmsBody, success: () -> Unit, failure: (Throwable) -> Unit) {
        UserCenterServiceFactory.createService()
            .sendSms(sendSmsBody)
            .enqueue(object : retrofit2.Callback<SendSmsResponse> {
                override fun onFailure(call: retrofit2.Call<SendSmsResponse>, t: Throwable) {
                    failure(ErrorFactory.accessVerificationFailure())
                }

                override fun onResponse(
                    call: retrofit2.Call<SendSmsResponse>, response: retrofit2.Response<SendSmsResponse>
                ) {
                    // With run and this?.code, a null body goes to the else branch instead of
                    // throwing.
                    response.body().run {
                        when (this?.code) {
                            UserCenterErrorCode.SUCCESS.code -> {
                                success()
                            }

                            UserCenterErrorCode.PHONE_IS_ERROR.code -> {
                                failure(ErrorFactory.phoneError())
                            }

                            UserCenterErrorCode.PHONE_IS_LIMIT.code -> {
                                failure(ErrorFactory.phoneLimitError())
                            }

                            else -> {
                                failure(ErrorFactory.accessVerificationFailure())
                            }
                        }
                    }
                }
            })
    }

    /**
     * Creates a subscription agreement for productId and returns its page URL and agreementId.
     * That agreementId is the kind of value getAgreementPayState takes. An unsuccessful reply is
     * unknownError.
     */
    fun getSubscriptionAgreement(
        dimoID: String,
        productId: String,
        success: (pageUrl: String, agreementId: String) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .createSubscriptionAgreement(dimoID, SubscriptionAgreementBody(productId))
            .enqueue(object : retrofit2.Callback<SubscriptionAgreementResponse> {
                override fun onFailure(call: retrofit2.Call<SubscriptionAgreementResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<SubscriptionAgreementResponse>,
                    response: retrofit2.Response<SubscriptionAgreementResponse>
                ) {
                    response.body().let { body ->
                        if (body != null && body.isSuccess) {
                            val agr = body.response
                            success(agr.pageURL, agr.agreementId)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }
            })
    }

    /**
     * Unbinds the NEW_WECHAT login way, taken here from WechatVersion.raw rather than
     * WechatLoginType.rawValue as in bindWechat. Reply handling matches bindPhone: (profile, code)
     * on SUCCESS, (null, code) otherwise.
     */
    fun unbindLoginWay(
        dimoID: String, success: (Profile?, Int?) -> Unit, failure: (Throwable) -> Unit
    ) {
        // 获取设备ID
        val context = UserCenterManager.getInstance().context
        val deviceId = context?.let { DeviceIdHelper.getDeviceId(it) }

        val body = UnbindingLoginWayBody(loginWay = WechatVersion.NEW_WECHAT.raw, deviceID = deviceId)
        UserCenterServiceFactory.createService().unbindLoginWay(dimoID, body).enqueue(
            object : retrofit2.Callback<UserInfoResponse> {
                override fun onFailure(call: retrofit2.Call<UserInfoResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<UserInfoResponse>, response: retrofit2.Response<UserInfoResponse>
                ) {
                    response.body()?.let { body ->
                        if (body.code == UserCenterErrorCode.SUCCESS.code) {
                            success(body.response.profile, body.code)
                        } else {
                            success(null, body.code)
                        }
                    } ?: failure(ErrorFactory.unknownError())
                }
            })
    }

    /**
     * Updates the profile using the factory's default service. success receives the profile from
     * the reply, and any unsuccessful reply is unknownError.
     */
    fun uploadProfile(
        dimoID: String,
        uploadProfileBody: UploadProfileBody,
        success: (Profile) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        UserCenterServiceFactory.createService()
            .updateProfile(dimoID, uploadProfileBody)
            .enqueue(object : retrofit2.Callback<UserInfoResponse> {
                override fun onFailure(call: retrofit2.Call<UserInfoResponse>, t: Throwable) {
                    failure(t)
                }

                override fun onResponse(
                    call: retrofit2.Call<UserInfoResponse>?, response: retrofit2.Response<UserInfoResponse>
                ) {
                    response.body().let {
                        if (it != null && it.isSuccess) {
                            success(it.response.profile)
                        } else {
                            failure(ErrorFactory.unknownError())
                        }
                    }
                }

            })
    }

    /**
     * Builds Throwables whose message is a localized string. Each method reads the context at call
     * time. If UserCenterManager has none, the message is simply null, and no exception is thrown.
     */
    object ErrorFactory {
        /**
         * redeemCode raises this for every RedeemError except CODE_INVALID and SIGN_INVALID.
         */
        fun networkError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.usercenter_network_error)
            return Throwable(message)
        }

        /**
         * Only loginWithAuth raises this, and only when the HTTP status is 401.
         */
        fun authError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.error_auth)
            return Throwable(message)
        }

        /**
         * The general fallback for missing bodies and unsuccessful replies in most calls, and for
         * a missing context in redeemCode.
         */
        fun unknownError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.error_unknow)
            return Throwable(message)
        }

        /**
         * Only fetchOcrToken raises this, when the token's expire time is not strictly later than
         * the current second.
         */
        fun expiredError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.error_expire)
            return Throwable(message)
        }

        /**
         * Both login calls raise this for transport errors. loginWithAuth also raises it for any
         * unsuccessful reply that is not a 401.
         */
        fun loginFailure(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.login_failure)
            return Throwable(message)
        }

        /**
         * Only redeemCode raises this, for RedeemError.SIGN_INVALID.
         */
        fun noTrustError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.error_no_trust)
            return Throwable(message)
        }

        /**
         * sendSms raises this for transport errors and for any code other than SUCCESS,
         * PHONE_IS_ERROR or PHONE_IS_LIMIT.
         */
        fun accessVerificationFailure(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.access_verification_failure)
            return Throwable(message)
        }

        /**
         * loginWithPhone raises this for any reply that is not SUCCESS, including a missing body.
         */
        fun verificationError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.verification_error_toast_tip)
            return Throwable(message)
        }

        /**
         * Only sendSms raises this, for PHONE_IS_ERROR.
         */
        fun phoneError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.phone_error_toast_tip)
            return Throwable(message)
        }

        /**
         * Only sendSms raises this, for PHONE_IS_LIMIT.
         */
        fun phoneLimitError(): Throwable {
            val context = UserCenterManager.getInstance().context
            val message = context?.getString(R.string.phone_is_limit_error_toast_tip)
            return Throwable(message)
        }
    }
}
