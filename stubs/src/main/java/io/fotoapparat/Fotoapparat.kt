// Stand-in for Fotoapparat (io.fotoapparat), not served here, and there is no camera device: the
// same calls, taking the library's own path for a missing camera (start reports a CameraException
// to cameraErrorCallback; a picture resolves to null).
package io.fotoapparat

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.log.none
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.selector.external
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.view.CameraView

class Fotoapparat @JvmOverloads constructor(
    private val context: Context,
    private val view: CameraView,
    private var lensPosition: LensPositionSelector = firstAvailable(back(), front(), external()),
    private val scaleType: ScaleType = ScaleType.CenterCrop,
    private var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    private val cameraErrorCallback: (CameraException) -> Unit = {},
    private val logger: Logger = none(),
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The lenses this device has: none here. */
    private val availableLenses: List<LensPosition> = emptyList()

    fun start() {
        logger.log("Fotoapparat: start")
        val lens = availableLenses.lensPosition()
        if (lens == null) {
            val error = CameraException("No camera is available for the selected lens position.")
            logger.log("Fotoapparat: ${error.message}")
            mainHandler.post { cameraErrorCallback(error) }
        }
    }

    fun stop() {
        logger.log("Fotoapparat: stop")
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        this.lensPosition = lensPosition
        this.cameraConfiguration = cameraConfiguration
        start()
    }

    fun updateConfiguration(newConfiguration: UpdateConfiguration) {
        newConfiguration.flashMode?.let { cameraConfiguration = cameraConfiguration.copy(flashMode = it) }
    }

    fun autoFocus(): Fotoapparat = this

    /** With no open camera no picture can be taken: the result resolves to null. */
    fun takePicture(): PhotoResult = PhotoResult(null, mainHandler)
}
