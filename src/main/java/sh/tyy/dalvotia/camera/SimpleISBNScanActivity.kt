/*
 * Scans one-dimensional barcodes, beeps, and returns the text with hyphens removed.
 * IsbnScanContract launches the activity and yields null for any result other than RESULT_OK. A
 * torch button toggles the flashlight. The button shows while the camera reports the torch as
 * available, and stays visible while the light is on so it can be switched off.
 */
package sh.tyy.dalvotia.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import cn.bingoogolapple.qrcode.core.BarcodeType
import dalvotia.app.R

class SimpleISBNScanActivity : BaseScanActivity() {

    private var beepPlayer: MediaPlayer? = null
    /**
     * torchAvailable keeps the latest brightness callback value and lightOn the toggle state.
     * Together they decide whether the torch button is visible.
     */
    private var torchAvailable: Boolean = false
    private var lightOn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_scan_barcode)
        zxingView = findViewById(R.id.zxingview)

        zxingView?.setType(BarcodeType.ONE_DIMENSION, null)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        findViewById<ImageView>(R.id.close_button).setOnClickListener(::onCloseClick)
        findViewById<ImageView>(R.id.torch_btn).setOnClickListener(::onTorchClick)

        beepPlayer = MediaPlayer.create(applicationContext, R.raw.scan)
    }

    override fun onDestroy() {
        beepPlayer?.release()
        beepPlayer = null
        super.onDestroy()
    }

    /**
     * Hiding is skipped while the light is on; onTorchClick hides the button later if the torch is
     * still unavailable when the light goes off.
     */
    override fun onCameraAmbientBrightnessChanged(available: Boolean) {
        super.onCameraAmbientBrightnessChanged(available)
        torchAvailable = available
        if (available) {
            findViewById<ImageView>(R.id.torch_btn).visibility = View.VISIBLE
        } else if (!lightOn) {
            findViewById<ImageView>(R.id.torch_btn).visibility = View.INVISIBLE
        }
    }

    private fun onCloseClick(view: View) {
        finish();
    }

    private fun onTorchClick(view: View) {
        // The flag flips first, so lightOn always matches the flashlight command just sent.
        lightOn = !lightOn
        if (lightOn) {
            zxingView?.openFlashlight()
            findViewById<ImageView>(R.id.light_image_view).visibility = View.VISIBLE
        } else {
            zxingView?.closeFlashlight()
            findViewById<ImageView>(R.id.light_image_view).visibility = View.INVISIBLE
            if (!torchAvailable) {
                findViewById<ImageView>(R.id.torch_btn).visibility = View.INVISIBLE
            }
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        super.onScanQRCodeSuccess(result)
        // For example, "978-1-23-456789-0" becomes "9781234567890". A null result, or text that is
        // empty after stripping, returns without finishing.
        val isbn = result?.replace("-", "") ?: return
        if (isbn.isEmpty()) {
            return
        }
        beepPlayer?.start()

        val resultIntent = Intent()
        resultIntent.putExtra(EXTRA_ISBN, isbn)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    class IsbnScanContract : ActivityResultContract<Unit, String?>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, SimpleISBNScanActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // Cancelled or other result codes give null, and so does a missing extra.
            if (resultCode != Activity.RESULT_OK) {
                return null
            }
            return intent?.getStringExtra(EXTRA_ISBN)
        }
    }

    companion object {

        private const val EXTRA_ISBN = "isbn"
    }
}
