package com.talribex.community.createPost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.camera.crop.ResizableRectCropActivity

/**
 * Crop activity that restricts the crop to a square (1:1) aspect ratio.
 */
class PostImageCropActivity : ResizableRectCropActivity() {

    /**
     * Shape and ratio are applied after super.onCreate, so the base activity's setup runs first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyCropShape(ResizableRectCropActivity.CropShape.RECTANGLE)
        // A 1:1 ratio keeps every crop square.
        setAspectRatio(1, 1)
    }

    /**
     * [ActivityResultContract] for launching [PostImageCropActivity].
     *
     * Input: Uri of the source image to crop.
     * Output: the crop result, or null if the activity did not finish with [Activity.RESULT_OK].
     */
    class CropImageContract : ActivityResultContract<Uri, ResizableRectCropActivity.ActivityResult?>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            val intent = Intent(context, PostImageCropActivity::class.java)
            // The source Uri travels in the intent extras written by putCropExtras.
            ResizableRectCropActivity.putCropExtras(intent, input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ResizableRectCropActivity.ActivityResult? {
            // Any non-OK result, such as a cancel, returns null without reading the intent.
            if (resultCode != Activity.RESULT_OK) return null
            return ResizableRectCropActivity.getResultFromIntent(intent)
        }
    }
}
