/*
 * Keeps one in-memory User, read from UserDataStorage at setup and written back after each change,
 * and routes sign-in, profile, binding, OCR quota, redeem and payment calls through
 * UserCenterService. Sign-in and registration go through setUser, which stores the user, sends a
 * local user-changed broadcast and tells the delegate, while profile and quota changes save and
 * send a userinfo-changed broadcast. Calls built on withUser fail at once with an auth error and
 * send no request while signed out. Saving and broadcasting are skipped until setup has supplied a
 * context.
 */
package sh.tyy.dalvotia.usercenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Date
import service.ServiceHost
import service.ServiceType
import sh.tyy.dalvotia.trdsdk.FeedbackManager
import sh.tyy.dalvotia.usercenter.redeem.RedeemConfig
import sh.tyy.dalvotia.usercenter.model.EnterType
import sh.tyy.dalvotia.usercenter.model.Gender
import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform
import sh.tyy.dalvotia.usercenter.model.User
import sh.tyy.dalvotia.usercenter.model.VIPType
import sh.tyy.dalvotia.usercenter.service.UserCenterErrorCode
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import sh.tyy.dalvotia.usercenter.service.UserCenterService.ErrorFactory
import sh.tyy.dalvotia.usercenter.service.model.LoginProfile
import sh.tyy.dalvotia.usercenter.service.model.PhoneLoginBody
import sh.tyy.dalvotia.usercenter.service.model.Profile
import sh.tyy.dalvotia.usercenter.service.model.UploadProfileBody
import sh.tyy.dalvotia.usercenter.service.model.UserCenterAuth
import sh.tyy.dalvotia.usercenter.service.model.WechatPreorder

/**
 * The signed-in user of the book-notes side: sign-in, the stored user, VIP and OCR quota, payments
 * and the hooks that the app's delegate (dalvotia.app.UserCenterWrapper) receives. The app
 * registers its context and delegate with setup at start.
 */
object UserCenterManager {

    /**
     * The app-side hooks; each call goes through the nullable delegate, so a hook is simply
     * skipped while none is registered.
     */
    interface UserCenterDelegate {
        fun onLogout()
        fun getPendingState(): RegisterMode
        fun onLoginFailed(listener: ProfileCallback)
        fun onLoginSuccess(listener: ProfileCallback)
        fun onReset()
        fun onUserUpdated(user: User)
        fun onPrivacyTapped()
        fun onLoginEntered(enterType: EnterType)
        fun onEnterPage(enterType: EnterType)
        fun onNeedLogin()
        fun onAgreementChanged(ret: Boolean)
        fun isLoginRequired(): Boolean
        fun onRegistered(dimoID: String, rewardVipDays: Int?)
        fun onDimoIdSaved(dimoID: String)
        fun onShimoIdChanged(dimoID: String)
        fun onContextAttached(context: Context)
        fun onThirdPartyLogin(loginPlatfrom: ThirdPartPlatform)
        fun onPageChanged(wechatType: RegisterMode)
        fun onOpenLoginPage()
        fun onRefreshed()
        fun onLoadingChanged(requesting: Boolean)
        fun onUserInfoChanged()
        fun onRefreshRequest()
    }

    /** The reports of the phone screens, handed on to the delegate. */
    object LoginEvents {
        /**
         * Each report maps to a differently named hook: entering login to onLoginEntered, a
         * finished binding to onRefreshed, a changed binding to onOpenLoginPage.
         */
        fun enterLogin(entry: EnterType) { delegate?.onLoginEntered(entry) }
        fun onBindingSuccess() { delegate?.onRefreshed() }
        fun onChangeBindingSuccess() { delegate?.onOpenLoginPage() }
    }

    private const val STORAGE_KEY = "sh.tyy.dalvotia.usercenter"
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, the least gap between two rebinding prompts.
     */
    private const val REBINDING_PROMPT_INTERVAL_MS = 24 * 60 * 60 * 1000L
    private const val SYNC_SERVICE_VERSION = 1

