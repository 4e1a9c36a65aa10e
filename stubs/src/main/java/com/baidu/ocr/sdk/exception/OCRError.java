// Stand-in for Baidu OCR's OCRError (com.baidu.ocr.sdk), a cloud OCR service's SDK.
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public static final int NETWORK_REQUEST_ERROR = 283504;
    public static final int ACCESS_TOKEN_DATA_ERROR = 283502;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
