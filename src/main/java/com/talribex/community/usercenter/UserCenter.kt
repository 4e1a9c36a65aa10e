/*
 * Holds the signed-in DomoUser for the app as one lazily created singleton, and keeps it in step
 * with DomoUserCenterStorage, local broadcasts and a UserChangeListener. Login, logout and profile
 * results all go through updateUser or applyProfile. Those call notifyUserChanged or
 * notifyProfileChanged, which save or clear the stored user and send broadcasts. The network calls
 * run through Retrofit enqueue and report back through success and failure lambdas. init must run
 * first, because without a context every save and broadcast is skipped, and baseUri stays unset.
 */
package com.talribex.community.usercenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.avatar.UnlockedAvatarHistory
import com.talribex.community.im.DomoIMManager
import com.talribex.community.manager.DomoActivityManager
import com.talribex.community.service.DomoApiClient
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.PhoneValidErrorCode
import com.talribex.community.service.model.Profile
import com.talribex.community.service.model.SelfProfileOut
import com.talribex.community.service.model.SelfProfileUpdate
import com.talribex.community.service.model.UpdateSelfProfileErrorCode
import com.talribex.community.usercenter.model.DomoUser
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.community.utils.CountdownTimer
import com.talribex.uikit.ToastBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserCenter {
    /**
     * Set only by init; it may be null, in which case the callbacks in updateUser are skipped.
     */
    private var listener: UserChangeListener? = null
    var user: DomoUser? = null
        private set

    /**
     * When this is null, the notify methods and updateImUserSig return early, so nothing is saved
     * or broadcast.
     */
    var context: Context? = null

    @JvmName("currentUserValue")
    fun getUser(): DomoUser? = user
    val currentUser: DomoUser? get() = user
    fun currentUser(): DomoUser? = user

    /**
     * Broadcasts first, then saves the current user or clears storage when user is null, so a
     * profile change while logged out wipes the stored user.
     */
    private fun notifyProfileChanged() {
        val context = context ?: return
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.sendBroadcast(Intent(PROFILE_DID_CHANGE_ACTION))
        user?.let {
            DomoUserCenterStorage.saveUser(context, it)
        } ?: run {
            DomoUserCenterStorage.clearUser(context)
        }
    }

    /**
     * A new user also clears the unlocked-avatar history. Each user change sends DID_CHANGE_ACTION
     * with the previous uid, then a profile broadcast too. So a logout sends two broadcasts, and a
     * login saves the user twice.
     */
    private fun notifyUserChanged(oldUid: Int?) {
        val context = context ?: return
        user?.let {
            DomoUserCenterStorage.saveUser(context, it)
            UnlockedAvatarHistory.instance.clearHistory(context)
        } ?: run {
            DomoUserCenterStorage.clearUser(context)
        }

        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        val intent = Intent(DID_CHANGE_ACTION)
        intent.putExtra(OLD_UID_KEY, oldUid)
        localBroadcastManager.sendBroadcast(intent)
        notifyProfileChanged()
    }

    /**
     * Order matters: onUidChanged runs while user still holds the old value, and onUserChanged
     * runs after the swap. For example, logging out uid 7 gives onUidChanged(7, null) and then
     * onUserChanged(7, null).
     */
    private fun updateUser(value: DomoUser?) {
        val oldUid = user?.uid
        listener?.onUidChanged(oldUid, value?.uid)
        user = value
        listener?.onUserChanged(oldUid, value?.let { UserChangeListener.NewUser(it.uid, it.loginWay) })
        notifyUserChanged(oldUid)
    }

    fun fetchProfile(
        token: String,
        success: ((profile: Profile) -> Unit),
        failure: ((error: Throwable) -> Unit),
    ) {
        UserApiProvider.getUserService(token).getProfile().enqueue(object : Callback<DomoResult<Profile>> {
            override fun onResponse(call: Call<DomoResult<Profile>>, response: Response<DomoResult<Profile>>) {
                // A 401 logs the user out before reporting failure, so the failure lambda already
                // sees isLoggedIn() as false.
                if (response.code() == 401) {
                    Log.e(TAG, "Token Invalid! fetch user profile fail: $response")
                    DimoCommunity.shared.let {
                        ToastBuilder(it.context)
                            .setText(it.context.getString(R.string.usercenter_login_token_invalid_alert))
                            .setStyle(ToastBuilder.ToastStyle.ERROR)
                            .show()
                    }

                    getInstance().logout()
                    failure(Throwable("Unautorized"))
                    return
                }
                // A null body, or a body whose code is not 0, falls through to the generic failure
                // below.
                response.body()?.let {
                    if (it.code == 0) {
                        applyProfile(it.data)
                        success(it.data)
                        return
                    }
                }
                failure(Throwable("Cannot parse data, response: $response"))
            }

            override fun onFailure(call: Call<DomoResult<Profile>>, t: Throwable) {
                failure(t)
            }
        })
    }

    fun isLoggedIn(): Boolean {
        return user != null
    }

    /**
     * Does nothing when no one is logged in, so repeated 401 responses do not clear caches again.
     * updateUser(null) runs first, so listeners and broadcasts fire before the cache, local store,
     * countdown and IM session are cleared.
     */
    fun logout() {
        if (user == null) return
        updateUser(null)
        DimoCommunity.shared.cache?.clear()
        DimoCommunity.shared.localStore?.clear()

        if (CountdownTimer.isRunning()) {
            CountdownTimer.cancel()
        }
        DomoIMManager.logout()
    }

    fun loginWithPhone(
        areaCode: String,
        phone: String,
        code: String,
        success: (() -> Unit),
        failure: ((error: Throwable, code: PhoneValidErrorCode?) -> Unit),
    ) {
        // Only applies the returned profile to the current user; it never calls updateUser, so it
        // does not create or switch a user.
        DomoApiClient.bindPhone(areaCode, phone, code, {
            applyProfile(it)
            success()
        }, failure)
    }

    /**
     * Replaces any existing user, so switching accounts reports both the old and new uid to
     * listeners. Banners refresh after the new user is stored.
     */
    fun handleLogin(loginResult: LoginResult, loginWay: LoginWay) {
        updateUser(DomoUser.fromLoginResult(loginResult, loginWay))
        DomoActivityManager.instance.refreshBanners()
    }

    fun updateImUserSig(imUserSig: String) {
        // When context is null, this returns before the signature is set, so even the in-memory
        // user stays unchanged.
        val context = context ?: return
        getInstance().user?.imUserSig = imUserSig
        getInstance().user?.let {
            DomoUserCenterStorage.saveUser(context, it)
        }
    }

    /**
     * When user is null, update is skipped, but notifyProfileChanged still runs and clears
     * storage.
     */
    fun applyProfile(profile: SelfProfileOut) {
        user?.update(profile)
        notifyProfileChanged()
    }

    fun updateProfile(
        token: String,
        body: SelfProfileUpdate,
        success: ((profile: Profile) -> Unit),
        failure: ((error: Throwable, code: UpdateSelfProfileErrorCode?) -> Unit),
    ) {
        UserApiProvider.getUserService(token).updateProfile(body).enqueue(object : Callback<DomoResult<Profile>> {
            override fun onResponse(
                call: Call<DomoResult<Profile>>,
                response: Response<DomoResult<Profile>>,
            ) {
                // Three failure paths. A 2xx body with a nonzero code maps that code through
                // UpdateSelfProfileErrorCode.from, which may give null. An error body is parsed as
                // DomoCodeResult. Anything else reports a null code.
                response.body()?.let { result ->
                    if (result.code != 0) {
                        failure(Throwable("Cannot parse data, response: $response"), UpdateSelfProfileErrorCode.from(result.code))
                        // let is inline, so this return leaves onResponse itself and skips
                        // applyProfile and success.
                        return
                    }
                    applyProfile(result.data)
                    success(result.data)
                } ?: run {
                    response.errorBody()?.let {
                        try {
                            // A parse error here is only printed, and control falls through to the
                            // failure call with a null code.
                            val result = Gson().fromJson(it.charStream(), DomoCodeResult::class.java)
                            UpdateSelfProfileErrorCode.from(result?.code)?.let { code ->
                                failure(Throwable("Cannot parse data, response: $response"), code)
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    failure(Throwable("Cannot parse data, response: $response"), null)
                }
            }

            override fun onFailure(call: Call<DomoResult<Profile>>, t: Throwable) {
                failure(t, null)
            }
        })
    }

    companion object {
        const val TAG = "DomoUserCenter"
        const val DID_CHANGE_ACTION = "cool.domo.user.center.user.did.change"
        const val PROFILE_DID_CHANGE_ACTION = "cool.domo.user.center.user.profile.did.change"
        const val OLD_UID_KEY = "old_uid"
        /**
         * Loads the stored user straight into the field instead of calling updateUser, so startup
         * fires no listener callbacks and no broadcasts.
         */
        fun init(
            context: Context,
            baseUri: Uri,
            listener: UserChangeListener?,
        ) {
            getInstance().context = context
            getInstance().user = DomoUserCenterStorage.loadUser(context)
            getInstance().listener = listener
            UserCenter.baseUri = baseUri
        }

        /**
         * lateinit: reading it before init throws UninitializedPropertyAccessException.
         */
        lateinit var baseUri: Uri
            private set

        /**
         * Kotlin lazy is synchronized by default, so concurrent first calls still create only one
         * UserCenter.
         */
        private val holder = lazy { UserCenter() }

        fun getInstance(): UserCenter {
            return holder.value
        }

        // The forms callers reach the one instance by.
        @get:JvmName("instanceValue")
        val instance: UserCenter get() = getInstance()
        val shared: UserCenter get() = getInstance()
        fun shared(): UserCenter = getInstance()
        val lazyInstance: UserCenter get() = getInstance()
    }
}
