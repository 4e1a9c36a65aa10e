/*
 * Exposes one asynchronous function per account, SMS, avatar or comment request. Each function
 * builds a Retrofit call from DomoServiceProvider or UserApiProvider, enqueues it and returns at
 * once. Each request has a private or public callback class that extends DomoCodeApiCallback when
 * only a status matters, or DomoResultApiCallback when a payload comes back, and turns onSuccess
 * into the success lambda. Each callback passes its enum's values() so the base class can match
 * server codes, and its onError forwards only the Throwable and the matched code, dropping
 * errorBody and the HTTP status.
 */
package com.talribex.community.service

import com.talribex.community.service.model.AvatarMall
import com.talribex.community.service.model.BindPhoneBody
import com.talribex.community.service.model.Comment
import com.talribex.community.service.model.CommentCreate
import com.talribex.community.service.model.CreateCommentErrorCode
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PhoneValidErrorCode
import com.talribex.community.service.model.Profile
import com.talribex.community.service.model.RebindingCode
import com.talribex.community.service.model.SMSErrorCode
import com.talribex.community.service.model.SaveAvatarErrorCode
import com.talribex.community.service.model.SaveAvatarIn
import com.talribex.community.service.model.SendSMSBody
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.model.CancelAccountBody
import com.talribex.community.usercenter.model.CancelAccountReason
import com.talribex.community.usercenter.model.CancelAccountTokenBody
import com.talribex.community.usercenter.model.CancelAccountTokenResult

object DomoApiClient {

    /**
     * Requests a phone-binding code from the domo service; a failure carries a RebindingCode only
     * when the server's code equals one of its raw values.
     */
    fun sendSms(body: SendSMSBody, success: () -> Unit, failure: (Throwable, RebindingCode?) -> Unit) {
        val call = DomoServiceProvider.domoService().sendBindPhoneCode(body)
        call.enqueue(RebindingCallback(success, failure, RebindingCode.values()))
    }

    /**
     * Follows the same flow as sendSms, but calls sendLoginCode and maps failures against
     * SMSErrorCode.
     */
    fun sendSmsV2(body: SendSMSBodyV2, success: () -> Unit, failure: (Throwable, SMSErrorCode?) -> Unit) {
        val call = DomoServiceProvider.domoService().sendLoginCode(body)
        call.enqueue(SendSmsV2Callback(success, failure, SMSErrorCode.values()))
    }

    /**
     * Takes no body and enqueues the user service's sendCancelAccountCode call; success gets no
     * data, and failures are mapped against SMSErrorCode.
     */
    fun requestSmsStatus(success: () -> Unit, failure: (Throwable, SMSErrorCode?) -> Unit) {
        val call = UserApiProvider.userService().sendCancelAccountCode()
        call.enqueue(SendSmsCallback(success, failure, SMSErrorCode.values()))
    }

    /**
     * Packs the three strings into a BindPhoneBody in area code, phone, code order; on success the
     * caller gets the Profile from the result's data.
     */
    fun bindPhone(areaCode: String, phone: String, code: String, success: (Profile) -> Unit, failure: (Throwable, PhoneValidErrorCode?) -> Unit) {
        val call = UserApiProvider.userService().bindPhone(BindPhoneBody(areaCode, phone, code))
        call.enqueue(BindPhoneCallback(success, failure, PhoneValidErrorCode.values()))
    }

    /**
     * Exchanges a verification code for a cancel-account token; the callback unwraps the result,
     * so success receives only the token string.
     */
    fun fetchCancelAccountToken(code: String, success: (String) -> Unit, failure: (Throwable, PhoneValidErrorCode?) -> Unit) {
        val call = UserApiProvider.userService().cancelAccountToken(CancelAccountTokenBody(code))
        call.enqueue(CancelAccountTokenCallback(success, failure, PhoneValidErrorCode.values()))
    }

    /**
     * Sends the token unchanged, together with the reason, in a CancelAccountBody; success gets no
     * data, and failures map against PhoneValidErrorCode, as in the token request.
     */
    fun cancelAccount(
        cancelAccountToken: String,
        reason: CancelAccountReason,
        success: () -> Unit,
        failure: (Throwable, PhoneValidErrorCode?) -> Unit
    ) {
        val call = UserApiProvider.userService()
            .cancelAccount(CancelAccountBody(cancelAccountToken, reason))
        call.enqueue(CancelAccountCallback(success, failure, PhoneValidErrorCode.values()))
    }

    /**
     * Posts the avatar through the domo service; success receives the AvatarMall from the result's
     * data.
     */
    fun saveAvatar(body: SaveAvatarIn,
        success: (AvatarMall) -> Unit,
        failure: (Throwable, SaveAvatarErrorCode?) -> Unit
    ) {
        val call = DomoServiceProvider.domoService().saveAvatar(body)
        call.enqueue(SaveAvatarCallback(success, failure, SaveAvatarErrorCode.values()))
    }

    /**
     * Posts the new comment; success receives the Comment that the server returns in data.
     */
    fun createComment(
        commentCreate: CommentCreate,
        success: (Comment) -> Unit,
        failure: (Throwable, CreateCommentErrorCode?) -> Unit
    ) {
        val call = DomoServiceProvider.domoService().createComment(commentCreate)
        call.enqueue(CreateCommentCallback(success, failure, CreateCommentErrorCode.values()))
    }

