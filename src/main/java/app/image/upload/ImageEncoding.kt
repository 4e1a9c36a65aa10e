package app.image.upload

import android.graphics.Bitmap

import com.talribex.community.ImageType

import platform.ImageCompressor

import java.nio.ByteBuffer

/**
 * Encodes a Bitmap image into a ByteArray using the specified format.
 *
 * For formats with a Bitmap compress format (JPEG, PNG), compresses the bitmap with the max file size of the image type.
 * For unsupported formats (like GIF), returns the raw bitmap bytes, which may not be standard or compressed.
 *
 * @param image The input Bitmap to encode.
 * @param format The target image format (e.g., JPEG, PNG, GIF).
 * @param type The image type which contains max file size info.
 */
fun ImageCompressor.encodeBitmap(
    image: Bitmap,
    format: ImageFormat,
    type: ImageType
): ByteArray {
    // Null means the format has no Bitmap compress format; today that is only GIF.
    val compressFormat = format.toCompressFormat()
    return if (compressFormat != null) {
        // Compressed against the type's maximum file size.
        compress(
            image,
            compressFormat,
            type.maxFileSize
        )
    } else {
        // Copies raw pixels with no file header, so the bytes are not an image file. A 100x100
        // ARGB_8888 bitmap gives 40000 bytes.
        val buffer = ByteBuffer.allocate(image.byteCount)
        image.copyPixelsToBuffer(buffer)
        buffer.array()
    }
}
