/*
 * Adds the login entry points to UserCenter; each sends one asynchronous request and reports back
 * only through the callbacks it is given. Mobile-auth, phone, Google and Apple logins pass the
 * LoginResult to completePhoneLogin or completeLogin. Those either finish the login or pass the
 * result to register when the profile is not yet initialised. Finishing always runs handleLogin
 * first, then an IM login when an IM signature is present, then success with the uid. initSelf
 * sends SelfInitInfo with an explicit token and finishes the same way, and loginWithDimo finishes
 * directly without any register path.
 */
package com.talribex.community.usercenter

import com.google.gson.Gson
import com.talribex.community.im.DomoIMManager
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AppleIdAuthBody
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.GoogleAuthBody
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.LoginWithDimoBody
import com.talribex.community.service.model.LoginWithPhoneBody
import com.talribex.community.service.model.MobileAuthBody
import com.talribex.community.service.model.PhoneLoginPreset
import com.talribex.community.service.model.PhoneValidErrorCode
import com.talribex.community.service.model.SelfInitInfo
import com.talribex.community.service.model.SelfInitInfoErrorCode
import com.talribex.community.usercenter.model.LoginWay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Transport errors reach failure unchanged; a response whose body did not parse, such as a non-2xx
 * status, also goes to failure.
 */
fun UserCenter.loginWithMobileAuth(
    mobileAuthToken: String,
    success: (uid: Int) -> Unit,
    register: (loginResult: LoginResult) -> Unit,
    failure: (error: Throwable) -> Unit
) {
    UserApiProvider.instance.getUserService()
        .mobileAuth(MobileAuthBody(mobileAuthToken))
        .enqueue(object : Callback<DomoResult<LoginResult>> {
            override fun onResponse(
                call: Call<DomoResult<LoginResult>>,
                response: Response<DomoResult<LoginResult>>
            ) {
                val res = response.body()
                if (res == null) {
                    failure(Throwable("Cannot parse data, response: $response"))
                    return
                }
                completePhoneLogin(res.data, LoginWay.MOBILE_AUTH, success, register)
            }

            override fun onFailure(call: Call<DomoResult<LoginResult>>, t: Throwable) {
                failure(t)
            }
        })
}

/**
 * failure receives a PhoneValidErrorCode only when the error body parses as DomoCodeResult and
 * PhoneValidErrorCode.from maps its code to a non-null value; every other error passes null.
 */
