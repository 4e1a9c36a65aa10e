/*
 * Turns a text string into a QR code bitmap with ZXing. The short entry point supplies fixed
 * options to the full one. The full one builds encoder hints, encodes a bit matrix and copies it
 * into an ARGB_8888 bitmap. Empty content, a non-positive size or a WriterException yields null.
 */
package com.talribex.community.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

@StabilityInferred(parameters = 0)
object QrCodeGenerator {
    /**
     * Uses UTF-8, error correction level H, a margin of 2 modules, and black on white.
     */
    fun createQrCode(content: String?, width: Int, height: Int): Bitmap? {
        return createQrCodeWithOptions(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE)
    }

    fun createQrCodeWithOptions(content: String?, width: Int, height: Int, characterSet: String?, errorCorrection: String?, margin: String?, @ColorInt colorBlack: Int, @ColorInt colorWhite: Int): Bitmap? {
        try {
            if (TextUtils.isEmpty(content)) {
                return null
            }

            // Zero or negative sizes return null.
            if (width <= 0 || height <= 0) {
                return null
            }

            // A null or empty option is left out of the hints, so the encoder uses its own default
            // for it.
            val hints = Hashtable<EncodeHintType, String>()
            if (!TextUtils.isEmpty(characterSet)) {
                hints[EncodeHintType.CHARACTER_SET] = characterSet!!
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints[EncodeHintType.ERROR_CORRECTION] = errorCorrection!!
            }
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin!!
            }

            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)

            // Pixels are stored row by row: for width 200, row 3, column 5 lands at index 3 * 200
            // + 5 = 605.
            val pixels = IntArray(width * height)
            for (row in 0 until height) {
                for (col in 0 until width) {
                    if (matrix.get(col, row)) {
                        pixels[row * width + col] = colorBlack
                    } else {
                        pixels[row * width + col] = colorWhite
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            return null
        }
    }
}
