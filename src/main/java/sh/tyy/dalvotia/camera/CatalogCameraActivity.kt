/*
 * OCR camera where keep-breaks is always checked and cannot be changed, and is allowed only while
 * ocrMode is true.
 */
package sh.tyy.dalvotia.camera

class CatalogCameraActivity : OCRCameraActivity() {

    private var ocrMode: Boolean = false

    override fun isKeepBreaksChecked(): Boolean = true

    override fun setKeepBreaks(value: Boolean) {
        // do nothing
    }

    override fun isKeepBreaksAllowed(): Boolean {
        return ocrMode
    }
}
