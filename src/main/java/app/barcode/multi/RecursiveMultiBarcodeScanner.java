/*
 * Finds several barcodes in one image by decoding it with a wrapped Reader, then cropping out the
 * strips beside the found barcode's bounds and decoding those the same way, depth first. Each
 * hit's points are shifted by the accumulated crop offset into full-image coordinates before the
 * hit joins one shared list. decodeMultiple starts this walk at depth 0 and throws when the list
 * stays empty.
 */
package app.barcode.multi;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RecursiveMultiBarcodeScanner implements MultiBarcodeScanner {
    /**
     * A strip beside the barcode is searched only when it is more than this many pixels wide or
     * tall within the current crop.
     */
    private static final int MIN_SEGMENT_SIZE = 100;
    /**
     * Calls at depths 0 to 4 decode; a call at depth 5 returns at once.
     */
    private static final int MAX_DEPTH = 4;
    private final Reader reader;

    public RecursiveMultiBarcodeScanner(Reader reader) {
        this.reader = reader;
    }

    // Decodes one barcode, then recurses into the regions left of, above, right of and below it.
    private void scanRegion(BinaryBitmap image, Map<DecodeHintType, ?> hints, List<Result> results, int offsetX, int offsetY, int depth) {
        if (depth > MAX_DEPTH) {
            return;
        }

        Result result;
        // Any decode failure ends this branch silently and leaves the results collected so far
        // untouched.
        try {
            result = reader.decode(image, hints);
        } catch (ReaderException e) {
            return;
        }

        // The strips overlap, so the same barcode can be decoded twice. Only the first match by
        // g() is kept, but the bounds of a duplicate still drive the recursion below.
        boolean duplicate = false;
        for (Result existing : results) {
            if (existing.g().equals(result.g())) {
                duplicate = true;
                break;
            }
        }
        if (!duplicate) {
            results.add(translateResult(result, offsetX, offsetY));
        }

        ResultPoint[] points = result.f();
        if (points != null && points.length != 0) {
            int width = image.e();
            int height = image.d();
            // The bounds start at the opposite extremes so the first non-null point sets each of
            // them. They stay in the current crop's coordinates, which is what the crops below
            // need.
            float leftMostX = width;
            float topMostY = height;
            float rightMostX = 0.0F;
            float bottomMostY = 0.0F;

            for (ResultPoint point : points) {
                if (point != null) {
                    float x = point.c();
                    float y = point.d();
                    if (x < leftMostX) {
                        leftMostX = x;
                    }
                    if (y < topMostY) {
                        topMostY = y;
                    }
                    if (x > rightMostX) {
                        rightMostX = x;
                    }
                    if (y > bottomMostY) {
                        bottomMostY = y;
                    }
                }
            }

            if (leftMostX > MIN_SEGMENT_SIZE) {
                scanRegion(image.crop(0, 0, (int) leftMostX, height), hints, results, offsetX, offsetY, depth + 1);
            }
            if (topMostY > MIN_SEGMENT_SIZE) {
                scanRegion(image.crop(0, 0, width, (int) topMostY), hints, results, offsetX, offsetY, depth + 1);
            }
            // Example: with width 500 and rightMostX 320.6, the test 320.6 < 400 passes, so the
            // strip from x 320, 180 wide, is searched with offsetX raised by 320. The left and top
            // strips start at 0,0 and keep the offsets unchanged.
            if (rightMostX < width - MIN_SEGMENT_SIZE) {
                int x = (int) rightMostX;
                scanRegion(image.crop(x, 0, width - x, height), hints, results, offsetX + x, offsetY, depth + 1);
            }
            if (bottomMostY < height - MIN_SEGMENT_SIZE) {
                int y = (int) bottomMostY;
                scanRegion(image.crop(0, y, width, height - y), hints, results, offsetX, offsetY + y, depth + 1);
            }
        }
    }

    /**
     * Returns a new Result that holds shifted copies of the points, with null slots kept, and the
     * other values passed through from the original. A null point array needs no shift, so the
     * original is returned as is.
     */
    private static Result translateResult(Result result, int offsetX, int offsetY) {
        ResultPoint[] points = result.f();
        if (points == null) {
            return result;
        }
        ResultPoint[] translated = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            ResultPoint point = points[i];
            if (point != null) {
                translated[i] = new ResultPoint(point.c() + offsetX, point.d() + offsetY);
            }
        }

        Result translatedResult = new Result(result.g(), result.d(), result.c(), translated, result.b(), result.h());
        translatedResult.i(result.e());
        return translatedResult;
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        List<Result> results = new ArrayList<>();
        scanRegion(image, hints, results, 0, 0, 0);
        if (results.isEmpty()) {
            throw NotFoundException.a();
        }
        return results.toArray(new Result[results.size()]);
    }
}