    /**
     * Status-only callback: onSuccess ignores the DomoCodeResult, and onError discards errorBody
     * and httpErrorCode, so callers cannot tell the HTTP status from a null code.
     */
    private class SendSmsCallback(
        private val success: () -> Unit, private val failure: (Throwable, SMSErrorCode?
    ) -> Unit, codes: Array<SMSErrorCode>
    ) : DomoCodeApiCallback<SMSErrorCode>(codes) {
        override fun onSuccess(body: DomoCodeResult) {
            success()
        }

        override fun onError(t: Throwable, errorCode: SMSErrorCode?, errorBody: Map<String, *>?, httpErrorCode: Int?) {
            failure(t, errorCode)
        }

    }

    /**
     * Same shape as SendSmsCallback; sendSmsV2 uses it for the login-code request.
     */
    private class SendSmsV2Callback(
        private val success: () -> Unit, private val failure: (Throwable, SMSErrorCode?
    ) -> Unit, codes: Array<SMSErrorCode>
    ) : DomoCodeApiCallback<SMSErrorCode>(codes) {
        override fun onSuccess(body: DomoCodeResult) {
            success()
        }

        override fun onError(t: Throwable, errorCode: SMSErrorCode?, errorBody: Map<String, *>?, httpErrorCode: Int?) {
            failure(t, errorCode)
        }

    }

    /**
     * Forwards to the sendSms lambdas; a null RebindingCode means a transport failure, an
     * unreadable error or a server code that is not listed.
     */
    private class RebindingCallback(
        private val success: () -> Unit, private val failure: (Throwable, RebindingCode?
    ) -> Unit, codes: Array<RebindingCode>
    ) : DomoCodeApiCallback<RebindingCode>(codes) {
        override fun onSuccess(body: DomoCodeResult) {
            success()
        }

        override fun onError(
            t: Throwable,
            errorCode: RebindingCode?,
            errorBody: Map<String, *>?,
            httpErrorCode: Int?
        ) {
            failure(t, errorCode)
        }
    }

    /**
     * Unwraps the DomoResult so success sees the Profile itself rather than the envelope.
     */
    private class BindPhoneCallback(
        private val success: (Profile) -> Unit,
        private val failure: (Throwable, PhoneValidErrorCode?) -> Unit, codes: Array<PhoneValidErrorCode>
    ) : DomoResultApiCallback<Profile, PhoneValidErrorCode>(codes) {

        override fun onSuccess(body: DomoResult<Profile>) {
            success(body.data)
        }

        override fun onError(
            t: Throwable,
            errorCode: PhoneValidErrorCode?,
            errorBody: Map<String, *>?,
            httpErrorCode: Int?
        ) {
            failure(t, errorCode)
        }
    }

    /**
     * Success sees only the cancelAccountToken field, not the whole CancelAccountTokenResult.
     */
    private class CancelAccountTokenCallback(
        private val success: (String) -> Unit,
        private val failure: (Throwable, PhoneValidErrorCode?) -> Unit, codes: Array<PhoneValidErrorCode>
    ) : DomoResultApiCallback<CancelAccountTokenResult, PhoneValidErrorCode>(codes) {

        override fun onSuccess(body: DomoResult<CancelAccountTokenResult>) {
            success(body.data.cancelAccountToken)
        }

        override fun onError(
            t: Throwable,
            errorCode: PhoneValidErrorCode?,
            errorBody: Map<String, *>?,
            httpErrorCode: Int?
        ) {
            failure(t, errorCode)
        }
    }

    /**
     * Status-only callback for cancelAccount; success carries nothing from the DomoCodeResult.
     */
    private class CancelAccountCallback(
        private val success: () -> Unit,
        private val failure: (Throwable, PhoneValidErrorCode?) -> Unit, codes: Array<PhoneValidErrorCode>
    ) : DomoCodeApiCallback<PhoneValidErrorCode>(codes) {
        override fun onSuccess(body: DomoCodeResult) {
            success()
        }

        override fun onError(
            t: Throwable,
            errorCode: PhoneValidErrorCode?,
            errorBody: Map<String, *>?,
            httpErrorCode: Int?
        ) {
            failure(t, errorCode)
        }
    }

    /**
     * Unlike the other callbacks, this class is public, so code outside DomoApiClient can build it
     * directly; it unwraps the AvatarMall from data.
     */
    class SaveAvatarCallback(
        private val success: (AvatarMall) -> Unit,
        private val failure: (Throwable, SaveAvatarErrorCode?) -> Unit, codes: Array<SaveAvatarErrorCode>
    ) : DomoResultApiCallback<AvatarMall, SaveAvatarErrorCode>(codes) {
        override fun onSuccess(body: DomoResult<AvatarMall>) {
            success(body.data)
        }

        override fun onError(
            t: Throwable,
            errorCode: SaveAvatarErrorCode?,
            errorBody: Map<String, *>?,
            httpErrorCode: Int?
        ) {
            failure(t, errorCode)
        }
    }

    /**
     * Unwraps the created Comment from data; failures are mapped against CreateCommentErrorCode.
     */
    private class CreateCommentCallback(
        private val success: (Comment) -> Unit,
        private val failure: (Throwable, CreateCommentErrorCode?) -> Unit, codes: Array<CreateCommentErrorCode>
    ) : DomoResultApiCallback<Comment, CreateCommentErrorCode>(codes) {

        override fun onSuccess(body: DomoResult<Comment>) {
            success(body.data)
        }

        override fun onError(
            t: Throwable,
            errorCode: CreateCommentErrorCode?,
            errorBody: Map<String, *>?,
            httpErrorCode: Int?
        ) {
            failure(t, errorCode)
        }
    }
}