    /**
     * Holds the application context from setup, not an activity's, since this object lives for the
     * whole process.
     */
    var context: Context? = null
        private set
    var delegate: UserCenterDelegate? = null
        private set
    /**
     * Null means signed out; set from storage by setup, replaced by setUser and cleared by logout,
     * while updateProfile, checkAccount and migrateSyncService change the same instance in place.
     */
    @get:JvmName("user")
    var user: User? = null
        private set
    /**
     * When the rebinding prompt was last shown; kept only in memory, so a new process starts with
     * null and may prompt again.
     */
    private var lastPromptDate: Date? = null

    @get:JvmName("instanceValue")
    val instance get() = this
    val shared get() = this
    val session get() = this
    fun getInstance() = this

    /** Registers the app's context and delegate (if it has one yet) and reads the stored user. */
    fun setup(context: Context, delegate: UserCenterDelegate? = null) {
        this.context = context.applicationContext
        this.delegate = delegate
        // A null result leaves the app signed out.
        user = UserDataStorage.loadUser(context, STORAGE_KEY)
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        RedeemConfig.configure(ServiceHost[ServiceType.UserCenter] + "redeem", Encryptor.getPublicKeyBase64(), version, context.packageName)
    }

    fun getUser() = user
    fun getCurrentUser() = user
    fun fetchUser() = user
    fun getGender(): Gender? = user?.gender

    fun isLoggedIn() = user != null
    @get:JvmName("loggedIn")
    val isLoggedIn get() = isLoggedIn()
    /**
     * Compared with true so that a null flag and a missing user both count as not VIP.
     */
    fun isVip() = user?.isVIP == true
    @get:JvmName("vip")
    val isVip get() = isVip()
    val vipType get() = user?.vipType ?: VIPType.NONE
    fun isVipActive() = isVip()
    fun isPremium() = isVip()
    fun isFunctionUnlocked() = isVip()
    fun canExport() = isVip()
    fun isWeReadBound() = isVip()

    /** Sync runs only for a signed-in user. */
    fun resetPage() = isLoggedIn()

    /**
     * appendEncodedPath adds the path as already encoded, so agreements/privacy.html becomes two
     * segments under the web host.
     */
    private fun webUri(path: String) = Uri.parse(ServiceHost[ServiceType.Web]).buildUpon().appendEncodedPath(path).build()
    val termsOfServiceUri get() = webUri("agreements/terms-of-service.html")
    val privacyPolicyUri get() = webUri("agreements/privacy.html")
    val minorsProtectionUri get() = webUri("agreements/minors-protection.html")
    val subscriptionTermsUri get() = webUri("agreements/subscription.html")
    val wechatArticleUri get() = webUri("agreements/wechat-pay.html")
    fun serviceAgreementUrl() = termsOfServiceUri
    fun privacyAgreementUrl() = privacyPolicyUri
    fun cancelSubscriptionUrl() = webUri("help/cancel-subscription.html")

    val helpCenterLauncher: (Context) -> Unit = { FeedbackManager.openFeedback() }
    val onClickHelp get() = helpCenterLauncher

    fun prepare() { delegate?.onRefreshRequest() }
    fun enterPage(enterType: EnterType) { delegate?.onEnterPage(enterType) }
    fun needLogin() = LoginEvents
    fun loginWithThirdParty(platform: ThirdPartPlatform) { delegate?.onThirdPartyLogin(platform) }

    fun setLastPromptDate(date: Date) { lastPromptDate = date }

    /** A user still signed in through the old WeChat app is asked at most once a day to bind the new one. */
    fun needsWechatRebinding(): Boolean {
        val u = user ?: return false
        val last = lastPromptDate
        return u.lastLoginMethod == ThirdPartPlatform.OLD_WECHAT && u.boundNewWechat != true &&
            (last == null || Date().time - last.time >= REBINDING_PROMPT_INTERVAL_MS)
    }

