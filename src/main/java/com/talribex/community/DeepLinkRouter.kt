package com.talribex.community

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.talribex.community.avatar.AvatarEditorActivity
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.cache.AIArtworkPresetCache
import com.talribex.community.createPost.OriginalPostEditorActivity
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.aiArtwork.DomoAIArtworkModelPreselectActivity
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostingLimitType
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.userDetail.UserSummaryDialogFragment
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.DomainConfig
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import java.net.URLDecoder
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * Deep Link Router Utility
 * 
 * Provides convenient methods to navigate directly to specific pages via deep links.
 */
object DeepLinkRouter {

    /**
     * Loads subdomo detail from API and calls onLoaded with the result.
     */
    private fun loadSubdomoThenCall(
        context: Context,
        subdomoId: String,
        onLoaded: (SubdomoDetail) -> Unit
    ) {
        val token = UserCenter.instance.user?.token ?: return
        val loadingDialog =
            DomoLoadingView.createLoadingDialog(context)
        loadingDialog.showSafely()
        DomoServiceProvider.instance.domoService(token).getSubdomoDetail(subdomoId)
            .enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoDetail>>() {
                override fun onError(t: Throwable) {
                    loadingDialog.dismissSafely()
                    ToastBuilder(context)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(context.getString(R.string.common_error_network))
                        .show()
                }

                override fun onSuccess(body: DomoResult<SubdomoDetail>) {
                    loadingDialog.dismissSafely()
                    onLoaded(body.data)
                }
            })
    }

    fun openPostEditor(
        context: Context,
        subdomo: SubdomoDetail?,
        aiArtworkPreset: AIArtworkPreset? = null,
        onClickJoinSubdomo: () -> Unit = {},
        initAIModelId: Int? = null
    ) {
        fun onIKnowClicked(di: DialogInterface, i: Int) {}
        fun onJoinSubdomoClicked(di: DialogInterface, i: Int) {
            onClickJoinSubdomo.invoke()
        }
        fun onBackClicked(di: DialogInterface, i: Int) {}

        when (subdomo?.postingLimit) {
            PostingLimitType.EVERYONE -> {}
            PostingLimitType.MEMBER_ONLY -> {
                if (subdomo.joined.not()) {
                    // Show user that this subdomo can only be posted by members
                    // Provide action for user to join subdomo directly
                    DialogStyleFactory
                        .createBuilder(context)
                        .setTitle(R.string.domo_alert_post_create_only_member_title)
                        .setMessage(R.string.domo_alert_post_create_only_member_desc)
                        .setPositiveButton(R.string.domo_alert_action_join_subdomo) { di, i -> onJoinSubdomoClicked(di, i) }
                        .setNegativeButton(R.string.domo_alert_action_back) { di, i -> onBackClicked(di, i) }
                        .create()
                        .showSafely()
                    return
                }
            }
            PostingLimitType.MOD_ONLY -> {
                if (subdomo.isModerator.not()) {
                    // Show user that this subdomo can only be posted by mods
                    DialogStyleFactory
                        .createBuilder(context)
                        .setTitle(R.string.domo_alert_post_create_only_mod_title)
                        .setMessage(R.string.domo_alert_post_create_only_mod_desc)
                        .setPositiveButton(context.getString(R.string.i_know)) { di, i -> onIKnowClicked(di, i) }
                        .create()
                        .showSafely()
                    return
                }
            }
            null -> {}
        }

        if (aiArtworkPreset != null) {
            AIArtworkPresetCache.preset = aiArtworkPreset
        } else if (subdomo?.id != DimoCommunity.instance.artworkAnimatorSubdomoId
            && DimoCommunity.instance.allSubdomoIds.contains(subdomo?.id)
            && initAIModelId == null
        ) {
            context.startActivity(DomoAIArtworkModelPreselectActivity.createIntent(context, subdomo))
            return
        }
        if (DimoCommunity.instance.allSubdomoIds.contains(subdomo?.id)) {
            context.startActivity(PostEditorActivity.createIntent(context, subdomo, initAIModelId))
        } else {
            context.startActivity(
                OriginalPostEditorActivity.createIntent(context, subdomo))
        }
        (context as? ComponentActivity)?.overridePendingTransition(
            R.anim.dimo_present,
            R.anim.dimo_nothing
        )
    }

    /**
     * Open post creation page by subdomo id.
     * It loads the subdomo from the API first, then opens the post editor for it.
     */
    fun openPostEditorById(
        context: Context,
        subdomoId: String,
        aiArtworkPreset: AIArtworkPreset? = null,
        onClickJoinSubdomo: () -> Unit = {},
        initAIModelId: Int? = null
    ) {
        loadSubdomoThenCall(context, subdomoId) { subdomo ->
            openPostEditor(context, subdomo, aiArtworkPreset, onClickJoinSubdomo, initAIModelId)
        }
    }

    fun showUserSummary(fragmentManager: FragmentManager, uid: Int, isHiddenSendMessageButton: Boolean = false): Boolean {
        UserSummaryDialogFragment.newInstance(uid, isHiddenSendMessageButton).show(fragmentManager, "")
        return true
    }

    /**
     * Try to find [FragmentManager] for current [View] and show current user summary details
     *
     * @return `true`, if this function already tried to present current user summary details with [FragmentManager],
     * `false` means no [FragmentManager] could be found for this view,
     * this client should provide a [FragmentManager] to show current user summary details
     */
    fun showUserSummaryForView(view: View, uid: Int, isHiddenSendMessageButton: Boolean = false): Boolean {
        val fragment = view.findFragment<Fragment>()
        val fragmentManager = fragment?.childFragmentManager ?: findFragmentManager(view.context) ?: return false
        showUserSummary(fragmentManager, uid, isHiddenSendMessageButton)
        return true
    }

    /**
     * Handle deep link from Uri
     * 
     * @param url URI to handle
     * @param navController Navigation controller
     * @return true if the URI was handled, false otherwise
     */
    fun handleUri(url: Uri, navController: NavController): Boolean {
        // Allow client to override navigation handling first
        val navigationHandler = DimoCommunity.instance.navigationHandler
        navigationHandler?.let {
            if (it.onDeepLink(url, navController)) return true
        }

        val isLocalNonHttpScheme = url.scheme != DomainConfig.inAppScheme
        if (isLocalNonHttpScheme) {
            // Schemes other than the in-app scheme go to AppRouter
            return AppRouter.handleUrl(url, navController)
        }

        val host = url.host
        val pathSegment = url.path
            ?.split("/")
            ?.getOrNull(1)

        // Try deep link handler first
        if (host != null && DeepLinkHandler.handleDeepLink(host, pathSegment, url.getQueryParams(), navController, url)) {
            return true
        }

        when(url.host) {
            "webview" -> {
                val path = url.path ?: return false
                val pathSegments = path.split("/")
                val action = pathSegments.let { it.getOrNull(1) ?: return false }
                when(action) {
                    "open" -> {
                        // Extract the webview URL from query parameters
                        val urlString = url.getQueryParameter("url") ?: return false
                        try {
                            val decodedUrl = URLDecoder.decode(urlString, "UTF-8")
                            val intent = DomoWebActivity.createIntent(navController.context, decodedUrl)
                            navController.context.startActivity(intent)
                        } catch (e: Throwable) {
                            return false
                        }
                    }
                }
            }

            "avatar-mall" -> {
                val pathSegments = url.path?.split("/")
                val campaignId = pathSegments?.getOrNull(1)
                val sessionId = pathSegments?.getOrNull(2)
                val intent = AvatarEditorActivity.newIntent(navController.context, campaignId, sessionId)
                navController.context.startActivity(intent)
            }
        }

        // Fallback to scheme handling for any unhandled deep links
        return AppRouter.handleUrl(url, navController)
    }
    
    /**
     * Handle deep link from string
     * 
     * @param urlString URI string to handle
     * @param navController Navigation controller
     * @return true if the URI was handled, false otherwise
     */
    fun handleUriString(urlString: String, navController: NavController): Boolean {
        return try {
            val url = urlString.toUriOrNull() ?: return false
            handleUri(url, navController)
        } catch (_: Exception) {
            false
        }
    }
}
