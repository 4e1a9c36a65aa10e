// Stand-in for BGAQRCode's BarcodeType (cn.bingoogolapple.qrcode), not served here: which kinds of
// code the scanner view decodes.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, CUSTOM
}