fun UserCenter.loginWithPhone(
    areaCode: String,
    phone: String,
    code: String,
    preset: PhoneLoginPreset?,
    success: (uid: Int) -> Unit,
    register: (loginResult: LoginResult) -> Unit,
    failure: (error: Throwable, error_code: PhoneValidErrorCode?) -> Unit
) {
    UserApiProvider.instance.getUserService()
        .phoneLogin(LoginWithPhoneBody(areaCode, phone, code, preset))
        .enqueue(object : Callback<DomoResult<LoginResult>> {
            override fun onResponse(
                call: Call<DomoResult<LoginResult>>,
                response: Response<DomoResult<LoginResult>>
            ) {
                val res = response.body()
                if (res == null) {
                    try {
                        // A parse exception here is only printed and falls through to the generic
                        // failure call below.
                        response.errorBody()?.let {
                            PhoneValidErrorCode.from(
                                Gson().fromJson(
                                    it.charStream(),
                                    DomoCodeResult::class.java
                                )?.code
                            )
                                ?.let { errorCode ->
                                    failure(
                                        Throwable("Cannot parse data, response: $response"),
                                        errorCode
                                    )
                                    // let is inline, so this returns from onResponse itself and
                                    // skips the generic failure call below.
                                    return
                                }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    failure(Throwable("Cannot parse data, response: $response"), null)
                    return
                }
                completePhoneLogin(res.data, LoginWay.PHONE, success, register)
            }

            override fun onFailure(call: Call<DomoResult<LoginResult>>, t: Throwable) {
                failure(t, null)
            }
        })
}

/**
 * Uses completeLogin, which does not require a phone number, and the error code given to failure
 * is always null.
 */
fun UserCenter.loginWithGoogle(
    googleAuthBody: GoogleAuthBody,
    success: (uid: Int) -> Unit,
    register: (loginResult: LoginResult) -> Unit,
    failure: (error: Throwable, error_code: PhoneValidErrorCode?) -> Unit
) {
    UserApiProvider.instance.getUserService().googleAuth(googleAuthBody)
        .enqueue(object : Callback<DomoResult<LoginResult>> {
            override fun onResponse(
                call: Call<DomoResult<LoginResult>>,
                response: Response<DomoResult<LoginResult>>
            ) {
                val res = response.body()
                if (res == null) {
                    failure(Throwable("Cannot parse data, response: $response"), null)
                    return
                }
                completeLogin(res.data, LoginWay.GOOGLE, success, register)
            }

            override fun onFailure(call: Call<DomoResult<LoginResult>>, t: Throwable) {
                failure(t, null)
            }
        })
}

/**
 * Same flow as loginWithGoogle, with the Apple body and LoginWay.APPLE_ID; failure never receives
 * an error code.
 */
fun UserCenter.loginWithApple(
    appleAuthBody: AppleIdAuthBody,
    success: (uid: Int) -> Unit,
    register: (loginResult: LoginResult) -> Unit,
    failure: (error: Throwable, error_code: PhoneValidErrorCode?) -> Unit
) {
    UserApiProvider.instance.getUserService().appleIdAuth(appleAuthBody)
        .enqueue(object : Callback<DomoResult<LoginResult>> {
            override fun onResponse(
                call: Call<DomoResult<LoginResult>>,
                response: Response<DomoResult<LoginResult>>
            ) {
                val res = response.body()
                if (res == null) {
                    failure(Throwable("Cannot parse data, response: $response"), null)
                    return
                }
                completeLogin(res.data, LoginWay.APPLE_ID, success, register)
            }

            override fun onFailure(call: Call<DomoResult<LoginResult>>, t: Throwable) {
                failure(t, null)
            }
        })
}

/**
 * Finishes the login for any non-null data without checking initedInfo, which is why there is no
 * register callback.
 */
fun UserCenter.loginWithDimo(
    dimoId: String,
    dimoToken: String,
    success: () -> Unit,
    failure: (error: Throwable) -> Unit
) {
    UserApiProvider.instance.getUserService()
        .dimoPhoneLogin(LoginWithDimoBody(dimoId.toIntOrNull() ?: 0, dimoToken))
        .enqueue(object : Callback<DomoResult<LoginResult>> {
            override fun onResponse(
                call: Call<DomoResult<LoginResult>>,
                response: Response<DomoResult<LoginResult>>
            ) {
                // A null body and a body with null data both count as failure here, while the
                // other logins check only the body.
                val res = response.body()?.data
                if (res == null) {
                    failure(Throwable("Cannot parse data, response: $response"))
                    return
                }
                // Same order as completeLogin: handleLogin, then the IM login when a signature
                // exists, then success.
                handleLogin(res, LoginWay.DIMO)
                res.imUserSig?.let { DomoIMManager.login(res.uid, it) }
                success()
            }

            override fun onFailure(call: Call<DomoResult<LoginResult>>, t: Throwable) {
                failure(t)
            }
        })
}

/**
 * Builds the service from the given token instead of using UserApiProvider. The callback is given
 * every SelfInitInfoErrorCode value, and failure receives whatever errorCode onError is called
 * with, which may be null. errorBody and httpErrorCode are dropped.
 */
fun UserCenter.initSelf(
    token: String,
    params: SelfInitInfo,
    loginWay: LoginWay,
    success: (uid: Int) -> Unit,
    failure: (error: Throwable, error_code: SelfInitInfoErrorCode?) -> Unit
) {
    DomoServiceProvider.domoService(token).initSelfInfo(params)
        .enqueue(object : DomoResultApiCallback<LoginResult, SelfInitInfoErrorCode>(
            SelfInitInfoErrorCode.values()
        ) {
            override fun onError(
                t: Throwable,
                errorCode: SelfInitInfoErrorCode?,
                errorBody: Map<String, Any?>?,
                httpErrorCode: Int?
            ) {
                failure(t, errorCode)
            }

            // Finishes with the caller's loginWay and does not check initedInfo, since this call
            // is itself the profile initialisation.
            override fun onSuccess(body: DomoResult<LoginResult>) {
                handleLogin(body.data, loginWay)
                body.data.imUserSig?.let { DomoIMManager.login(body.data.uid, it) }
                success(body.data.uid)
            }

        })
}

/**
 * Finishes the login only when initedInfo is true; otherwise register receives the full
 * LoginResult, and none of handleLogin, the IM login or success run.
 */
private fun UserCenter.completeLogin(
    loginResult: LoginResult,
    loginWay: LoginWay,
    success: (uid: Int) -> Unit,
    register: (loginResult: LoginResult) -> Unit
) {
    if (loginResult.initedInfo) {
        handleLogin(loginResult, loginWay)
        loginResult.imUserSig?.let { DomoIMManager.login(loginResult.uid, it) }
        success(loginResult.uid)
    } else {
        // require baseinfo init
        register(loginResult)
    }
}

/**
 * Stricter than completeLogin: a result with initedInfo true but a null phone still goes to
 * register. For example, initedInfo=true with phone=null leads to register, not success.
 */
private fun UserCenter.completePhoneLogin(
    loginResult: LoginResult,
    loginWay: LoginWay,
    success: (uid: Int) -> Unit,
    register: (loginResult: LoginResult) -> Unit) {
    if (loginResult.initedInfo && loginResult.phone != null) {
        handleLogin(loginResult, loginWay)
        loginResult.imUserSig?.let { DomoIMManager.login(loginResult.uid, it) }
        success(loginResult.uid)
    } else {
        // require baseinfo init
        register(loginResult)
    }
}
