// Stand-in for Mojito (net.mikaelzero.mojito), only on JitPack: a full-screen viewer of the images it
// is given, paged from the start position, with the app's overlay, cover and progress views, loading
// through the image loader and view factory it was initialised with.
package net.mikaelzero.mojito

import android.content.Context
import android.content.Intent
import android.view.View
import net.mikaelzero.mojito.interfaces.IProgress
import net.mikaelzero.mojito.interfaces.OnMojitoListener
import net.mikaelzero.mojito.loader.FragmentCoverLoader
import net.mikaelzero.mojito.loader.ImageLoader
import net.mikaelzero.mojito.loader.ImageViewLoadFactory
import net.mikaelzero.mojito.loader.InstanceLoader
import net.mikaelzero.mojito.ui.ImageMojitoActivity
import overlay.OverlayPresenter

/**
 * Keeps the image loader, the view factory and the last built options in static state, so
 * initialize must run before any page loads. Each start replaces config, which the viewer activity
 * reads when it is created, and a null context or an empty url list opens nothing.
 */
class Mojito {
    companion object {
        internal lateinit var imageLoader: ImageLoader
        internal lateinit var imageViewFactory: ImageViewLoadFactory
        internal var config = MojitoBuilder()

        fun initialize(imageLoader: ImageLoader, imageViewLoadFactory: ImageViewLoadFactory) {
            this.imageLoader = imageLoader
            this.imageViewFactory = imageViewLoadFactory
        }

        fun start(context: Context?, builder: MojitoBuilder.() -> Unit) {
            context ?: return
            config = MojitoBuilder().apply(builder)
            if (config.originUrls.isEmpty()) return
            val intent = Intent(context, ImageMojitoActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

class MojitoBuilder {
    internal var originUrls: List<String> = emptyList()
    internal var targetUrls: List<String?> = emptyList()
    internal var position = 0
    internal var activityCoverLoader: OverlayPresenter? = null
    internal var fragmentCoverLoader: InstanceLoader<FragmentCoverLoader>? = null
    internal var progressLoader: InstanceLoader<IProgress>? = null
    internal var onMojitoListener: OnMojitoListener? = null

    fun urls(imageUrls: List<String>?): MojitoBuilder = apply {
        originUrls = imageUrls.orEmpty()
        // Every page gets a null full-size url, so the viewer loads only its original.
        targetUrls = originUrls.map { null }
    }

    fun url(imageUrl: String): MojitoBuilder = urls(listOf(imageUrl))

    /** A preview shown first, then the full image. */
    fun url(imageUrl: String, targetUrl: String): MojitoBuilder = apply {
        originUrls = listOf(imageUrl)
        targetUrls = listOf(targetUrl)
    }

    fun position(position: Int): MojitoBuilder = apply { this.position = position }

    /** The view the viewer opens from; this viewer opens without a transition. */
    fun views(view: View?): MojitoBuilder = this

    fun setActivityCoverLoader(loader: OverlayPresenter): MojitoBuilder = apply { activityCoverLoader = loader }

    fun setFragmentCoverLoader(loader: InstanceLoader<FragmentCoverLoader>): MojitoBuilder = apply { fragmentCoverLoader = loader }

    fun setProgressLoader(loader: InstanceLoader<IProgress>): MojitoBuilder = apply { progressLoader = loader }

    fun setOnMojitoListener(listener: OnMojitoListener): MojitoBuilder = apply { onMojitoListener = listener }

    fun fragmentCoverLoader(loader: () -> FragmentCoverLoader): MojitoBuilder = setFragmentCoverLoader(InstanceLoader(loader))

    fun progressLoader(loader: () -> IProgress): MojitoBuilder = setProgressLoader(InstanceLoader(loader))
}
