/*
 * Wraps another Reader and searches for one barcode by decoding crops that are half the width and
 * half the height of the image. The crops are tried in a fixed order: top left, top right, bottom
 * left, bottom right, then a centred crop of the same size. The first crop that decodes wins, and
 * its points are shifted by the crop origin so they land in full-image coordinates. Only
 * NotFoundException moves the search on to the next crop; any other decode error ends it at once.
 */
package app.barcode.multi;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Map;

public final class QuadrantBarcodeReader implements Reader {
    private final Reader reader;

    public QuadrantBarcodeReader(Reader reader) {
        this.reader = reader;
    }

    /**
     * Replaces each non-null point in place with a new point moved by the offset; null entries
     * stay null and a null array is left alone.
     */
    private static void offsetPoints(ResultPoint[] points, int offsetX, int offsetY) {
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                ResultPoint point = points[i];
                points[i] = point == null ? null : new ResultPoint(point.c() + (float) offsetX, point.d() + (float) offsetY);
            }
        }
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        int width = image.e();
        int height = image.d();
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Example: with width 640 and height 480 the quadrants are 320x240, and this top-left crop
        // starts at 0,0, so its points need no offset.
        try {
            return reader.decode(image.crop(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException ignored) {
            // try top right
        }

        try {
            Result result = reader.decode(image.crop(halfWidth, 0, halfWidth, halfHeight), hints);
            offsetPoints(result.f(), halfWidth, 0);
            return result;
        } catch (NotFoundException ignored) {
            // try bottom left
        }

        try {
            Result result = reader.decode(image.crop(0, halfHeight, halfWidth, halfHeight), hints);
            offsetPoints(result.f(), 0, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
            // try bottom right
        }

        try {
            Result result = reader.decode(image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            offsetPoints(result.f(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
            // try center
        }

        // The centred crop starts a quarter of the way in, at 160,120 for the 640x480 example. Its
        // NotFoundException is not caught, so it reaches the caller when no crop decodes.
        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;
        BinaryBitmap centerCrop = image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight);
        Result result = reader.decode(centerCrop, hints);
        offsetPoints(result.f(), quarterWidth, quarterHeight);
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public void reset() {
        reader.reset();
    }
}
