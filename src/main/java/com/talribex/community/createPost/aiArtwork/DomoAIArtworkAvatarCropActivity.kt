/*
 * Runs an avatar crop screen on top of ResizableRectCropActivity: it loads the source image
 * through Glide, scales it to the crop view's measured size and shows it there. CropContract
 * launches the screen with a source Uri and returns the crop result, or null when the user does
 * not finish with RESULT_OK.
 */
package com.talribex.community.createPost.aiArtwork

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talribex.camera.crop.ResizableRectCropActivity
import com.talribex.camera.crop.ResizableRectCropActivity.ActivityResult as CropResult

/**
 * Crop screen for AI artwork avatars with a fixed square crop rectangle.
 */
class DomoAIArtworkAvatarCropActivity : ResizableRectCropActivity() {

    /**
     * Posting to the view queues the load until after layout, so the measured width and height
     * used as the Glide target size are no longer zero.
     */
    override fun loadSourceUri(sourceUri: Uri) {
        cropImageView.post {
            loadAvatarBitmap(sourceUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base setup runs first, so the shape and ratio set next override whatever it applied.
        super.onCreate(savedInstanceState)
        applyCropShape(CropShape.RECTANGLE)
        setAspectRatio(1, 1)
    }

    private fun loadAvatarBitmap(sourceUri: Uri) {
        Glide.with(this)
            .asBitmap()
            .load(sourceUri)
            .dontAnimate()
            .let { request ->
                val targetWidth = cropImageView.measuredWidth
                // Passing these sizes as the target dimensions makes Glide downsample the bitmap
                // to the view's size instead of decoding it at full resolution.
                val targetHeight = cropImageView.measuredHeight
                request.into(CropBitmapTarget(this, targetWidth, targetHeight))
            }
    }

    class CropContract : ActivityResultContract<Uri, CropResult?>() {
        override fun createIntent(context: Context, input: Uri): Intent =
            Intent(context, DomoAIArtworkAvatarCropActivity::class.java).apply {
                ResizableRectCropActivity.putCropExtras(this, input)
            }

        /**
         * Any result code other than RESULT_OK, including cancellation, gives null rather than a
         * partial result.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): CropResult? =
            if (resultCode == Activity.RESULT_OK) ResizableRectCropActivity.getResultFromIntent(intent) else null
    }

    /**
     * Holds the activity so the decoded bitmap can be placed into its crop view once Glide
     * delivers it.
     */
    private class CropBitmapTarget(
        private val activity: DomoAIArtworkAvatarCropActivity,
        width: Int,
        height: Int,
    ) : SimpleTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            activity.cropImageView.setImageBitmap(resource)
        }
    }
}
