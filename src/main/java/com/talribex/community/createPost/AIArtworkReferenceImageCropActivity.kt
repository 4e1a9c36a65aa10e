/*
 * Crops a reference image with a rectangular frame whose aspect ratio follows a portrait,
 * landscape or square orientation, and can then crop a second draw-area image with the same frame.
 * CropContract packs the request into intent extras. onCreate reads those extras, picks the
 * starting orientation and ratio, and adds an orientation picker that re-applies the ratio
 * whenever it changes. startCrop saves the source crop, and finishWithResult either returns that
 * crop at once or holds it in pendingResult while the draw-area image is loaded and cropped. The
 * next finishWithResult call, made with a different uri, adds the draw-area uri and the
 * orientation to the held result, which parseResult reads back for the caller.
 */
package com.talribex.community.createPost

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talribex.camera.crop.ResizableRectCropActivity
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseOrientationView
import com.talribex.community.service.model.AIArtworkOrientation

class AIArtworkReferenceImageCropActivity : ResizableRectCropActivity() {
    /**
     * drawImageUri and error come from the base crop result, drawAreaImageUri comes from the
     * second crop, and orientation is the orientation chosen when the screen closed.
     */
    data class AIArtworkActivityResult(
        val drawImageUri: Uri?,
        val drawAreaImageUri: Uri?,
        val error: Exception?,
        val orientation: AIArtworkOrientation?,
    )

    /**
     * A null value means only the source image is cropped, and no second crop follows.
     */
    private var drawAreaImageUri: Uri? = null
    /**
     * Output uri of the source crop; finishWithResult compares against it to tell the source
     * crop's result from the draw-area crop's result.
     */
    private var cropSourceUri: Uri? = null
    /**
     * Holds the source crop's result intent while the draw-area crop runs; startCrop clears it so
     * a result from an earlier crop is not reused.
     */
    private var pendingResult: Intent? = null
    /**
     * Both sides default to 1 when the extra is missing, which gives a 1:1 ratio.
     */
    private var aspectRatioWidth: Int = 0
    private var aspectRatioHeight: Int = 0
    /**
     * The orientation the caller asked for; SQUARE fixes the starting ratio and stops
     * loadSourceUri from switching orientation.
     */
    private var orientation: AIArtworkOrientation? = null
    /**
     * The picker reads this state inside setContent, so it recomposes when the value changes.
     */
    private val orientationState: MutableState<AIArtworkOrientation> =
        mutableStateOf(AIArtworkOrientation.PORTRAIT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aspectRatioWidth = intent.getIntExtra(aspectRatioWidthKey, 1)
        aspectRatioHeight = intent.getIntExtra(aspectRatioHeightKey, 1)
        // The typed getter is used above API 33 and a cast otherwise; a missing extra or one of
        // the wrong type leaves orientation null.
        orientation = if (Build.VERSION.SDK_INT > 33) {
            intent.getSerializableExtra(orientationKey, AIArtworkOrientation::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(orientationKey) as? AIArtworkOrientation
        }
        applyCropShape(ResizableRectCropActivity.CropShape.RECTANGLE)
        // The picker sits over the crop area; a pick stores the new orientation, then re-derives
        // the frame ratio from it.
        centerFrameLayout.addView(
            ComposeView(this).apply {
                // Hidden only when the caller passes false; the default is visible.
                visibility =
                    if (intent.getBooleanExtra(changeOrientationVisibleKey, true)) View.VISIBLE else View.GONE
                setContent {
                    AIOpenPoseOrientationView(
                        orientationState.value,
                        {
                            setOrientationState(it)
                            applyCropAspectRatio()
                        },
                    )
                }
            },
        )
        // Example: width 4 and height 3 gives LANDSCAPE and width 3 and height 4 gives PORTRAIT;
        // either gives SQUARE when the caller asked for SQUARE.
        val initialOrientation =
            if (aspectRatioWidth == aspectRatioHeight || orientation == AIArtworkOrientation.SQUARE) {
                AIArtworkOrientation.SQUARE
            } else if (aspectRatioWidth > aspectRatioHeight) {
                AIArtworkOrientation.LANDSCAPE
            } else {
                AIArtworkOrientation.PORTRAIT
            }
        setOrientationState(initialOrientation)
        // For a SQUARE request with 4 by 3, the frame is set to 3:3; otherwise the ratio is passed
        // as given, so 4 by 3 starts as 4:3.
        if (orientation == AIArtworkOrientation.SQUARE) {
            setAspectRatio(
                minOf(aspectRatioWidth, aspectRatioHeight),
                minOf(aspectRatioWidth, aspectRatioHeight),
            )
        } else {
            setAspectRatio(aspectRatioWidth, aspectRatioHeight)
        }
        drawAreaImageUri = if (Build.VERSION.SDK_INT > 33) {
            intent.getParcelableExtra(drawAreaImageUrlKey, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(drawAreaImageUrlKey)
        }
    }

    /**
     * Derives the ratio from the orientation and the two requested sides, ignoring their order;
     * with 4 and 3, PORTRAIT gives 3:4, LANDSCAPE gives 4:3 and SQUARE gives 3:3.
     */
    private fun applyCropAspectRatio() {
        when (orientationState.value) {
            AIArtworkOrientation.PORTRAIT -> {
                setAspectRatio(
                    minOf(aspectRatioWidth, aspectRatioHeight),
                    maxOf(aspectRatioWidth, aspectRatioHeight),
                )
            }

            AIArtworkOrientation.LANDSCAPE -> {
                setAspectRatio(
                    maxOf(aspectRatioWidth, aspectRatioHeight),
                    minOf(aspectRatioWidth, aspectRatioHeight),
                )
            }

            AIArtworkOrientation.SQUARE -> {
                setAspectRatio(
                    minOf(aspectRatioWidth, aspectRatioHeight),
                    minOf(aspectRatioWidth, aspectRatioHeight),
                )
            }

            else -> {}
        }
    }

    private fun setOrientationState(orientation: AIArtworkOrientation) {
        orientationState.value = orientation
    }

    /**
     * Returns true once a draw-area load is scheduled, and false when there is no draw-area uri.
     * Posting to the view means its measured size is known, and that size is what the bitmap is
     * requested at. The crop is saved as PNG to a new output uri, which differs from
     * cropSourceUri, so finishWithResult treats it as the draw-area result.
     */
    private fun tryLoadDrawAreaImage(): Boolean {
        if (drawAreaImageUri == null) return false
        cropImageView.post {
            Glide.with(this@AIArtworkReferenceImageCropActivity)
                .asBitmap()
                .load(drawAreaImageUri)
                .dontAnimate()
                .into(
                    object : SimpleTarget<Bitmap>(
                        cropImageView.measuredWidth,
                        cropImageView.measuredHeight,
                    ) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            cropImageView.setImageBitmap(resource, false)
                            cropImageView.saveCroppedImageAsync(createOutputUri(), Bitmap.CompressFormat.PNG, 90)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // pendingResult is set at this point, so a null uri goes into the
                            // draw-area extra and the source result is still returned as OK.
                            finishWithResult(null, null, 1)
                        }
                    },
                )
        }
        return true
    }

