/*
 * Sets up a rectangular crop screen fixed to a 343:148 aspect ratio for banner images. It pairs
 * the screen with a result contract that takes the source image Uri and returns the crop result,
 * or null when the screen did not finish with RESULT_OK.
 */
package com.talribex.community.infoeditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.camera.crop.ResizableRectCropActivity

@StabilityInferred(parameters = 0)
class BannerCropActivity : ResizableRectCropActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shape and ratio are set after super.onCreate, so the base class setup runs first.
        applyCropShape(CropShape.RECTANGLE)
        // A 343:148 ratio makes the crop about 2.32 times as wide as it is tall.
        setAspectRatio(343, 148)
    }

    @StabilityInferred(parameters = 0)
    class BannerCropContract : ActivityResultContract<Uri, ActivityResult?>() {
        override fun createIntent(context: Context, input: Uri): Intent =
            Intent(context, BannerCropActivity::class.java).apply {
                ResizableRectCropActivity.putCropExtras(this, input)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult? {
            // Any result other than RESULT_OK, such as a cancel, maps to null, which
            // EditInfoActivity treats as cancelled.
            if (resultCode != Activity.RESULT_OK) return null
            return ResizableRectCropActivity.getResultFromIntent(intent)
        }
    }
}
