/*
 * Singleton UserCenterManager delegate that turns user-center events into statistics reports,
 * feedback nicknames, event-tracker sign-in and sign-off, push aliases, sync control and stored
 * agreement state. It also keeps a set of ProfileCallback listeners: onLoginFailed adds one and
 * onLoginSuccess removes it. A local broadcast receiver, registered when the instance is built,
 * wraps each sync-state broadcast in a SyncState and delivers it to every listener currently in
 * that set. Logout handling wipes the local Realm database after pausing sync.
 */
package dalvotia.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.talribex.community.usercenter.UserCenter
import sh.tyy.dalvotia.alertdialog.AgreementDialog
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.sync.SyncManager
import sh.tyy.dalvotia.trdsdk.EventTracker
import sh.tyy.dalvotia.trdsdk.SocialSdkManager
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.ProfileCallback
import sh.tyy.dalvotia.usercenter.RegisterMode
import sh.tyy.dalvotia.usercenter.SyncState
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.model.EnterType
import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform
import sh.tyy.dalvotia.usercenter.model.User

/**
 * User center wrapper.
 */
class UserCenterWrapper : UserCenterManager.UserCenterDelegate {
    companion object {
        const val TAG = "UserCenterWrapper"
        /**
         * lazy uses synchronized initialization by default, so one instance is built on first
         * access, and that first access also registers the sync receiver.
         */
        val instance: UserCenterWrapper by lazy { UserCenterWrapper() }
    }

    /**
     * A set, so adding the same callback twice keeps only one entry.
     */
    var listeners = mutableSetOf<ProfileCallback>()
    
    override fun onLogout() {
        StatisticsTracker.reportUnbindingWechatSuccess()
    }

    /**
     * Returns whatever onPageChanged last stored in SocialSdkManager.wechatType.
     */
    override fun getPendingState(): RegisterMode {
        return SocialSdkManager.wechatType
    }

    override fun onLoginFailed(listener: ProfileCallback) {
        listeners.add(listener)
    }
    override fun onLoginSuccess(listener: ProfileCallback) {
        listeners.remove(listener)
    }

    override fun onReset() {
        StatisticsTracker.reportUnbindingWechatClick()
    }

    override fun onUserUpdated(user: User) {
        FeedbackAPI.setUserNick(user.nickname)

        // Sign-in uses the manager's current user, not the user argument, and is skipped when
        // there is no current user.
        sh.tyy.dalvotia.usercenter.UserCenterManager.getCurrentUser()?.let {
            EventTracker.signIn(it.shimoID, it.lastLoginMethod?.raw, it.areaCode, it.phone)
        }

        // Sync is resumed on every update, but an immediate sync(false) runs only when
        // syncServiceVersion is exactly 1.
        SyncManager.instance.resume()
        if (user.syncServiceVersion == 1) {
            SyncManager.instance.sync(false)
        }

        PushManager.addUserAlias(user.shimoID)
    }

    override fun onPrivacyTapped() {
        SocialSdkManager.initShare(DimoApplication.sharedApplicationContext)
    }

    override fun onLoginEntered(enterType: EnterType) {
        StatisticsTracker.reportEnterVerificationCodePage(enterType)
    }

    override fun onEnterPage(enterType: EnterType) {
        StatisticsTracker.reportEnterPhoneNumberPage(enterType)
    }

    override fun onNeedLogin() {
        StatisticsTracker.reportBindingWechatSuccess()
    }

    override fun onAgreementChanged(ret: Boolean) {
        sh.tyy.dalvotia.storage.AppSettings.isReachedAgreement = ret
    }

    override fun isLoginRequired(): Boolean {
        // Returns the same flag that onAgreementChanged writes.
        return sh.tyy.dalvotia.storage.AppSettings.isReachedAgreement
    }

    override fun onRegistered(dimoID: String, rewardVipDays: Int?) {
        // The invitation report and the reward alert happen only when rewardVipDays is non-null,
        // and the alert uses that number of days.
        rewardVipDays?.let { days ->
            StatisticsTracker.reportRegisterFromInvitation()
            AlertManager.add(AlertTask.createForDays(days))
        }

        val user = sh.tyy.dalvotia.usercenter.UserCenterManager.getCurrentUser()
        user?.let {
            FeedbackAPI.setUserNick(user.nickname)
            EventTracker.signIn(it.shimoID, it.lastLoginMethod?.raw, it.areaCode, it.phone)
        } ?: run {
            FeedbackAPI.setUserNick(null)
            EventTracker.signOff()
        }
    }

    override fun onDimoIdSaved(dimoID: String) {
        // Clears the nickname, signs off, and removes the push alias for dimoID, all before the
        // user-center logout call.
        FeedbackAPI.setUserNick(null)
        EventTracker.signOff()
        PushManager.removeUserAlias(dimoID)

        UserCenter.getInstance().logout()
    }

    override fun onShimoIdChanged(dimoID: String) {
        Log.w(
            TAG,
            "User: $dimoID will logout"
        )
        // Sync is paused first, then every object in a newly created Realm is deleted in one
        // transaction. use closes the Realm even if the transaction throws, and Realm rolls back a
        // transaction that throws.
        SyncManager.instance.hangUp()

        val realm = DatabaseProvider.FACTORY.create()

        realm.use {
            realm.executeTransaction { transactionRealm ->
                transactionRealm.deleteAll()
                Log.w(
                    TAG,
                    "User: $dimoID will logout, clear realm success"
                )
            }
        }
    }

    override fun onContextAttached(context: Context) {
        // The cast requires an Activity; any other Context type throws ClassCastException.
        AgreementDialog(context as android.app.Activity)
            .show()
    }

    override fun onThirdPartyLogin(loginPlatfrom: ThirdPartPlatform) {
        StatisticsTracker.reportClickLoginWay(loginPlatfrom)
    }

    override fun onPageChanged(wechatType: RegisterMode) {
        SocialSdkManager.wechatType = wechatType
    }

    override fun onOpenLoginPage() {
        StatisticsTracker.reportReBindingPhoneSuccess()
    }

    override fun onRefreshed() {
        StatisticsTracker.reportBindingPhoneSuccess()
    }

    override fun onLoadingChanged(requesting: Boolean) {
        // The loading flag is passed straight through as the sync argument.
        SyncManager.instance.sync(requesting)
    }

    override fun onUserInfoChanged() {

    }

    override fun onRefreshRequest() {
        StatisticsTracker.reportClickBindingWechat()
    }

    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only this action is registered, so other actions fall through and are ignored.
            when (intent.action) {
                "sh.tyy.sync.broadcast.state.changed" -> {
                    val isSyncing = intent.getBooleanExtra("isSyncing", false)
                    val isCancelled =
                        intent.getBooleanExtra("isCancelled", false)
                    // as? yields null when the extra is missing or is not a Throwable, so
                    // SyncState may carry no error.
                    val error = intent.getSerializableExtra("error") as? Throwable
                    val state = SyncState(isSyncing, isCancelled, error)

                    // LocalBroadcastManager delivers on the main thread, so listeners are called
                    // there.
                    listeners.forEach { observer ->
                        observer.onProfileLoaded(state)
                    }
                }
            }
        }
    }

    init {
        // Registered with the application context, so the receiver is not tied to any single
        // activity.
        LocalBroadcastManager.getInstance(DimoApplication.sharedApplicationContext)
            .registerReceiver(syncReceiver, IntentFilter("sh.tyy.sync.broadcast.state.changed"))
    }
}
