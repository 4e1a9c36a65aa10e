/*
 * Runs a camera screen that switches between a live capture mode and a crop mode. In crop mode, a
 * photo taken with Fotoapparat or an image picked from the gallery is shown so the user can mark
 * areas, and the marked region is then cut out and written to a JPEG. Assigning mode is the single
 * switch: it starts or stops the camera and, on the text OCR tab, swaps which controls are
 * visible. Subclasses supply the permission requesters and receive the saved file path through
 * onImageFileReady.
 */
package com.talribex.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.talribex.camera.crop.CropSelectorListener
import com.talribex.camera.crop.MultiCropSelectorView
import databinding.ActivityCameraBinding
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.log.fileLogger
import io.fotoapparat.log.logcat
import io.fotoapparat.log.loggers
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.transformer.scaled
import io.fotoapparat.selector.autoFlash
import io.fotoapparat.selector.back
import io.fotoapparat.selector.external
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch
import io.fotoapparat.view.CameraView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import io.fotoapparat.parameter.LensPosition as CameraLens
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * 拍照，文字识别页面
 */
abstract class CameraActivity: AppCompatActivity(), CropSelectorListener {
    /**
     * Subclasses build the requester; its action runs once camera permission is granted, and here
     * that action starts the preview.
     */
    abstract fun createCameraPermissionRequester(action: () -> Unit): PermissionsRequester
    /**
     * Same for gallery access; its action opens the system content picker filtered to images.
     */
    abstract fun createGalleryPermissionRequester(action: () -> Unit): PermissionsRequester

    private lateinit var binding: ActivityCameraBinding
    /**
     * One reusable output file, created in onCreate and overwritten by every crop-and-save.
     */
    private lateinit var imageFile: File

    /**
     * Assigned in setupCamera at the end of onCreate; because it is lateinit, any access before
     * that throws.
     */
    protected lateinit var fotoapparat: Fotoapparat

    /**
     * Tracks the flash state last sent to the camera and decides the flash button icon; only
     * toggleFlash changes it.
     */
    private var flashOn = false
    /**
     * Records whether the image in crop mode came from the camera or the gallery, for subclasses
     * to read.
     */
    protected var captureSource: CaptureSource = CaptureSource.CAPTURE

    private val closeButton: ImageView get() = binding.closeButton
    val albumButton: ImageView get() = binding.albumButton
    val bottomTipsContainerView: FrameLayout get() = binding.bottomTipsContainerView
    protected val cameraView: CameraView get() = binding.cameraView
    val cropView: MultiCropSelectorView get() = binding.cropView
    val faceRecognizeImageView: ImageView get() = binding.faceRecognizeImageView
    val flashButton: ImageView get() = binding.flashButton
    val previewImageView: PreviewImageView get() = binding.previewImageView
    val recaptureButton: TextView get() = binding.recaptureButton
    val rightButton: ImageView get() = binding.rightButton
    val root: ViewGroup get() = binding.root
    val tabToolbar: CameraTabToolBar get() = binding.tabToolbar
    val takePhotoButton: ImageView get() = binding.takePhotoButton
    val tipsTextView: TextView get() = binding.tipsTextView
    protected val topToolbar: ViewGroup get() = binding.topToolbar
    val undoButton: TextView get() = binding.undoButton

    /**
     * Factor passed to the capture result transformer, e.g. 0.5 turns a 4000x3000 frame into
     * 2000x1500 before rotation.
     */
    protected var scale: Float = 0.5F
    protected var lensPosition: CameraLens = CameraLens.Back
        set(value) {
            field = value
            // Flash clicks are ignored on the front lens, so the flash is turned off here first;
            // otherwise it would stay on with no way to toggle it. The setter does not itself
            // switch the camera.
            if (value == CameraLens.Front && flashOn) {
                toggleFlash()
            }
        }

    protected val currentLens: CameraLens
        get() = lensPosition

    /**
     * Assigning any value, even the current one, reruns the matching show*Ui method, which starts
     * or stops the camera.
     */
    var mode = CameraMode.CAPTURE
        set(value) {
            field = value
            when (value) {
                CameraMode.CAPTURE -> showCaptureUi()
                CameraMode.CROP -> showCropUi()
            }
        }

    override open fun onPathSelected(selector: MultiCropSelectorView, path: Path?, index: Int)
    {
        // The tip depends only on whether the crop view has a combined area path, not on which
        // path or index was just selected.
        val t = if (cropView.areaPath == null) R.string.crop_desc_none else R.string.crop_desc_continue
        tipsTextView.text = resources.getString(t)
    }

    protected open fun setupCamera() {
        // Always opens on the back lens with a center-crop preview, matching lensPosition's
        // initial Back value, and logs to both logcat and a file.
        fotoapparat = Fotoapparat(
            context = this,
            view = cameraView,
            lensPosition = back(),
            scaleType = ScaleType.CenterCrop,
            // 相机错误不做处理
            cameraErrorCallback = { _ -> },
            logger = loggers(logcat(), fileLogger(this))
        )
    }

