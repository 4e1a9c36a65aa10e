package dalvotia.share

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

object QrCodeEncoder {
    /**
     * generate qrcode
     *
     * @param data               content
     * @param width              width
     * @param height             height
     * @return The bitmap of qrcode
     */
    fun generateQrCode(data: String?, width: Int, height: Int): Bitmap? {
        // Uses UTF-8, error correction level H and a two-module margin. -0x1000000 is 0xFF000000
        // (opaque black), and -0x1 is 0xFFFFFFFF (opaque white).
        return generateQrCodeWithOptions(
            data, width, height, "UTF-8", "H", "2",
            -0x1000000, -0x1
        )
    }

    /**
     * generate qrcode
     *
     * @param data               content
     * @param width             width
     * @param height            height
     * @param character_set     set
     * @param error_correction  error_correction
     * @param margin            margin
     * @param color_black       black area color
     * @param color_white       white area color
     * @return The bitmap of qrcode
     */
    fun generateQrCodeWithOptions(
        data: String?, width: Int, height: Int,
            character_set: String?, error_correction: String?, margin: String?,
            @ColorInt color_black: Int, @ColorInt color_white: Int
    ): Bitmap? {
        // check data
        if (TextUtils.isEmpty(data)) {
            // Empty or null content yields null, not a blank bitmap.
            return null
        }
        // check width and height
        if (width < 0 || height < 0) {
            // Negative sizes return null; zero is passed on to the writer.
            return null
        }

        try {
            // Only non-empty options become hints, so any left empty fall back to the writer's
            // defaults.
            val hints = Hashtable<EncodeHintType, Any?>()
            //set character_set
            if (!TextUtils.isEmpty(character_set)) {
                hints[EncodeHintType.CHARACTER_SET] = character_set
            }

            // set error_correction
            if (!TextUtils.isEmpty(error_correction)) {
                hints[EncodeHintType.ERROR_CORRECTION] = error_correction
            }

            //set margin
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin
            }

            val qrCodeWriter = QRCodeWriter()
            val bitMatrix = qrCodeWriter.encode(data, BarcodeFormat.QR_CODE, width, height, hints)
            // Row-major buffer: pixel (x, y) is at y * width + x, e.g. width 200, x 5, y 3 gives
            // 605.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black
                    } else {
                        pixels[y * width + x] = color_white
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            // Only WriterException is caught here and turned into a null result; other exceptions
            // reach the caller.
            e.printStackTrace()
        }
        return null
    }
}
