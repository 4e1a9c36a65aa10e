package image

import android.net.Uri
import android.util.Size
import android.widget.ImageView
import com.squareup.picasso.Picasso
import java.io.File

/**
 * An image picked for a book cover or a note: a local file not yet uploaded, or the uri of one
 * already stored. Editors save only local ones.
 */
data class CoverSource(val file: File? = null, val uri: Uri? = null) {
    val isLocal: Boolean get() = file != null
}

/** Draws a [CoverSource] into an image view, the local file first, scaled down to [size]. */
object CoverImageLoader {
    fun load(imageView: ImageView, source: CoverSource?, size: Size) {
        val request = when {
            source?.file != null -> Picasso.get().load(source.file)
            source?.uri != null -> Picasso.get().load(source.uri)
            else -> {
                imageView.setImageDrawable(null)
                return
            }
        }
        request.resize(size.width, size.height).centerInside().onlyScaleDown().into(imageView)
    }
}
