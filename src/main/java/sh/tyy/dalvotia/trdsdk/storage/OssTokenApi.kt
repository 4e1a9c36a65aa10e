/*
 * Declares parameterless Retrofit GET calls, one per image category. The path alone decides which
 * bucket, credentials and key prefix the back end returns.
 */
package sh.tyy.dalvotia.trdsdk.storage

import retrofit2.Call
import retrofit2.http.GET

/**
 * OSS 上传令牌接口
 *
 * 定义 Retrofit 接口，用于获取 STS 临时上传凭证。
 * 后端接口会返回 bucket、临时凭证和对象键前缀等信息。
 */
interface OssTokenApi {
    /**
     * Each call is a Call, so callers choose between enqueue and execute.
     */
    @GET("/oss/upload-report-images-token")
    fun fetchReportImagesToken(): Call<OSSUploadToken>

    @GET("/oss/upload-post-images-token")
    fun fetchPostImagesToken(): Call<OSSUploadToken>

    @GET("/oss/upload-subdomo-banner-token")
    fun fetchSubdomoBannerToken(): Call<OSSUploadToken>

    @GET("/oss/upload-comment-images-token")
    fun fetchCommentImagesToken(): Call<OSSUploadToken>

    @GET("/oss/upload-user-banner-token")
    fun fetchUserBannerToken(): Call<OSSUploadToken>

    @GET("/oss/upload-subdomo-icon-token")
    fun fetchSubdomoIconToken(): Call<OSSUploadToken>
}
