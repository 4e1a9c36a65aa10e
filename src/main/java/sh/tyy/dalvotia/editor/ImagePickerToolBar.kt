/*
 * Shows a cover image with a delete button and reports taps to one ImagePickerListener. Tapping
 * delete calls onDelete, and tapping the image passes a Uri for the current asset to
 * onImagePicked. setImageByAsset stores the asset, loads it into the round image view and hides
 * the delete button when there is none. onImageClicked later reads that stored asset.
 */
package sh.tyy.dalvotia.editor

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.talribex.uikit.RoundImageView
import image.CoverImageLoader
import image.CoverSource
import dalvotia.app.R
import dalvotia.app.parseImageUri
import sh.tyy.dalvotia.database.Note

class ImagePickerToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ImagePickerListener {
        fun onDelete()
        fun onImagePicked(uri: Uri)
    }

    /**
     * Only one listener is held: setting another replaces it, and taps before any is set are
     * dropped.
     */
    private var listener: ImagePickerListener? = null
    private var asset: CoverSource? = null

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.toolbar_image_picker, this, true)
        (findCachedView(R.id.delete_button) as ImageView).setOnClickListener(this::onDeleteClicked)
        (findCachedView(R.id.image_view) as RoundImageView).setOnClickListener(this::onImageClicked)
    }

    fun setImagePickerToolBarListener(listener: ImagePickerListener) {
        this.listener = listener
    }

    /**
     * Passing null hands null to the loader and hides the delete button. INVISIBLE rather than
     * GONE keeps the button's place in the layout.
     */
    fun setImageByAsset(asset: CoverSource?) {
        // A note's image not uploaded yet is a bare file name, resolved as the note's other screens do.
        this.asset = asset?.uri?.let { asset.copy(uri = Note.parseImageUri(it.toString())) } ?: asset
        (findCachedView(R.id.image_view) as RoundImageView).also { imageView ->
            CoverImageLoader.load(imageView, this.asset, Size(1024, 1024))
        }

        (findCachedView(R.id.delete_button) as ImageView).visibility = if (asset == null) INVISIBLE else VISIBLE
    }

    private fun onDeleteClicked(v: View) {
        listener?.onDelete()
    }

    private fun onImageClicked(v: View) {
        asset?.let { cursor ->
            // a local file takes precedence over the uri
            var uri = cursor.uri
            val file = cursor.file
            if (file != null) {
                uri = Uri.fromFile(file)
            }
            // With neither a file nor a uri, or with no asset set, the tap does nothing.
            if (uri != null) {
                listener?.onImagePicked(uri)
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 通过缓存查找 findViewById 的结果，单个 View 的 id 不变情况下，使用该方法频繁查找可以获得更好的查找性能
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { v ->
            viewCache[id] = v
        }
    }

}
