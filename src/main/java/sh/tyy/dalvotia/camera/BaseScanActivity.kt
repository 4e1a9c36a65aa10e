/*
 * Ties a ZXingView's camera lifecycle to a scanning activity. Assigning zxingView makes this
 * activity the view's delegate. onStart then starts the camera and spotting, onStop stops the
 * camera, and onDestroy releases the view. Subclasses assign zxingView in onCreate, before onStart
 * runs, and override onScanQRCodeSuccess to handle decoded text.
 */
package sh.tyy.dalvotia.camera

import android.os.Bundle
import android.util.Log
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.talribex.uikit.ToastBuilder
import platform.DimensionUtils
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity

abstract class BaseScanActivity : BaseActivity(), QRCodeView.Delegate {

    var zxingView: ZXingView? = null
        set(value) {
            field = value
            value?.setDelegate(this)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setStatusBarColor(this, android.R.color.black)
        window.navigationBarColor = resources.getColor(android.R.color.black)
    }

    override fun onDestroy() {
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

    override fun onScanQRCodeSuccess(result: String?) {

    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e(TAG, "scan open camera error")
        // runOnUiThread lets the toast be shown whichever thread delivers this callback.
        runOnUiThread {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(resources.getString(R.string.scan_error_open_camera))
                .show()
        }
    }

    companion object {

        const val TAG = "Scan"
    }
}
