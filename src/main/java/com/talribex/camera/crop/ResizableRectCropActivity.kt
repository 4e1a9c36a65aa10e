/*
 * Shows an image in a crop view with buttons to confirm, reset, rotate, recapture or close, and
 * returns the cropped image to the caller. A caller builds the launch intent with createIntent or
 * putCropExtras, and onCreate reads those extras to load the image and to show or hide the
 * recapture button. Confirming saves the crop asynchronously into a new cache file. The crop
 * view's completion listener then passes the file uri or the error to finishWithResult, which sets
 * RESULT_OK with the result intent. CropImageContract wraps this round trip for the activity
 * result API and turns any other result code into null.
 */
package com.talribex.camera.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.theartofdev.edmodo.domo_cropper.CropImage
import com.theartofdev.edmodo.domo_cropper.CropImageView
import androidx.activity.result.contract.ActivityResultContract
import databinding.ResizableRectCropBinding
import platform.DimensionUtils
import java.io.File

open class ResizableRectCropActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; every view accessor below reads it, so none may be used before then.
     */
    private lateinit var binding: ResizableRectCropBinding

    protected val centerFrameLayout: FrameLayout
        get() = binding.centerFrameLayout

    protected val closeButton: View
        get() = binding.closeButton

    protected val confirmButton: View
        get() = binding.confirmButton

    protected val cropImageView: CropImageView
        get() = binding.cropImageView

    protected val recaptureButton: View
        get() = binding.recaptureButton

    protected val resetButton: View
        get() = binding.resetButton

    protected val rotationButton: View
        get() = binding.rotationButton

    /** Loads the image from the given URI into the crop view. */
    open fun loadSourceUri(uri: Uri) {
        cropImageView.setImageUriAsync(uri)
    }

    /** Creates a temp file in the cache dir and returns its uri. */
    protected fun createOutputUri(): Uri {
        val outputDir = cacheDir
        // The file name is "cropped", then random digits, then the current time in milliseconds
        // and a trailing underscore, with no extension; each crop gets a new file.
        val outputFile = File.createTempFile(
            "cropped",
            System.currentTimeMillis().toString() + "_",
            outputDir
        )
        return Uri.fromFile(outputFile)
    }

    protected fun buildResultIntent(uri: Uri?, error: Exception?, sampleSize: Int): Intent {

        // Combines the crop view's current state (source uri, crop points and rectangle, rotation,
        // whole-image rectangle) with the output uri, error and sample size.
        val result = CropImage.ActivityResult(
            cropImageView.imageUri,
            uri,
            error,
            cropImageView.cropPoints,
            cropImageView.cropRect,
            cropImageView.rotatedDegrees,
            cropImageView.wholeImageRect,
            sampleSize
        )

        val intent = Intent()
        // Copies every extra the activity was launched with, so the caller also gets back the
        // image and recapture extras.
        intent.putExtras(getIntent())
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result)
        return intent
    }

    protected fun getCropShapeType(): CropShape {
        // Every shape other than oval is reported as RECTANGLE.
        return when (cropImageView.cropShape) {
            CropImageView.CropShape.OVAL -> CropShape.OVAL
            else -> CropShape.RECTANGLE
        }
    }

    /** Starts cropping into a new output uri. */
    open fun startCrop() {
        cropImageView.saveCroppedImageAsync(createOutputUri())
    }

    protected fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY)
    }

    /**
     * Sets the cropped image uri or the error as the activity result and closes the activity.
     */
    open fun finishWithResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        // RESULT_OK is set even when error is non-null, so callers must check the error to tell
        // failure from success.
        setResult(RESULT_OK, buildResultIntent(uri, error, sampleSize))
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    protected fun applyCropShape(value: CropShape) {
        // The vertical-only and horizontal-only shapes become a plain rectangle in the crop view,
        // so getCropShapeType reports them as RECTANGLE afterwards.
        cropImageView.cropShape = when (value) {
            CropShape.RECTANGLE -> CropImageView.CropShape.RECTANGLE
            CropShape.OVAL -> CropImageView.CropShape.OVAL
            CropShape.RECTANGLE_VERTICAL_ONLY -> CropImageView.CropShape.RECTANGLE
            CropShape.RECTANGLE_HORIZONTAL_ONLY -> CropImageView.CropShape.RECTANGLE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Finishing without setResult leaves the result as RESULT_CANCELED, which
        // CropImageContract turns into null.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setup(this)
        // The binding must be set before any of the view accessors are used.
        binding = ResizableRectCropBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.navigationBarColor = ContextCompat.getColor(this, android.R.color.black)

        // Recapture just closes the activity with no result set, the same as close and back.
        recaptureButton.setOnClickListener {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // Without an image extra, the crop view stays empty.
        intent.getParcelableExtra<Uri>(IMAGE_EXTRA)?.let {
            loadSourceUri(it)
        }

        // Hidden unless the launching intent set the recapture flag to true; INVISIBLE keeps the
        // button's layout space.
        recaptureButton.visibility = if (!intent.getBooleanExtra(RECAPTURE_ENABLED_EXTRA, false)) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // Fires when saveCroppedImageAsync completes, with either a uri or an error, and ends the
        // activity.
        cropImageView.setOnCropImageCompleteListener { _, result ->
            finishWithResult(result.uri, result.error, result.sampleSize)
        }

        confirmButton.setOnClickListener {
            startCrop()
        }

        resetButton.setOnClickListener {
            cropImageView.resetCropRect()
        }

        rotationButton.setOnClickListener {
            // Each press rotates by another 90 degrees; the accumulated rotation reaches the
            // result through rotatedDegrees.
            cropImageView.rotateImage(-90)
        }

        closeButton.setOnClickListener {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /** The cropped image uri, or the error on failure. */
    data class ActivityResult(
        val uri: Uri?,
        val error: Exception?,
    )

    /**
     * Contract that opens this activity for an image uri and returns the crop result,
     * or null if the activity was not finished with RESULT_OK.
     **/
    class CropImageContract : ActivityResultContract<Uri, ActivityResult?>() {
        /**
         * Launches with recapture disabled, since the flag of createIntent defaults to false.
         */
        override fun createIntent(context: Context, input: Uri): Intent {
            return ResizableRectCropActivity.createIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult? {
            // Back, close and recapture leave RESULT_CANCELED, so those exits give null; a crop
            // error still arrives as a result with error set.
            return if (resultCode == Activity.RESULT_OK) getResultFromIntent(intent) else null
        }
    }

    enum class CropShape {
        /** Rect shape */
        RECTANGLE,
        /** Oval shape */
        OVAL,
        RECTANGLE_VERTICAL_ONLY,
        RECTANGLE_HORIZONTAL_ONLY
    }

    companion object {
        private const val IMAGE_EXTRA = "ResizableRectCropActivityImage"
        private const val RECAPTURE_ENABLED_EXTRA = "ResizableRectCropActivityImageRecaptureEnabled"


        fun getResultFromIntent(data: Intent?): ActivityResult {
            // The !! makes a missing result throw instead of returning null, and only the uri and
            // the error are kept.
            val result = CropImage.getActivityResult(data)!!
            return ActivityResult(result.uri, result.error)
        }

        fun createIntent(context: Context, image: Uri, recaptureEnabled: Boolean = false): Intent {
            return Intent(context, ResizableRectCropActivity::class.java).apply {
                putCropExtras(this, image, recaptureEnabled)
            }
        }

        /**
         * Writes the two extras that onCreate reads: the image uri and the recapture flag.
         */
        fun putCropExtras(intent: Intent, image: Uri, recaptureEnabled: Boolean = false) {
            intent.putExtra(IMAGE_EXTRA, image)
            intent.putExtra(RECAPTURE_ENABLED_EXTRA, recaptureEnabled)
        }
    }
}
