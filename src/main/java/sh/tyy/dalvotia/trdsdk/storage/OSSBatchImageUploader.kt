/*
 * Uploads a batch of local images to object storage one after another and reports the collected
 * results through callbacks. Each call to the outer uploadImages creates a fresh Uploader scope.
 * Its coroutine does the work on the IO dispatcher and posts success or failure back on the main
 * thread. For each image the code reads the MIME type, loads the bitmap with Glide and encodes it.
 * It then puts the bytes under a key built from the token prefix and the image's list index.
 */
package sh.tyy.dalvotia.trdsdk.storage

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import app.image.upload.ImageFormat
import app.image.upload.ImageUploader
import app.image.upload.LocalImage
import app.image.upload.RemoteStorageImageUploadResult
import com.bumptech.glide.Glide
import com.talribex.community.ImageType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OSSBatchImageUploader(
    private val type: ImageType,
    private val success: (List<RemoteStorageImageUploadResult>) -> Unit,
    private val failure: (Throwable) -> Unit
) {

    inner class Uploader : CoroutineScope {
        /**
         * The scope owns this job; because it is a SupervisorJob, a failing child does not cancel
         * the job itself.
         */
        private val job = SupervisorJob()

        /**
         * Main is only the default here: the launch below overrides it with IO, so the loop runs
         * off the main thread.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        fun uploadImages(
            context: Context,
            token: OSSUploadToken,
            images: List<LocalImage>
        ) = launch(Dispatchers.IO) {
            // Any exception, from any image, ends the whole batch. Images already put stay
            // uploaded, success is not called, and failure runs on the main thread, as success does.
            try {
                val result = mutableListOf<RemoteStorageImageUploadResult>()
                val client = CommunityOSS.createClient(context, token)
                for (index in 0 until images.size) {
                    val image = images[index]
                    // openInputStream can return null, in which case decoding is skipped,
                    // outMimeType stays null and the format falls back to JPEG.
                    val ins = context.contentResolver.openInputStream(image.sourceUri)
                    // Only the bounds are decoded, to read the source MIME type.
                    val options = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    ins?.use { BitmapFactory.decodeStream(it, null, options) }
                    // submit().get() blocks this IO thread until Glide delivers the full bitmap.
                    val src = Glide.with(context).asBitmap().load(image.sourceUri).submit().get()
                    val mime = options.outMimeType
                    // A null or unrecognised MIME type yields JPEG.
                    val imageFormat = ImageFormat.fromMimeType(mime) ?: ImageFormat.JPEG
                    val bytes = ImageUploader.encodeToBytes(context, src, image, type, imageFormat)
                    Log.i(
                        "OSS",
                        "upload $type image, size: ${src.width}x${src.height}, byte: ${bytes.size}"
                    )
                    // The key comes from the list position, so keys are distinct within one batch;
                    // index 2 gives the object key "<prefix>-2.<extension>".
                    val key = "${index}.${imageFormat.getFileExtension()}"
                    val putRequest = CommunityOSS.buildPutRequest(
                        token.bucketName,
                        bytes,
                        imageFormat,
                        "${token.objectKeyPrefix}-${key}"
                    )
                    client.putObject(putRequest)
                    // The URL is derived from the object key and bucket, not from the putObject
                    // response.
                    val url = CommunityOSS.getObjectUrl(putRequest.objectKey, token.bucketName)
                    result.add(
                        RemoteStorageImageUploadResult(
                            image.identifier,
                            url,
                            src.width,
                            src.height
                        )
                    )
                    Log.i("OSS", "upload $type image [$index] success, objectKey: ${putRequest.objectKey}")
                    // The bitmap is recycled only after its width and height have gone into the
                    // result.
                    src.recycle()
                }
                // Results are in the same order as the input images.
                withContext(Dispatchers.Main) {
                    success(result)
                }
            } catch (th: Throwable) {
                withContext(Dispatchers.Main) { failure(th) }
            }
        }

    }

    /**
     * Each call builds a new Uploader with its own job, and the launched Job is discarded, so the
     * caller cannot cancel a batch.
     */
    fun uploadImages(context: Context, token: OSSUploadToken, images: List<LocalImage>) {
        Uploader().uploadImages(context, token, images)
    }
}
