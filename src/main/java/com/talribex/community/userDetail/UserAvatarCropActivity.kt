/*
 * Crops a picture for a user avatar in an oval frame with a 1:1 ratio. CropContract starts this
 * screen for an image Uri and returns the crop result, or null when the screen does not finish
 * with RESULT_OK.
 */
package com.talribex.community.userDetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.internal.StabilityInferred
import com.talribex.camera.crop.ResizableRectCropActivity

@StabilityInferred(parameters = 0)
class UserAvatarCropActivity : ResizableRectCropActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyCropShape(ResizableRectCropActivity.CropShape.OVAL)
        setAspectRatio(1, 1)
    }

    @StabilityInferred(parameters = 0)
    class CropContract : ActivityResultContract<Uri, ResizableRectCropActivity.ActivityResult?>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            return Intent(context, UserAvatarCropActivity::class.java).also {
                ResizableRectCropActivity.putCropExtras(it, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ResizableRectCropActivity.ActivityResult? {
            // A cancelled or failed crop returns null without reading the intent, so a caller can
            // treat null as nothing cropped.
            if (resultCode != Activity.RESULT_OK) return null
            return ResizableRectCropActivity.getResultFromIntent(intent)
        }
    }
}
