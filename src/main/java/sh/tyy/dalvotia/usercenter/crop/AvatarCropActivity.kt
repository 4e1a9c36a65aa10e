/*
 * A crop screen for avatars that fixes an oval shape at a 1:1 ratio. A nested
 * ActivityResultContract launches it with an image Uri and turns the returned Intent into a crop
 * result.
 */
package sh.tyy.dalvotia.usercenter.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.camera.crop.ResizableRectCropActivity
import com.talribex.camera.crop.ResizableRectCropActivity.ActivityResult as CropResult
import com.talribex.camera.crop.ResizableRectCropActivity.CropShape

class AvatarCropActivity : ResizableRectCropActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An oval with a square aspect ratio gives a circular crop; both are applied after the
        // base onCreate has run.
        applyCropShape(CropShape.OVAL)
        setAspectRatio(1, 1)
    }

    class CropContract: ActivityResultContract<Uri, CropResult?>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            return Intent(context, AvatarCropActivity::class.java).also { intent ->
                ResizableRectCropActivity.putCropExtras(intent, input)
            }
        }

        /**
         * Any result code other than RESULT_OK, such as a cancelled crop, yields null, so callers
         * treat null as no crop.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): CropResult? {
           return when (resultCode) {
               Activity.RESULT_OK -> ResizableRectCropActivity.getResultFromIntent(intent)
               else -> null
           }
        }

    }

}
