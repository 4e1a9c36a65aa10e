/*
 * Uploads images to object storage using short-lived credentials. Each public entry point first
 * asks the back end for an upload token for the image type. A Retrofit callback then hands that
 * token to either the single-image path or the batch uploader. The single path reads and
 * re-encodes the image on an IO coroutine, builds a client and a put request from the token,
 * uploads asynchronously and turns the stored object key into a public URL. The endpoint getter
 * reads ServiceHost on every access, so the client and the URL builder both use the current
 * setting.
 */
package sh.tyy.dalvotia.trdsdk.storage

import service.ServiceHost
import service.ServiceType
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import app.image.upload.ImageFormat
import app.image.upload.ImageUploader
import app.image.upload.LocalImage
import app.image.upload.RemoteStorageImageUploadResult
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.talribex.community.ImageType
import com.talribex.community.service.DomoServiceProvider
import dalvotia.app.R
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 社区 OSS 上传器
 *
 * 提供图片上传到阿里云 OSS 的能力，使用 STS 临时凭证实现直传。
 * 支持单张图片和批量上传两种模式。
 */
object CommunityOSS : ImageUploader() {

    /** OSS SDK 日志标签 */
    const val TAG = "OSS"

    /** OSS 服务地址（加速域名），或后端设置所指的地址 */
    private val ENDPOINT get() = ServiceHost[ServiceType.CommunityOss]!!

    /**
     * 使用 STS 凭证的 CredentialProvider。
     * 将从后端获取的 OSSUploadToken 转换为 OSS SDK 所需的联邦凭证格式。
     */
    class TokenCredentialProvider(
        private val token: OSSUploadToken
    ) : OSSFederationCredentialProvider() {
        /**
         * Wraps the back-end token as it is on every call. Nothing here fetches a newer one, so
         * the credentials are only as fresh as the single token passed to the constructor.
         */
        override fun getFederationToken(): OSSFederationToken {
            return OSSFederationToken(
                token.accessKeyId,
                token.accessKeySecret,
                token.securityToken,
                token.expiration
            )
        }
    }

    /** 构建对象的公开访问 URL */
    private fun buildUrl(objectKey: String, bucket: String, endPoint: String): Uri {
        // An endpoint given as a URL (the back-end setting) is addressed path-style.
        val base = if ("://" in endPoint) "${endPoint.trimEnd('/')}/${bucket}" else "https://${bucket}.${endPoint}"
        return Uri.parse(base)
            .buildUpon()
            .appendEncodedPath(objectKey)
            .build()
    }

    /** 创建配置好的 OSS 客户端 */
    fun createClient(context: Context, uploadToken: OSSUploadToken): OSSClient {
        val config = ClientConfiguration().apply {
            // The SDK retries a failed request this many times before reporting the failure
            // through UploadCallback.onFailure.
            maxErrorRetry = 2
        }
        val provider = TokenCredentialProvider(uploadToken)
        // ENDPOINT is resolved here. The !! in its getter throws if ServiceHost has no
        // CommunityOss entry, and inside uploadSingleImage that exception is caught and passed to
        // completion.
        return OSSClient(context, ENDPOINT, provider, config)
    }

    /** 构建上传请求 */
    fun buildPutRequest(
        bucketName: String,
        imageData: ByteArray,
        format: ImageFormat,
        objectKey: String,
        progress: ((current: Long, total: Long) -> Unit)? = null
    ): PutObjectRequest {
        val metadata = ObjectMetadata().apply {
            // The chosen format's MIME type becomes the object's Content-Type, so it has to match
            // the bytes, which are encoded with the same format.
            contentType = format.getMimeType()
        }
        return PutObjectRequest(bucketName, objectKey, imageData, metadata).apply {
            if (progress != null) {
                // Adapts the SDK's three-argument progress callback to the two-argument lambda by
                // dropping the request. It is attached only when a progress lambda is given.
                progressCallback = OSSProgressCallback { _, cur, tot -> progress(cur, tot) }
            }
        }
    }

    /** 生成图片公开访问 URL */
    fun getObjectUrl(objectKey: String, bucketName: String): Uri {
        return buildUrl(objectKey, bucketName, ENDPOINT)
    }

    /**
     * 异步上传对象到 OSS，完成时回调结果
     */
    fun uploadObjectAsync(
        client: OSSClient,
        bucketName: String,
        request: PutObjectRequest,
        completion: (Exception?, Uri?) -> Unit
    ) {
        // Returns at once. UploadCallback later calls completion with either a URL or an
        // exception.
        client.asyncPutObject(request, UploadCallback(bucketName, completion))
    }