    /**
     * Shows the source bitmap, then checks whether the image's shape disagrees with the requested
     * ratio. Example: a 1200 by 800 image with a 3:4 request switches to LANDSCAPE, giving a 4:3
     * frame. A square image, a SQUARE request or a zero-sized bitmap changes nothing.
     */
    override fun loadSourceUri(sourceUri: Uri) {
        cropImageView.post {
            Glide.with(this@AIArtworkReferenceImageCropActivity)
                .asBitmap()
                .load(sourceUri)
                .dontAnimate()
                .into(
                    object : SimpleTarget<Bitmap>(
                        cropImageView.measuredWidth,
                        cropImageView.measuredHeight,
                    ) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            cropImageView.setImageBitmap(resource)

                            // Posted so the change runs after the bitmap has been set on the crop
                            // view.
                            centerFrameLayout.post {
                                if (orientation == AIArtworkOrientation.SQUARE) return@post
                                val corpWidth = intent.getIntExtra(aspectRatioWidthKey, 1)
                                val cropHeight = intent.getIntExtra(aspectRatioHeightKey, 1)
                                if (resource.width <= 0 || resource.height <= 0) return@post
                                if (resource.width > resource.height && corpWidth < cropHeight) {
                                    setOrientationState(AIArtworkOrientation.LANDSCAPE)
                                    applyCropAspectRatio()
                                } else if (resource.height > resource.width && cropHeight < corpWidth) {
                                    setOrientationState(AIArtworkOrientation.PORTRAIT)
                                    applyCropAspectRatio()
                                }
                            }
                        }
                    },
                )
        }
    }

    override fun startCrop() {
        pendingResult = null
        // The uri is recorded before saving, so that the comparison in finishWithResult can
        // recognise this crop's result.
        val uri = createOutputUri()
        cropSourceUri = uri
        cropImageView.saveCroppedImageAsync(uri)
    }

    override fun finishWithResult(
        resultUri: Uri?,
        error: Exception?,
        sampleSize: Int,
    ) {
        // Handles both crops: the source crop's result, and the draw-area crop's result or
        // failure.
        val result = buildResultIntent(resultUri, error, sampleSize)
        // A uri that differs from the source crop output (or is null) belongs to the second,
        // draw-area crop. With no pending source result there is nothing to return, so the screen
        // closes as cancelled, or returns the crop error when there is one. putExtra returns the
        // same intent, so this branch is taken only when pendingResult is null.
        if (resultUri == null || resultUri != cropSourceUri) {
            if (pendingResult?.putExtra(
                    resultDrawAreaImageUrlKey,
                    resultUri,
                ) == null
            ) {
                // With an error, the result is returned as OK so that parseResult can read the
                // error; without one, the caller's parseResult returns null.
                if (error != null) setResult(RESULT_OK, result) else setResult(RESULT_CANCELED)
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                return
            }

            // The draw-area uri was already added by the putExtra call above; only the orientation
            // is added here.
            pendingResult!!.putExtra(resultOrientationKey, orientationState.value)
            setResult(RESULT_OK, pendingResult!!)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            // Keep the source crop result; a draw area image, if any, is cropped next
            pendingResult = result
            // The draw-area crop will call finishWithResult again, and that call returns this held
            // result.
            if (tryLoadDrawAreaImage()) return
            result.putExtra(resultOrientationKey, orientationState.value)
            setResult(RESULT_OK, result)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * aspectRatioSize holds width first and height second; orientation may be null, and SQUARE
     * locks a square frame.
     */
    data class Params(
        val uri: Uri,
        val drawAreaImageUri: Uri?,
        val aspectRatioSize: Pair<Int, Int>,
        val orientation: AIArtworkOrientation?,
        val changeOrientationVisible: Boolean,
    )

    /**
     * Launches this screen with Params and returns null when it closes without RESULT_OK.
     */
    class CropContract : ActivityResultContract<Params, AIArtworkActivityResult?>() {
        override fun createIntent(
            context: Context,
            input: Params,
        ): Intent = Intent(context, AIArtworkReferenceImageCropActivity::class.java).apply {
            ResizableRectCropActivity.putCropExtras(this, input.uri)
            putExtra(
                drawAreaImageUrlKey,
                input.drawAreaImageUri,
            )
            putExtra(aspectRatioWidthKey, input.aspectRatioSize.first)
            putExtra(aspectRatioHeightKey, input.aspectRatioSize.second)
            putExtra(orientationKey, input.orientation)
            putExtra(changeOrientationVisibleKey, input.changeOrientationVisible)
        }

        override fun parseResult(
            resultCode: Int,
            intent: Intent?,
        ): AIArtworkActivityResult? {
            // A cancel, or a close with no source result, reaches the caller as null.
            if (resultCode != RESULT_OK) return null
            val drawAreaImageUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableExtra(
                    resultDrawAreaImageUrlKey,
                    Uri::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra(resultDrawAreaImageUrlKey)
            }
            // Gives the source crop's uri and error from the base class's extras.
            val result = ResizableRectCropActivity.getResultFromIntent(intent)
            val orientation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getSerializableExtra(
                    resultOrientationKey,
                    AIArtworkOrientation::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.getSerializableExtra(resultOrientationKey) as? AIArtworkOrientation
            }
            return AIArtworkActivityResult(
                result.uri,
                drawAreaImageUrl,
                result.error,
                orientation,
            )
        }
    }

    /**
     * Extra keys shared by the activity and CropContract; the result keys must match between
     * finishWithResult and parseResult.
     */
    companion object {
        private const val aspectRatioWidthKey = "aspectRatioWidth"
        private const val aspectRatioHeightKey = "aspectRatioHeight"
        private const val drawAreaImageUrlKey = "extra_draw_area_image_url"
        private const val changeOrientationVisibleKey = "ChangeOrientationVisible"
        private const val orientationKey = "extra_orientation"
        private const val resultDrawAreaImageUrlKey = "result_draw_area_image_url"
        private const val resultOrientationKey = "result_orientation"
    }
}
