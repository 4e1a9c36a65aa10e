/*
 * Picks the upload-token request for an image type and builds the token API from the service
 * provider's Retrofit instance.
 */
package sh.tyy.dalvotia.trdsdk.storage

import com.talribex.community.ImageType
import com.talribex.community.service.DomoServiceProvider

/**
 * The three post-related types share the post-images token; every other type has its own request.
 */
fun OssTokenApi.getUploadTokenCall(type: ImageType) = when (type) {
    ImageType.SUBDOMO_ICON -> fetchSubdomoIconToken()
    ImageType.POST_IMAGE, ImageType.POST_TEXT_IMAGE, ImageType.AI_ARTWORK_REFERENCE_IMAGE -> {
        fetchPostImagesToken()
    }

    ImageType.USER_BANNER -> fetchUserBannerToken()
    ImageType.SUBDOMO_BANNER -> fetchSubdomoBannerToken()
    ImageType.REPORT -> fetchReportImagesToken()
    ImageType.COMMENT_IMAGE -> fetchCommentImagesToken()
}

/**
 * The optional token is handed to retrofit(token), and null is the default.
 */
fun DomoServiceProvider.createOssService(token: String? = null): OssTokenApi {
    return retrofit(token).create(OssTokenApi::class.java)
}
