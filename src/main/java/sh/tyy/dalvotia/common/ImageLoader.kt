/*
 * Loads book covers into ImageViews with Picasso and shows a fixed empty-cover drawable when the
 * URL is null or empty. Remote images get a placeholder while loading and are fitted inside 1024
 * by 1024. The target variant forwards each Picasso callback to the caller's target and also puts
 * a loaded bitmap on the view. The object exposes both loads as plain functions.
 */
package sh.tyy.dalvotia.common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dalvotia.app.R

fun ImageView.loadCover(url: String?) {
  if (url.isNullOrEmpty()) {
    setImageResource(R.drawable.empty_book_cover)
  } else {
    // onlyScaleDown leaves smaller images at their own size, and only larger ones shrink to fit
    // inside 1024x1024.
    Picasso.get().load(url).resize(1024, 1024).centerInside().onlyScaleDown().placeholder(
      R.drawable.book_place_holder
    ).into(this)
  }
}

fun ImageView.loadCoverWithTarget(url: String?, target: Target) {
  val tempTarget = object : Target {
    // The caller's target sees the bitmap before the view displays it.
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
      target.onBitmapLoaded(bitmap, from)
      this@loadCoverWithTarget.setImageBitmap(bitmap)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
      target.onBitmapFailed(e, errorDrawable)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
      target.onPrepareLoad(placeHolderDrawable)
    }
  }
  // Picasso holds a target weakly: the view keeps this one, so a collection doesn't drop the load.
  tag = tempTarget
  if (url.isNullOrEmpty()) {
    Picasso.get().load(R.drawable.empty_book_cover).into(tempTarget)
  } else {
    Picasso.get().load(url).resize(1024, 1024).centerInside().onlyScaleDown().placeholder(
      R.drawable.book_place_holder
    ).into(tempTarget)
  }
}

/** The same loads, called with the view as the first argument. */
object ImageLoader {
  fun loadCover(imageView: ImageView, url: String?) = imageView.loadCover(url)

  fun loadCoverWithTarget(imageView: ImageView, url: String?, target: Target) =
    imageView.loadCoverWithTarget(url, target)
}
