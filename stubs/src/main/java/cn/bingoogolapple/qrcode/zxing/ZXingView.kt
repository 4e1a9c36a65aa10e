// Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode), not served here: the scanner view
// decoding with the served ZXing core, limited to the kinds of code its BarcodeType names.
package cn.bingoogolapple.qrcode.zxing

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

/**
 * Decodes a camera frame's luminance bytes, or an image file, with ZXing's MultiFormatReader,
 * limited to the formats chosen by setType (all formats until setType is called). Each source is
 * tried with a hybrid binarizer and then a global-histogram one, and the result is null if neither
 * finds a code or the file gives no bitmap.
 */
class ZXingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QRCodeView(context, attrs, defStyleAttr) {

    private var hints: Map<DecodeHintType, Any> = hintsFor(BarcodeType.ALL)

    fun setType(barcodeType: BarcodeType, hintMap: Map<DecodeHintType, Any>?) {
        hints = if (barcodeType == BarcodeType.CUSTOM && hintMap != null) hintMap else hintsFor(barcodeType)
    }

    override fun processData(luminance: ByteArray, width: Int, height: Int): String? =
        decode(PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))

    override fun processBitmapData(path: String): String? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
    }

    private fun decode(source: LuminanceSource): String? {
        val reader = MultiFormatReader().apply { setHints(hints) }
        for (binary in listOf(BinaryBitmap(HybridBinarizer(source)), BinaryBitmap(GlobalHistogramBinarizer(source)))) {
            try {
                return reader.decodeWithState(binary).text
            } catch (e: ReaderException) {
                // try the other binarizer
            } finally {
                reader.reset()
            }
        }
        return null
    }

    private fun hintsFor(type: BarcodeType): Map<DecodeHintType, Any> {
        val formats = when (type) {
            BarcodeType.ONE_DIMENSION -> listOf(
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR,
            )
            BarcodeType.TWO_DIMENSION -> listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417)
            BarcodeType.ONLY_QR_CODE -> listOf(BarcodeFormat.QR_CODE)
            else -> BarcodeFormat.values().toList()
        }
        return mapOf(DecodeHintType.POSSIBLE_FORMATS to formats, DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "utf-8")
    }
}
