package service

import android.net.Uri

/**
 * The values of the community's `DimoCommunity.Env`, from the one back-end setting (ServiceHost).
 * The AI community ids are those the stand-in server (stubs: `standin.server.BackendServer`) holds.
 */
object CommunityEnv {
    val apiBaseUri: Uri get() = Uri.parse(ServiceHost[ServiceType.Community])
    val wwwBaseUri: Uri get() = Uri.parse(ServiceHost[ServiceType.CommunityWeb])

    /** The app id the IM SDK is started with. */
    const val IM_SDK_APP_ID = 1400000001

    const val AI_ARTWORK_ACG_SUBDOMO_ID = "ai-acg"
    const val AI_ARTWORK_COS_SUBDOMO_ID = "ai-cos"
    const val AI_CHAT_SUBDOMO_ID = "ai-chat"
    const val AI_ARTWORK_AVATAR_SUBDOMO_ID = "ai-avatar"
    const val AI_HAIRSTYLIST_SUBDOMO_ID = "ai-hairstylist"
    const val AI_ARTWORK_PHOTOGRAPHER_SUBDOMO_ID = "ai-photographer"
    const val AI_ARTWORK_ANIMATOR_SUBDOMO_ID = "ai-animator"
}
