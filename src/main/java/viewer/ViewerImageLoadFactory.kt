package viewer

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import net.mikaelzero.mojito.loader.ImageViewLoadFactory

/** Shows the image file the image viewer (Mojito) has fetched in its page's view. */
class ViewerImageLoadFactory : ImageViewLoadFactory {
    override fun loadSillContent(view: ImageView, uri: Uri) {
        Glide.with(view).load(uri).into(view)
    }
}
