package com.talribex.community

import android.net.Uri
import androidx.navigation.NavController
import com.talribex.community.createPost.aiArtwork.model.AIArtworkModelDetailActivity

/**
 * Maps a deep link's page type and element id to a screen. False means the type is unknown or a
 * required id or query value is missing or unusable.
 */
object DeepLinkHandler{

    /**
     * Handles the page given by [pageType] and [elementId] and returns the result.
     */
    fun handleDeepLink(
        pageType: String,
        elementId: String?,
        queryItems: Map<String, Any?>?,
        navController: NavController,
        uri: Uri
    ): Boolean {
        when (pageType) {
            "d" -> {
                //社区详情
                elementId ?: return false
                // uri.path starts with "/", so splitting "/d/123/model-info/7" gives ["", "d",
                // "123", "model-info", "7"]. That puts the sub-page at index 3 and the model id at
                // index 4, or one index earlier when the page type is the URI host.
                val segments = uri.path?.split("/") ?: return false
                val offset = if (uri.host == pageType) 1 else 0
                val lastSegment = segments.getOrNull(3 - offset)

                if (lastSegment == "model-info") {
                    // 模型详情: /d/{subdomoId}/model-info/{modelId}
                    val modelId = segments.getOrNull(4 - offset)
                    // A non-numeric model id still opens the model screen, with id 0. Only a
                    // missing fifth segment falls back to community detail.
                    modelId?.let {
                        navController.context.startActivity(
                            AIArtworkModelDetailActivity.createIntent(
                                navController.context,
                                subdomoId = elementId,
                                modelId = it.toIntOrNull() ?: 0
                            )
                        )
                    } ?: run {
                        // 降级到社区详情
                        navController.navigateToCommunityDetail(elementId)
                    }
                } else {
                    // 社区详情: /d/{subdomoId}
                    navController.navigateToCommunityDetail(elementId)
                }
                // True for model detail and for both community-detail paths, the fallback included.
                return true
            }
            "post" -> {
                //帖子详情
                elementId ?: return false
                navController.navigateToPostDetail(elementId, null, null)
                return true
            }
            "create" ->{
                //发布帖子与草稿箱
                if (elementId != null){
                    DeepLinkRouter.openPostEditorById(navController.context, elementId)
                } else {
                    DeepLinkRouter.openPostEditor(navController.context, null, null)
                }
                return true
            }
            "u" -> {
                //用户主页
                elementId?.let { userId ->
                    userId.toIntOrNull()?.let { userIdInt ->
                        navController.navigateToUserDetail(userIdInt)
                        // The let lambdas are inline, so this returns from handleDeepLink itself.
                        // A missing or non-Int id falls through to false.
                        return true
                    }
                }
                return false
            }
            "u-summary" -> {
                //用户简介
                elementId?.let { userId ->
                    userId.toIntOrNull()?.let { userIdInt ->
                        navController.navigateToUserSummaryDialog(userIdInt)
                        return true
                    }
                }
                return false
            }
            "vip-products" ->{
                //充值VIP
                DimoCommunity.openVipProducts(navController.context)
                return true
            }
            "ai-model-info" -> {
                //ai模型信息
                val modelId = elementId?.toIntOrNull() ?: return false
                // subdomo_id must be present and typed as a String. Any other type rejects the
                // link.
                val subdomoId = queryItems?.get("subdomo_id") as? String ?: return false
                navController.context.startActivity(
                    AIArtworkModelDetailActivity.createIntent(
                        navController.context,
                        subdomoId,
                        modelId
                    )
                )
                return true
            }
            "vote-notifications" ->{
                //投票消息
                navController.navigateToVoteNotification()
                return true
            }
        }
        // Unlisted page types are not handled.
        return false
    }
}
