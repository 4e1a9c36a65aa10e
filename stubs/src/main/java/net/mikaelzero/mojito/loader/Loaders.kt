// Stand-in for Mojito's loaders (net.mikaelzero.mojito), not served here: the image loader fetches
// an image's file, the view factory shows it, the instance loaders make a page's cover and progress.
package net.mikaelzero.mojito.loader

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import java.io.File

interface ImageLoader {
    fun loadImage(uri: Uri, onSuccess: (File) -> Unit, onFail: (Exception?) -> Unit)
}

interface ImageViewLoadFactory {
    fun loadSillContent(view: ImageView, uri: Uri)
}

fun interface InstanceLoader<T> {
    fun providerInstance(): T
}

/** A view laid over one page, or none. */
interface FragmentCoverLoader {
    fun providerView(context: Context): View?
}
