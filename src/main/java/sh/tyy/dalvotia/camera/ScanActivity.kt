/*
 * Base for camera scanning screens: a subclass supplies a ZXingView, and the activity drives that
 * view's camera from its own lifecycle and receives scan callbacks as its delegate. The camera
 * starts with the scan rectangle in onStart, stops in onStop, and the view is destroyed in
 * onDestroy. Scan results are ignored here, so subclasses must override onScanQRCodeSuccess to act
 * on them. A failure to open the camera is logged and shown as an error toast.
 */
package sh.tyy.dalvotia.camera

import android.os.Bundle
import android.util.Log
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.talribex.uikit.ToastBuilder
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.database.DatabaseActivity

abstract class ScanActivity : DatabaseActivity<ScanPresenter>(),
    QRCodeView.Delegate {

    /**
     * Assigning a view makes this activity its delegate; a view set after onStart does not start
     * its camera until the next onStart.
     */
    var zxingView: ZXingView? = null
        set(value) {
            field = value
            value?.setDelegate(this)
        }

    companion object {
        const val TAG = "Scan"
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setStatusBarColor(this, android.R.color.black)
        window.navigationBarColor = this.resources.getColor(android.R.color.black)

    }

    override fun onScanQRCodeSuccess(result: String?) {}

    override fun onScanQRCodeOpenCameraError() {
        Log.e(TAG, "scan open camera error")
        // runOnUiThread keeps the toast on the main thread, whichever thread reports the error.
        runOnUiThread {
            showOpenCameraError(this)
        }
    }

    private fun showOpenCameraError(activity: ScanActivity) {
        ToastBuilder(activity)
            .setStyle(ToastBuilder.ToastStyle.ERROR)
            .setText(activity.resources.getString(R.string.scan_error_open_camera))
            .show()
    }


    override fun onDestroy() {
        // The view is destroyed before the activity's own teardown in super.onDestroy.
        zxingView?.onDestroy()
        super.onDestroy()

    }

    override fun onStart() {
        super.onStart()
        zxingView?.startCamera()
        zxingView?.startSpotAndShowRect()
    }

    override fun onStop() {
        zxingView?.stopCamera()
        super.onStop()
    }
}
