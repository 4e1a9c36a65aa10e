/*
 * Configures the inherited crop screen for a square rectangle, and supplies a contract that
 * launches it with a source image Uri and yields the crop result. The contract packs the Uri with
 * putCropExtras and maps every result code other than RESULT_OK to null.
 */
package com.talribex.community.createcommunity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.camera.crop.ResizableRectCropActivity

/**
 * A ResizableRectCropActivity variant that uses a rectangle crop shape and
 * a fixed 1:1 (square) aspect ratio.
 */
open class DomoSquareCropActivity : ResizableRectCropActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shape and the ratio are applied after super.onCreate, once the base activity has
        // finished its own setup.
        applyCropShape(ResizableRectCropActivity.CropShape.RECTANGLE)
        // Lock to a square aspect ratio.
        setAspectRatio(1, 1)
    }

    class CropImageContract : ActivityResultContract<Uri, ResizableRectCropActivity.ActivityResult?>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            return Intent(context, DomoSquareCropActivity::class.java).apply {
                ResizableRectCropActivity.putCropExtras(this, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ResizableRectCropActivity.ActivityResult? {
            return if (resultCode == Activity.RESULT_OK) {
                getResultFromIntent(intent)
            } else {
                null
            }
        }
    }
}
