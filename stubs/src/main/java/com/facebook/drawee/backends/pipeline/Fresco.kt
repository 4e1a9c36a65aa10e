// Stand-in for Fresco's entry point (com.facebook.drawee), Fresco being served only with
// Android-only native code: builds the controllers a SimpleDraweeView loads through Glide.
package com.facebook.drawee.backends.pipeline

import android.net.Uri
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.image.ImageInfo
import java.util.concurrent.atomic.AtomicInteger

object Fresco {
    private val ids = AtomicInteger()

    @JvmStatic
    fun newDraweeControllerBuilder() = PipelineDraweeControllerBuilder()

    class PipelineDraweeControllerBuilder {
        private var uri: Uri? = null
        private var listener: ControllerListener<in ImageInfo>? = null
        private var autoPlayAnimations = false

        fun setUri(uri: Uri?) = apply { this.uri = uri }

        fun setControllerListener(listener: ControllerListener<in ImageInfo>?) = apply { this.listener = listener }

        fun setAutoPlayAnimations(enabled: Boolean) = apply { autoPlayAnimations = enabled }

        fun build() = DraweeController("controller_${ids.incrementAndGet()}", uri, listener, autoPlayAnimations)
    }
}
