/*
 * Scans QR codes only, beeps, and returns the decoded text to the caller as EXTRA_QR_CODE with
 * RESULT_OK. An input button opens KindleRemoteCodeActivity for manual entry instead. If that
 * activity returns RESULT_OK, this one finishes too.
 */
package sh.tyy.dalvotia.camera

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.bingoogolapple.qrcode.core.BarcodeType
import dalvotia.app.R
import sh.tyy.dalvotia.kindle.KindleRemoteCodeActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.tycore.common.setDebouncedClickListener

class KindleScanActivity : BaseScanActivity() {

    private var beepPlayer: MediaPlayer? = null

    companion object {
        const val EXTRA_QR_CODE = "qr_code"
        const val REQUEST_CODE_REMOTE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kindle_scan)
        zxingView = findViewById(R.id.zxingview)

        zxingView?.setType(BarcodeType.ONLY_QR_CODE, null)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        findViewById<ImageView>(R.id.close_button).setOnClickListener { finish() }

        // MediaPlayer.create returns null when it fails, so the player stays nullable and every
        // use of it is guarded.
        beepPlayer = MediaPlayer.create(applicationContext, R.raw.scan)

        // 设置输入按钮点击事件
        findViewById<TextView>(R.id.input_button).setDebouncedClickListener {
            startActivityForResult(
                Intent(this, KindleRemoteCodeActivity::class.java),
                REQUEST_CODE_REMOTE
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishing only on success lets the user return to scanning if manual entry is cancelled.
        // No result is set here for this activity's caller.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REMOTE) {
            finish()
        }
    }

    override fun onDestroy() {
        // Releases the beep player before the base class destroys the scanner view.
        beepPlayer?.release()
        beepPlayer = null
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        super.onScanQRCodeSuccess(result)
        // Null or empty decodes are ignored without setting a result or finishing.
        if (result.isNullOrEmpty()) {
            return
        }
        beepPlayer?.start()
        StatisticsTracker.reportKindleQrScan()

        val resultIntent = Intent()
        resultIntent.putExtra(EXTRA_QR_CODE, result)
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
