// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee), Fresco being served only with
// Android-only native code: an ImageView that loads its controller's image through Glide
// ("res:///<id>" as a resource) and reports to the controller's listener.
package com.facebook.drawee.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.image.ImageInfo

class SimpleDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    var controller: DraweeController? = null
        set(value) {
            field?.let { it.listener?.onRelease(it.id) }
            field = value
            load(value)
        }

    /** Width over height; when set, the height follows the measured width. */
    var aspectRatio: Float = 0f
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Only the height ever follows the width here; Fresco's DraweeView, when the height is fixed
     * and the width wraps its content, derives the width from the height instead.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio > 0f) setMeasuredDimension(measuredWidth, (measuredWidth / aspectRatio).toInt())
    }

    private fun load(controller: DraweeController?) {
        val requests = Glide.with(this)
        val uri = controller?.uri
        if (uri == null) {
            requests.clear(this)
            setImageDrawable(null)
            return
        }
        controller.listener?.onSubmit(controller.id, null)
        val model: Any = if (uri.scheme == "res") uri.lastPathSegment?.toIntOrNull() ?: uri else uri
        // Only onSubmit, onFinalImageSet, onFailure and onRelease are called here; Fresco also
        // reports progressive images through onIntermediateImageSet.
        requests.load(model).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                controller.listener?.onFailure(controller.id, e)
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                val info = object : ImageInfo {
                    override val width = resource.intrinsicWidth
                    override val height = resource.intrinsicHeight
                }
                val animatable = resource as? Animatable
                if (controller.autoPlayAnimations) animatable?.start()
                controller.listener?.onFinalImageSet(controller.id, info, animatable)
                return false
            }
        }).into(this)
    }
}
