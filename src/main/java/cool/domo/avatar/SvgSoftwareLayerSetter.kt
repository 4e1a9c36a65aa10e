/*
 * Request listener that puts the target view on a software layer when the picture is ready and
 * sets it back to no layer when loading fails. Both callbacks return false, so Glide still applies
 * the result to the target itself.
 */
package cool.domo.avatar

import android.graphics.drawable.PictureDrawable
import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

class SvgSoftwareLayerSetter : RequestListener<PictureDrawable> {
  override fun onLoadFailed(
    e: GlideException?, model: Any?, target: Target<PictureDrawable>, isFirstResource: Boolean
  ): Boolean {
    // The cast requires the target to be an ImageViewTarget; any other target makes it throw
    // ClassCastException.
    val view = (target as ImageViewTarget<*>).view;
    view.setLayerType(View.LAYER_TYPE_NONE, null);
    return false;
  }

  override fun onResourceReady(
    resource: PictureDrawable,
    model: Any,
    target: Target<PictureDrawable>,
    dataSource: DataSource,
    isFirstResource: Boolean
  ): Boolean {
    val view = (target as ImageViewTarget<*>).view;
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    return false;
  }
}
