/*
 * Declares a scanner contract that returns every barcode found in one image as an array, taking an
 * optional hints map.
 */
package app.barcode.multi;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Map;

public interface MultiBarcodeScanner {
    Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException;

    Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException;
}
