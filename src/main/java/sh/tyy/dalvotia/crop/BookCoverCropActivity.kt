/*
 * Crop screen that reuses the resizable rectangle cropper but fixes the box to 255:362, with a
 * view cache keyed by id. CropContract launches it for an image Uri and turns its reply into a
 * crop result, or null.
 */
package sh.tyy.dalvotia.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContract

import com.talribex.camera.crop.ResizableRectCropActivity

/**
 * 书籍封面裁剪：固定比例 255:362。
 */
class BookCoverCropActivity : ResizableRectCropActivity() {

    @JvmField
    val views: MutableMap<Int, View> = mutableMapOf()

    fun clearViews() {
        views.clear()
    }

    /**
     * Checks the map first and calls findViewById only on a miss. Only non-null views are stored,
     * so an id with no view is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            view?.let { views[id] = it }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAspectRatio(255, 362)
    }

    class CropContract : ActivityResultContract<Uri, ResizableRectCropActivity.ActivityResult?>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            val intent = Intent(context, BookCoverCropActivity::class.java)
            ResizableRectCropActivity.putCropExtras(intent, input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ResizableRectCropActivity.ActivityResult? {
            // Any code other than RESULT_OK, such as a cancelled crop, gives null and the intent
            // is not read.
            if (resultCode != Activity.RESULT_OK) {
                return null
            } else {
                return ResizableRectCropActivity.getResultFromIntent(intent)
            }
        }
    }

}