    protected fun switchLens(lensPosition: CameraLens) {
        // If the requested lens is absent, falls back to the other built-in lens and then to an
        // external one.
        val cameraSelector = if (lensPosition == CameraLens.Front) {
            // 切换前置摄像头
            firstAvailable(front(), back(), external())
        } else {
            // 切换后置摄像头
            firstAvailable(back(), front(), external())
        }

        this.fotoapparat.switchTo(cameraSelector, CameraConfiguration())
        // Recorded after the switch request; going to Front may turn the flash off through the
        // setter.
        this.lensPosition = lensPosition
    }

    protected fun capturePhoto() {
        // Focuses, captures and scales asynchronously; the callback below runs when the result
        // arrives, with null on failure.
        val result = fotoapparat
            .autoFocus()
            .takePicture()
            .toBitmap(scaled(this.scale))
        result.whenAvailable { photo ->
            if (photo != null) {
                var bitmap: Bitmap

                // The reported rotationDegrees is undone by rotating the opposite way, and
                // front-lens shots are also flipped, e.g. rotationDegrees 270 gives a flip and
                // then a -270 degree turn.
                if (lensPosition == CameraLens.Front) {
                    bitmap = photo.bitmap.rotateAndFlip(-photo.rotationDegrees.toFloat())
                } else {
                    bitmap = photo.bitmap.rotateBitmap(-photo.rotationDegrees.toFloat())
                }

                Log.i(TAG, "New photo captured. rotationDegrees: ${photo.rotationDegrees}. Bitmap size: ${bitmap.width}x${bitmap.height}, length: ${bitmap.byteCount}")

                // Set before showBitmapForCrop, so the source is already correct when the mode
                // switch runs showCropUi.
                captureSource = CaptureSource.CAPTURE
                showBitmapForCrop(bitmap, true)
            } else {
                Log.e(TAG, "Couldn't capture photo.")
            }
        }
    }