    /**
     * A new account is not stored yet: register gets its id and token so the caller can finish it
     * with uploadProfile; only a known account is saved and reported as success.
     */
    private fun signIn(profile: LoginProfile, platform: String, success: () -> Unit, register: (String, String) -> Unit) {
        if (profile.isNewUser) {
            register(profile.shimoID.toString(), profile.token)
        } else {
            setUser(User(profile, profile.token, platform))
            success()
        }
    }

    fun loginWithAuth(auth: UserCenterAuth, success: () -> Unit, register: (String, String) -> Unit, failure: (Throwable) -> Unit) {
        UserCenterService.loginWithAuth(auth, { signIn(it, auth.platform, success, register) }, failure)
    }

    fun phoneLogin(body: PhoneLoginBody, success: () -> Unit, register: (String, String) -> Unit, failure: (Throwable) -> Unit) {
        UserCenterService.loginWithPhone(body, { signIn(it, ThirdPartPlatform.PHONE.raw, success, register) }, failure)
    }

    /** Registers the profile of a new account and signs it in. */
    fun uploadProfile(dimoID: String, token: String, platform: String, body: UploadProfileBody, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // The new user is saved with the token from registration, then the delegate hears of it
        // with the server's reward VIP days, before onSuccess runs.
        UserCenterService.uploadProfileWithToken(dimoID, token, body, { profile ->
            setUser(User(profile, token, platform))
            delegate?.onRegistered(dimoID, profile.rewardVipDays)
            onSuccess()
        }, onError)
    }

    /**
     * Memory is set first, so the broadcast receivers and the delegate read the new user, and the
     * save runs before either is told.
     */
    private fun setUser(newUser: User) {
        user = newUser
        save(newUser)
        broadcast("sh.tyy.dalvotia.broadcast.user.changed")
        delegate?.onUserUpdated(newUser)
    }

    private fun save(u: User) {
        context?.let { UserDataStorage.saveUser(it, u, STORAGE_KEY) }
    }

