package app.image.upload

import android.graphics.Bitmap

/**
 * The image format enum type, used to determine the image format.
 */
enum class ImageFormat {
    JPEG,
    PNG,
    GIF;

    /**
     * Convert the image format to Bitmap compress format,
     * If the format is not convertible, return null
     */
    fun toCompressFormat(): Bitmap.CompressFormat? {
        return when (this) {
            JPEG -> Bitmap.CompressFormat.JPEG
            PNG -> Bitmap.CompressFormat.PNG
            // GIF has no Bitmap compress format, so callers must handle null.
            GIF -> null
        }
    }

    /**
     * Return the mime type of the image format
     */
    fun getMimeType(): String {
        return when (this) {
            JPEG -> "image/jpeg"
            PNG -> "image/png"
            GIF -> "image/gif"
        }
    }

    /**
     * Return the file extension of the image format
     */
    fun getFileExtension(): String {
        return when (this) {
            // The extension is "jpg" even though the MIME type is "image/jpeg".
            JPEG -> "jpg"
            PNG -> "png"
            GIF -> "gif"
        }
    }

    companion object {
        /**
         * Returns the corresponding [ImageFormat] for the given MIME type.
         * If the MIME type does not match any supported [ImageFormat], returns null.
         *
         * @param mimeType The MIME type string to convert.
         * @return The corresponding [ImageFormat] or null if not supported.
         */
        fun fromMimeType(mimeType: String): ImageFormat? {
            // Lowercase matching accepts "IMAGE/PNG". Other types, such as "image/webp", return
            // null.
            return when (mimeType.lowercase()) {
                "image/jpeg" -> JPEG
                "image/png" -> PNG
                "image/gif" -> GIF
                else -> null
            }
        }
    }
}
