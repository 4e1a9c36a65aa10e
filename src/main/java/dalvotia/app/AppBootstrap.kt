package dalvotia.app

import android.app.Activity
import android.app.Application
import android.content.Context
import com.talribex.community.DimoCommunity
import com.talribex.community.RecommendTracker
import com.talribex.community.model.PostType
import com.talribex.community.model.RecEventBizID
import com.talribex.community.model.RecEventScene
import com.talribex.community.model.RecEventType
import com.talribex.community.service.model.AIRecTrace
import com.talribex.community.usercenter.UserCenter
import dalvotia.share.ShareHandler
import service.CommunityEnv
import sh.tyy.dalvotia.clipboard.ClipboardMonitor
import sh.tyy.dalvotia.database.DatabaseSetup
import sh.tyy.dalvotia.service.UpdateChecker
import sh.tyy.dalvotia.trdsdk.EventTracker
import sh.tyy.dalvotia.trdsdk.storage.CommunityOSS
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.tycore.TyCore

object AppBootstrap {
    fun initContext(context: Context) {
    }

    /**
     * The set-up the app needs before its first screen, run first in DimoApplication.onCreate:
     * the core library with the app's user agent, the database, the user centre with the app's
     * delegate (which reads the signed-in user), the community SDK (in its SDK mode, with the
     * app's tracker, share handler and image storage, at the back-end setting's addresses), its
     * user centre and its IM, the update checker, and the push SDK's set-up.
     */
    fun initialize(application: Application) {
        TyCore.init(application, AppInfo.userAgent)
        DatabaseSetup.initRealm(application)
        UserCenterManager.setup(application, UserCenterWrapper.instance)
        UpdateChecker.configure(application)
        DimoCommunity.initialize(
            context = application,
            env = DimoCommunity.Env(
                CommunityEnv.apiBaseUri, CommunityEnv.wwwBaseUri, CommunityEnv.IM_SDK_APP_ID, BuildConfig.isTest,
                CommunityEnv.AI_ARTWORK_ACG_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_COS_SUBDOMO_ID,
                CommunityEnv.AI_CHAT_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_AVATAR_SUBDOMO_ID,
                CommunityEnv.AI_HAIRSTYLIST_SUBDOMO_ID, CommunityEnv.AI_ARTWORK_PHOTOGRAPHER_SUBDOMO_ID,
                CommunityEnv.AI_ARTWORK_ANIMATOR_SUBDOMO_ID,
            ),
            channel = TyCore.getUmengChannel() ?: "",
            analyticsProvider = CommunityTracker(EventTracker(application)),
            shareProvider = ShareHandler.instance,
            userProvider = null,
            remoteStorageProvider = CommunityOSS,
            isSdkEnabled = true,
            isDebugEnabled = BuildConfig.isTest,
        )
        UserCenter.init(application, CommunityEnv.apiBaseUri, null)
        DimoCommunity.startImIfMainProcess(application)
        PushManager.setupPush(application)
    }

    /**
     * The services that start once the user has accepted the agreement (DimoApplication checks
     * AppSettings.isReachedAgreement): push registration and the clipboard monitor.
     */
    fun startServices(application: Application) {
        PushManager.init(application)
        ClipboardMonitor.instance.startMonitoring()
    }

    /**
     * Calls completion at once on the caller's thread, with no setup first.
     */
    fun runWithCompletion(activity: Activity, completion: () -> Unit) {
        completion()
    }

    /** The community's events go to the app's own event tracker. */
    private class CommunityTracker(private val tracker: EventTracker) : RecommendTracker {
        override fun trackEvent(eventName: String, params: Map<String, String>?) {
            tracker.trackEvent(eventName, params)
        }

        override fun trackRecEvent(
            trace: AIRecTrace?, pageId: String, postType: PostType, extras: Map<String, String>?,
            eventType: RecEventType, eventId: String, bizId: RecEventBizID, scene: RecEventScene?
        ) {
            tracker.trackEvent(
                eventType.toString(),
                mapOf("trace" to trace, "pageId" to pageId, "postType" to postType, "eventId" to eventId,
                    "bizId" to bizId, "scene" to scene) + (extras ?: emptyMap())
            )
        }
    }
}
