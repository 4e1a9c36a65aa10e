package app.image.upload

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.util.ByteBufferUtil
import com.talribex.community.ImageType

import platform.ImageCompressor

import java.util.concurrent.ExecutionException

/**
 * define the image uploader class, used to upload local image
 */
abstract class ImageUploader {
    /**
     * Upload a single image, and trigger a callback with any error and the upload result.
     */
    abstract fun upload(
        context: Context,
        type: ImageType,
        path: String,
        localImage: LocalImage,
        callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit
    )

    /**
     * Upload an image with a progress listener.
     *
     * @param type the ImageType of the image.
     * @param path the upload destination.
     * @param localImage the local image to upload.
     * @param format the desired ImageFormat for the uploaded image, can be null.
     * @param onProgress progress callback, can be null.
     * @param callback result callback with error and remote result.
     */
    abstract fun uploadWithProgress(
        context: Context,
        type: ImageType,
        path: String,
        localImage: LocalImage,
        format: ImageFormat?,
        onProgress: ((Long, Long) -> Unit)?,
        callback: (Throwable?, RemoteStorageImageUploadResult?) -> Unit
    )

    /**
     * Upload multiple images, and trigger a callback with any error and the upload result.
     * @param onSuccess: called with the upload results.
     * @param onError: called with the error.
     */
    abstract fun uploadAll(
        context: Context,
        type: ImageType,
        path: String,
        localImages: List<LocalImage>,
        onSuccess: (List<RemoteStorageImageUploadResult>) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * A shared helper, callable without an uploader instance.
     */
    companion object {
        /**
         * encode the bitmap image, make the image size is an appropriate size and bytes is an appropriate size
         */
        @Throws(InterruptedException::class, ExecutionException::class)
        fun encodeToBytes(
            context: Context,
            image: Bitmap,
            localImage: LocalImage,
            type: ImageType,
            format: ImageFormat
        ): ByteArray {
            // GIF ignores the bitmap and the type. It loads the source bytes again, so the
            // animation is kept, but no resize or size limit is applied. The blocking get() must
            // run off the main thread and may throw the declared exceptions.
            return if (format == ImageFormat.GIF) {
                // If requested GIF, load the GIF drawable directly
                val gifDrawable = Glide.with(context)
                    .asGif()
                    .load(localImage.sourceUri)
                    .submit()
                    .get()
                // The drawable's buffer holds the encoded GIF data, not decoded pixels.
                ByteBufferUtil.toBytes(gifDrawable.buffer)
            } else {
                // Resize according to the image type if needed
                val resizedImage = type.targetSize?.let { (width, height) ->
                    ImageCompressor.resize(image, width, height) ?: image
                } ?: image

                // Encode to byte array with the specified format
                ImageCompressor.encodeBitmap(resizedImage, format, type)
            }
        }
    }
}
