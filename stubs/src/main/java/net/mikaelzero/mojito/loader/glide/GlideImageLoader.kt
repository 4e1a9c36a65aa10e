// Stand-in for Mojito's Glide module (net.mikaelzero.mojito.loader.glide, JitPack only): the image
// loader that fetches an image's file through Glide.
package net.mikaelzero.mojito.loader.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.mikaelzero.mojito.loader.ImageLoader
import java.io.File

/**
 * Fetches the image file through Glide on the application context rather than an activity's, and a
 * failure reaches onFail as null.
 */
class GlideImageLoader private constructor(private val context: Context) : ImageLoader {
    override fun loadImage(uri: Uri, onSuccess: (File) -> Unit, onFail: (Exception?) -> Unit) {
        Glide.with(context).downloadOnly().load(uri).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) = onSuccess(resource)

            override fun onLoadFailed(errorDrawable: Drawable?) = onFail(null)

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    companion object {
        @JvmStatic
        fun with(context: Context): GlideImageLoader = GlideImageLoader(context.applicationContext)
    }
}