    private fun broadcast(action: String) {
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(action)) }
    }

    /** Takes a newer profile of the signed-in user. */
    fun updateProfile(profile: Profile) {
        val u = user ?: return
        // setProfile reports whether anything changed; an unchanged profile causes no save,
        // broadcast or delegate call.
        if (u.setProfile(profile)) {
            save(u)
            broadcast("sh.tyy.dalvotia.broadcast.userinfo.changed")
            delegate?.onUserInfoChanged()
        }
    }

    /** The callback gets the error, if any, and whether a sign-in is needed. */
    fun refreshProfile(callback: (Throwable?, Boolean) -> Unit) {
        // Signed out: answers at once with no error and true, and sends no request.
        val u = user ?: return callback(null, true)
        // A null profile from the server still counts as success; the stored user is left as it
        // is.
        UserCenterService.getProfile(u.shimoID, { profile ->
            profile?.let { updateProfile(it) }
            callback(null, false)
        }, { callback(it, false) })
    }

    /**
     * Signed out: does nothing. The delegate gets the outgoing id before the user, storage and
     * broadcast are cleared; the broadcast is the same user-changed one setUser sends.
     */
    fun logout() {
        val u = user ?: return
        delegate?.onDimoIdSaved(u.shimoID)
        delegate?.onShimoIdChanged(u.shimoID)
        user = null
        context?.let { UserDataStorage.clearUser(it) }
        broadcast("sh.tyy.dalvotia.broadcast.user.changed")
    }

    /**
     * Runs block at once with the current user, or calls failure with an auth error and sends
     * nothing when signed out.
     */
    private inline fun withUser(failure: (Throwable) -> Unit, block: (User) -> Unit) {
        user?.let(block) ?: failure(ErrorFactory.authError())
    }

    fun checkPhoneBound(success: (Boolean) -> Unit, failure: (Throwable) -> Unit) {
        withUser(failure) { success(!it.phone.isNullOrEmpty()) }
    }

    /** Takes one recognition from the user's OCR quota on the server. */
    fun checkAccount(success: () -> Unit, failure: (Throwable) -> Unit) = withUser(failure) { u ->
        UserCenterService.consumeOcr(u.shimoID, { result ->
            u.freeOcrCount = result.freeOcrCount
            // Both counts come from the server's reply; the user is then saved and a userinfo
            // broadcast sent before success.
            u.ocrCount = result.ocrCount
            save(u)
            broadcast("sh.tyy.dalvotia.broadcast.userinfo.changed")
            success()
        }, failure)
    }

    /**
     * Builds a service callback that applies any returned profile, then passes the result code on,
     * null included.
     */
    private fun profileResult(success: (Int?) -> Unit): (Profile?, Int?) -> Unit = { profile, code ->
        profile?.let { updateProfile(it) }
        success(code)
    }

    fun bindWechat(userID: String, accessToken: String, openId: String?, onSuccess: (Int?) -> Unit, onFailure: (Throwable) -> Unit) =
        withUser(onFailure) { UserCenterService.bindWechat(it.shimoID, userID, accessToken, openId, profileResult(onSuccess), onFailure) }

    fun bindPhone(areaCode: String, phone: String, code: String, success: (Int?) -> Unit, failure: (Throwable) -> Unit) =
        withUser(failure) { UserCenterService.bindPhone(it.shimoID, areaCode, phone, code, profileResult(success), failure) }

    /** Unbinds the new WeChat from the account. */
    fun fetchOcrCount(success: (Int) -> Unit, failure: (Throwable) -> Unit) = withUser(failure) { u ->
        delegate?.onReset()
        // onReset fires before the request and onLogout only when the code is SUCCESS; a null code
        // reaches success as -1.
        UserCenterService.unbindLoginWay(u.shimoID, profileResult { code ->
            if (code == UserCenterErrorCode.SUCCESS.code) delegate?.onLogout()
            success(code ?: -1)
        }, failure)
    }

    /**
     * Unlike the other account calls, this one sends the user's token rather than the id, and
     * applies the returned profile before onSuccess.
     */
    fun redeem(redeemCode: String, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) = withUser(onFailure) { u ->
        UserCenterService.redeemCode(u.token, redeemCode, { updateProfile(it); onSuccess() }, onFailure)
    }

    /**
     * The same callback takes the auth error, a service error or null on success; the version is
     * recorded and saved only after the server accepts the migration.
     */
    fun migrateSyncService(callback: (Throwable?) -> Unit) = withUser(callback) { u ->
        UserCenterService.migrateSync(u.shimoID, u.token, SYNC_SERVICE_VERSION, {
            u.syncServiceVersion = SYNC_SERVICE_VERSION
            save(u)
            callback(null)
        }, callback)
    }

    /**
     * The payment calls only add the user's id and pass the service's results straight through.
     */
    fun requestWechatPreorder(productId: String, success: (WechatPreorder) -> Unit, failure: (Throwable) -> Unit) =
        withUser(failure) { UserCenterService.createWechatPreorder(it.shimoID, productId, success, failure) }

    fun requestAlipayOrder(productId: String, success: (String) -> Unit, failure: (Throwable) -> Unit) =
        withUser(failure) { UserCenterService.createAlipayPreorder(it.shimoID, productId, success, failure) }

    fun requestAlipayAgreement(productId: String, success: (String, String) -> Unit, failure: (Throwable) -> Unit) =
        withUser(failure) { UserCenterService.getSubscriptionAgreement(it.shimoID, productId, success, failure) }

    fun fetchAgreementStatus(agreementId: String, success: (Boolean, String?) -> Unit, failure: (Throwable) -> Unit) =
        withUser(failure) { UserCenterService.getAgreementPayState(it.shimoID, agreementId, success, failure) }
}

/** The session of the signed-in user, as the report screens name it. */
typealias UserSession = UserCenterManager
