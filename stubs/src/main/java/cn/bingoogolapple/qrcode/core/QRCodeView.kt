// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode), not served here: a camera preview
// that decodes preview frames (or an image file it is given) while spotting and reports to its
// Delegate; with no camera on the device it reports onScanQRCodeOpenCameraError, as the library does.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import kotlin.concurrent.thread

@Suppress("DEPRECATION")
abstract class QRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), Camera.PreviewCallback, SurfaceHolder.Callback {

    interface Delegate {
        fun onScanQRCodeSuccess(result: String?)
        /**
         * This stub never calls onCameraAmbientBrightnessChanged, while the library reports from
         * preview frames whether the scene has turned dark.
         */
        fun onCameraAmbientBrightnessChanged(isDark: Boolean)
        fun onScanQRCodeOpenCameraError()
    }

    private val surfaceView = SurfaceView(context)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val boxPaint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 4f }
    private var camera: Camera? = null
    private var surfaceReady = false
    private var spotting = false
    private var showRect = false
    private var delegate: Delegate? = null

    /**
     * No scan box view is added and no XML attributes are read here, while the library places its
     * ScanBoxView, styled from those attributes, over the preview.
     */
    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
        setWillNotDraw(false)
    }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    /** Decodes one grey frame of [width] x [height] bytes; null when no code is found. */
    protected abstract fun processData(luminance: ByteArray, width: Int, height: Int): String?

    /** Decodes the image file at [path]; null when no code is found. */
    protected abstract fun processBitmapData(path: String): String?

    fun startCamera() {
        if (camera != null) return
        if (Camera.getNumberOfCameras() == 0) {
            delegate?.onScanQRCodeOpenCameraError()
            return
        }
        camera = try {
            // This always opens camera 0, whereas the library looks up the back-facing camera by
            // its CameraInfo.
            Camera.open(0)
        } catch (e: Exception) {
            null
        }
        if (camera == null) {
            delegate?.onScanQRCodeOpenCameraError()
            return
        }
        startPreview()
    }

    private fun startPreview() {
        val camera = camera ?: return
        if (!surfaceReady) return
        try {
            camera.setPreviewDisplay(surfaceView.holder)
            camera.setDisplayOrientation(if (height > width) 90 else 0)
            camera.startPreview()
            if (spotting) camera.setOneShotPreviewCallback(this)
        } catch (e: Exception) {
            delegate?.onScanQRCodeOpenCameraError()
        }
    }

    fun stopCamera() {
        stopSpotAndHiddenRect()
        camera?.let {
            it.setOneShotPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    fun startSpot() {
        spotting = true
        camera?.setOneShotPreviewCallback(this)
    }

    fun stopSpot() {
        spotting = false
        camera?.setOneShotPreviewCallback(null)
    }

    fun startSpotAndShowRect() {
        showRect = true
        invalidate()
        startSpot()
    }

    fun stopSpotAndHiddenRect() {
        showRect = false
        invalidate()
        stopSpot()
    }

    fun openFlashlight() = setFlashMode(Camera.Parameters.FLASH_MODE_TORCH)

    fun closeFlashlight() = setFlashMode(Camera.Parameters.FLASH_MODE_OFF)

    private fun setFlashMode(mode: String) {
        val camera = camera ?: return
        try {
            camera.parameters = camera.parameters.apply { flashMode = mode }
        } catch (e: Exception) {
            // this camera has no flash
        }
    }

    fun onDestroy() {
        stopCamera()
        delegate = null
    }

    /** Decodes the image at [picturePath] off the main thread and reports it like a scanned frame. */
    fun decodeQRCode(picturePath: String) {
        thread {
            val result = try {
                processBitmapData(picturePath)
            } catch (e: Exception) {
                null
            }
            mainHandler.post { delegate?.onScanQRCodeSuccess(result) }
        }
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (!spotting) return
        val size = camera.parameters.previewSize
        val portrait = height > width
        thread {
            val luminance = if (portrait) rotate(data, size.width, size.height) else data
            val result = try {
                if (portrait) processData(luminance, size.height, size.width) else processData(luminance, size.width, size.height)
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                if (!spotting) return@post
                if (result.isNullOrEmpty()) {
                    this.camera?.setOneShotPreviewCallback(this)
                } else {
                    spotting = false
                    delegate?.onScanQRCodeSuccess(result)
                }
            }
        }
    }

    /** The frame's grey plane turned a quarter clockwise, as a portrait screen shows it. */
    private fun rotate(data: ByteArray, width: Int, height: Int): ByteArray {
        val out = ByteArray(width * height)
        for (y in 0 until height) for (x in 0 until width) out[x * height + height - y - 1] = data[y * width + x]
        return out
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!showRect) return
        val side = minOf(width, height) * 2 / 3f
        canvas.drawRect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2, boxPaint)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        camera?.stopPreview()
    }
}