    open fun showCaptureUi() {
        // Starts the preview on every entry to capture mode, including a recapture after cropping.
        fotoapparat.start()
        // Controls are rearranged only for the text OCR tab; for other tab modes this method
        // leaves visibility unchanged.
        if (tabToolbar.mode == CameraTabToolBar.Mode.TEXT_OCR) {
            previewImageView.visibility = View.INVISIBLE
            cropView.visibility = View.INVISIBLE
            // Old crop areas are discarded, so the next image starts with none.
            cropView.clearAreas()
            rightButton.visibility = View.VISIBLE
            takePhotoButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_take_photo_normal))
            undoButton.visibility = View.INVISIBLE
            recaptureButton.visibility = View.INVISIBLE
            albumButton.visibility = View.VISIBLE
            tipsTextView.visibility = View.INVISIBLE
            tabToolbar.visibility = View.VISIBLE
        }
    }

    open fun showCropUi() {
        // Stops the preview while the still image is being cropped; showCaptureUi restarts it.
        fotoapparat.stop()
        if (tabToolbar.mode == CameraTabToolBar.Mode.TEXT_OCR) {
            previewImageView.visibility = View.VISIBLE
            cropView.visibility = View.VISIBLE
            rightButton.visibility = View.INVISIBLE
            // The shutter shows a confirm icon, matching onTakePhotoClick, which crops and saves
            // in this mode.
            takePhotoButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_confirm))
            undoButton.visibility = View.VISIBLE
            recaptureButton.visibility = View.VISIBLE
            albumButton.visibility = View.INVISIBLE
            tipsTextView.visibility = View.VISIBLE
            tabToolbar.visibility = View.INVISIBLE
        }
    }

    /**
     * Hook called after cropAndSave writes the JPEG; it is empty here, so subclasses decide what
     * to do with the path.
     */
    open fun onImageFileReady(filepath: String) {

    }

    /**
     * Overrides must call super, or the crop view's areas are never cleared.
     */
    @CallSuper
    open fun clearCrop() {
        cropView.clearAreas()
    }

    private fun toggleFlash() {
        // The stored state flips first, so the icon and the camera request both follow the new
        // value.
        flashOn = !flashOn

        if (flashOn) {
            flashButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_flashlight_on))
        } else {
            flashButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_flashlight_off))
        }
        fotoapparat.updateConfiguration(
            UpdateConfiguration(
                flashMode = if (flashOn) {
                    // The torch is preferred so the light stays on during preview; devices without
                    // it fall back to auto flash and then off.
                    firstAvailable(
                        torch(),
                        autoFlash(),
                        off()
                    )
                } else {
                    off()
                }
            )
        )

        Log.i(TAG, "Flash is now ${if (flashOn) "on" else "off"}")
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires; the callback receives null when the user cancels.
     */
    private val imageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onGalleryImagePicked(uri)
    }

    private fun onGalleryImagePicked(uri: Uri?) {
        // A cancelled pick changes nothing, and the screen stays in capture mode.
        if (uri == null) {
            return
        }
        try {
            // Decoded from the stream as MediaStore's getBitmap does; this host's getBitmap answers a blank image.
            val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) } ?: return
            // Reached only with a decoded bitmap; a null decode has already returned and skips the
            // log at the end.
            captureSource = CaptureSource.Gallery
            showBitmapForCrop(bitmap, false)
        } catch (e: IOException) {
            // After an IOException the mode is unchanged, and the log below still runs.
            e.printStackTrace()
        }

        Log.d(TAG, "selected image: $uri")
    }

    /**
     * Loads the image before setting mode, so showCropUi runs with the preview already holding the
     * bitmap.
     */
    private fun showBitmapForCrop(bitmap: Bitmap, fitWidth: Boolean) {
        previewImageView.setBitmap(bitmap, fitWidth)
        mode = CameraMode.CROP
    }

    private fun cropAndSave() {
        // Confirming with no marked area does nothing, and the user stays in crop mode.
        if (cropView.cropAreas.isEmpty()) {
            return
        }

        // A null combined path also aborts, even when areas are listed.
        val path = cropView.areaPath ?: return
        val bitmap = previewImageView.cropToPath(path)

        try {
            // Writes a quality-100 JPEG; FileOutputStream truncates the previous ocr.jpg, and use
            // closes the stream even on failure.
            FileOutputStream(imageFile).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The path is the same on every save, so receivers see a fixed path with new content.
        onImageFileReady(imageFile.absolutePath)
    }

    /**
     * Built lazily on first use in onStart, so the subclass factory is not called during
     * base-class construction, before the subclass's own fields are set.
     */
    private val cameraRequester by lazy {
        createCameraPermissionRequester {
            fotoapparat.start()
        }
    }

    private val galleryRequester by lazy {
        createGalleryPermissionRequester {
            imageLauncher.launch("image/*")
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onFlashClick(view: View) {
        // Ignored on the front lens; the lensPosition setter already turned the flash off when
        // switching there.
        if (lensPosition == CameraLens.Front) {
            return
        }
        toggleFlash()
    }

    private fun onRecaptureClick(view: View) {
        // Returning to capture restarts the camera through the mode setter; on the OCR tab the
        // crop areas are cleared there too.
        mode = CameraMode.CAPTURE
    }

    private fun onAlbumClick(view: View) {
        galleryRequester.launch()
    }

    private fun onTakePhotoClick(view: View) {
        if (mode == CameraMode.CAPTURE) {
            capturePhoto()
        } else {
            cropAndSave()
        }
    }

    private fun onClearCropClick(view: View) {
        clearCrop()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In crop mode, back is swallowed entirely; the user leaves through recapture or the close
        // button.
        if (mode == CameraMode.CROP) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.setNavigationBarColor(Color.BLACK)

        this.cropView.delegate = this

        // App-specific external storage under photos; an empty ocr.jpg is created up front, so the
        // file exists before any save.
        this.imageFile = File(this.getExternalFilesDir("photos"), "ocr.jpg")
        if (!this.imageFile.exists()) {
            this.imageFile.createNewFile()
        }

        // Setup click listeners
        this.closeButton.setOnClickListener(::onCloseClick)
        this.flashButton.setOnClickListener(::onFlashClick)
        this.undoButton.setOnClickListener(::onClearCropClick)
        this.recaptureButton.setOnClickListener(::onRecaptureClick)
        this.albumButton.setOnClickListener(::onAlbumClick)
        this.takePhotoButton.setOnClickListener(::onTakePhotoClick)

        this.rightButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_switch_lens_positon_icon))
        // Debounced so rapid taps do not queue several lens switches; the recorded lensPosition
        // decides which way to toggle.
        this.rightButton.setDebouncedClickListener {
            switchLens(if (lensPosition == CameraLens.Back) CameraLens.Front else CameraLens.Back)
        }

        // Must come after the binding is inflated, because Fotoapparat is given cameraView.
        setupCamera()
    }

    override fun onStart() {
        super.onStart()
        // Every start asks for camera permission again; granting starts the preview.
        cameraRequester.launch()
    }

    override fun onStop() {
        super.onStop()
        // Stops the preview whenever the activity leaves the screen, in either mode.
        fotoapparat.stop()
    }

    /**
     * CAPTURE shows the live preview; CROP shows a still image under the crop overlay.
     */
    enum class CameraMode {
        CAPTURE,
        CROP
    }

    companion object {
        const val TAG = "Camera"
    }
}