    /** OSS 上传结果回调 */
    private class UploadCallback(
        private val bucketName: String,
        private val completion: (Exception?, Uri?) -> Unit
    ) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            // The public URL is built from the request's object key and the bucket, not from
            // anything in the result.
            val objectKey = request?.objectKey ?: return
            val url = getObjectUrl(objectKey, bucketName)
            Log.v(TAG, "objectKey: $objectKey")
            Log.i(TAG, "upload object success")
            completion(null, url)
        }

        override fun onFailure(
            request: PutObjectRequest?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            Log.v(TAG, "objectKey: ${request?.objectKey}")
            Log.i(TAG, "upload object failed, error: ${serviceException?.localizedMessage}")
            // When both are present, the service error is reported in preference to the client
            // error.
            completion(serviceException ?: clientException, null)
        }
    }

    /**
     * 上传单张图片
     *
     * @param context 上下文
     * @param type 图片类型
     * @param userToken 用户认证令牌
     * @param localImage 待上传的本地图片
     * @param completion 完成回调
     */
    override fun upload(
        context: Context,
        type: ImageType,
        userToken: String,
        localImage: LocalImage,
        completion: (Throwable?, RemoteStorageImageUploadResult?) -> Unit
    ) {
        // First of two steps: fetch a token for this image type with the user's credentials.
        // UploadTokenCallback performs the upload once the token arrives.
        val service = DomoServiceProvider.instance.createOssService(userToken)
        val call = service.getUploadTokenCall(type)
        call.enqueue(UploadTokenCallback(type, context, localImage, completion))
    }

    /** 获取上传令牌回调 */
    private class UploadTokenCallback(
        private val type: ImageType,
        private val context: Context,
        private val localImage: LocalImage,
        private val completion: (Throwable?, RemoteStorageImageUploadResult?) -> Unit
    ) : Callback<OSSUploadToken> {
        override fun onResponse(
            call: Call<OSSUploadToken>,
            response: Response<OSSUploadToken>
        ) {
            // Retrofit gives a null body for an unsuccessful status. That case is turned into a
            // generic localized network error rather than the server's message.
            val token = response.body()
            if (token == null) {
                Log.i("PostEditor", "fetch fetchUploadReportImagesToken fail: ${response.message()}")
                completion(Throwable(context.getString(R.string.common_error_network)), null)
                return
            }
            // Here the format always comes from the image type. In uploadWithProgress the caller
            // may instead pass null so the format is inferred from the file.
            uploadSingleImage(context, type, token, localImage, type.getImageFormat(), null, completion)
        }

        override fun onFailure(call: Call<OSSUploadToken>, t: Throwable) {
            // Transport failures are forwarded unchanged.
            completion(t, null)
        }
    }

    /**
     * 上传单张图片的核心逻辑
     *
     * 负责读取、压缩图片，创建上传请求，执行异步上传并回调结果
     */
    fun uploadSingleImage(
        context: Context,
        type: ImageType,
        token: OSSUploadToken,
        localImage: LocalImage,
        format: ImageFormat?,
        progress: ((current: Long, total: Long) -> Unit)?,
        completion: (Throwable?, RemoteStorageImageUploadResult?) -> Unit
    ) {
        // GlobalScope ties this job to no caller scope, so nothing here cancels it. The IO
        // dispatcher is used because the stream read and Glide's get() block.
        @OptIn(DelicateCoroutinesApi::class)
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
            try {
                // 读取图片的 MIME 类型并加载位图
                val stream = context.contentResolver.openInputStream(localImage.sourceUri)
                // With inJustDecodeBounds set, only the header is read. That fills outMimeType
                // without allocating pixels, and the actual bitmap comes from Glide below.
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                stream.use { BitmapFactory.decodeStream(it, null, opts) }
                // submit().get() blocks this IO thread until Glide has loaded the full bitmap. If
                // loading fails it throws, and the catch below reports the error.
                val bitmap = Glide.with(context).asBitmap().load(localImage.sourceUri).submit().get()

                // 确定最终格式
                val imageFormat = format ?: ImageFormat.fromMimeType(opts.outMimeType) ?: ImageFormat.JPEG

                // 编码为待上传的字节数据
                val data = encodeToBytes(context, bitmap, localImage, type, imageFormat)
                Log.i(TAG, "upload $type icon, size: ${bitmap.width}x${bitmap.height}, byte: ${data.size}")

                // 创建 OSS 客户端和上传请求
                val client = createClient(context, token)
                // The key is the token's prefix plus the format's extension; for example, prefix
                // "p/1" and extension "png" give "p/1.png".
                val key = "${token.objectKeyPrefix}.${imageFormat.getFileExtension()}"
                val request = buildPutRequest(token.bucketName, data, imageFormat, key, progress)

                // 执行上传并回调结果
                uploadObjectAsync(client, token.bucketName, request) { ex, uri ->
                    if (uri != null) {
                        // Width and height are taken from the Glide bitmap, not re-read from the
                        // encoded bytes.
                        completion(ex, RemoteStorageImageUploadResult(localImage.identifier, uri, bitmap.width, bitmap.height))
                    } else {
                        // A null uri means failure; ex then carries the client or service error.
                        completion(ex, null)
                    }
                }
            } catch (e: Throwable) {
                // Errors thrown before the upload is queued land here, such as a Glide load error
                // or a missing endpoint. In that case completion runs on the IO thread.
                completion(e, null)
            }
        }
    }

    /**
     * 批量上传图片
     *
     * @param context 上下文
     * @param type 图片类型
     * @param userToken 用户认证令牌
     * @param images 待上传的本地图片列表
     * @param success 成功回调
     * @param failure 失败回调
     */
    override fun uploadAll(
        context: Context,
        type: ImageType,
        userToken: String,
        images: List<LocalImage>,
        success: (List<RemoteStorageImageUploadResult>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Uses the same token flow as upload, but one token covers the whole list, and the list is
        // handed to OSSBatchImageUploader.
        val service = DomoServiceProvider.instance.createOssService(userToken)
        val call = service.getUploadTokenCall(type)
        call.enqueue(BatchUploadTokenCallback(context, type, images, success, failure))
    }

    /** 批量上传令牌回调 */
    private class BatchUploadTokenCallback(
        private val context: Context,
        private val type: ImageType,
        private val images: List<LocalImage>,
        private val success: (List<RemoteStorageImageUploadResult>) -> Unit,
        private val failure: (Throwable) -> Unit
    ) : Callback<OSSUploadToken> {
        override fun onResponse(call: Call<OSSUploadToken>, response: Response<OSSUploadToken>) {
            val token = response.body()
            if (token == null) {
                Log.i("PostEditor", "fetch fetchUploadReportImagesToken fail: ${response.message()}")
                // Errors reach failure as a single Throwable, and this path returns no partial
                // result list.
                failure(Throwable(context.getString(R.string.common_error_network)))
                return
            }
            // The batch path gives OSSBatchImageUploader the image type, the token, the images and
            // both callbacks.
            uploadImagesWithToken(context, type, token, images, success, failure)
        }

        override fun onFailure(call: Call<OSSUploadToken>, t: Throwable) {
            failure(t)
        }
    }

    /** 使用批量上传器执行上传 */
    fun uploadImagesWithToken(
        context: Context,
        type: ImageType,
        uploadToken: OSSUploadToken,
        images: List<LocalImage>,
        success: (List<RemoteStorageImageUploadResult>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // A fresh uploader is created for each batch and holds the type and both callbacks. It
        // receives the token and the images only when uploadImages is called.
        val batch = OSSBatchImageUploader(type, success, failure)
        batch.uploadImages(context, uploadToken, images)
    }

    /** 带进度的上传 */
    override fun uploadWithProgress(
        context: Context,
        type: ImageType,
        userToken: String,
        localImage: LocalImage,
        format: ImageFormat?,
        progress: ((current: Long, total: Long) -> Unit)?,
        completion: (Throwable?, RemoteStorageImageUploadResult?) -> Unit
    ) {
        // Unlike upload, this keeps the caller's format and progress lambda and passes them
        // through to uploadSingleImage.
        val service = DomoServiceProvider.instance.createOssService(userToken)
        val call = service.getUploadTokenCall(type)
        call.enqueue(SingleUploadTokenCallback(context, type, localImage, format, progress, completion))
    }

    /** 带进度的单张上传令牌回调 */
    private class SingleUploadTokenCallback(
        private val context: Context,
        private val type: ImageType,
        private val localImage: LocalImage,
        private val format: ImageFormat?,
        private val progress: ((current: Long, total: Long) -> Unit)?,
        private val completion: (Throwable?, RemoteStorageImageUploadResult?) -> Unit
    ) : Callback<OSSUploadToken> {
        override fun onResponse(call: Call<OSSUploadToken>, response: Response<OSSUploadToken>) {
            val token = response.body()
            if (token == null) {
                Log.i("PostEditor", "fetch fetchUploadReportImagesToken fail: ${response.message()}")
                completion(Throwable(context.getString(R.string.common_error_network)), null)
                return
            }
            // A null format lets uploadSingleImage infer the format from the file's MIME type,
            // falling back to JPEG.
            uploadSingleImage(context, type, token, localImage, format, progress, completion)
        }

        override fun onFailure(call: Call<OSSUploadToken>, t: Throwable) {
            completion(t, null)
        }
    }
}
