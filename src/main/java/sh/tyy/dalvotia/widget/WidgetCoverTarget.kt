/*
 * Picasso target that writes the cover bitmap, or a placeholder while the load is pending, into a
 * widget's RemoteViews. It then pushes the whole view set to that widget with updateAppWidget. On
 * failure it only prints the error and changes nothing on screen.
 */
package sh.tyy.dalvotia.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dalvotia.app.R

class WidgetCoverTarget(
    private val views: RemoteViews,
    private val manager: AppWidgetManager,
    private val appWidgetId: Int
) : Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, loadedFrom: Picasso.LoadedFrom?) {
        views.setImageViewBitmap(R.id.book_cover_image_view, bitmap)
        manager.updateAppWidget(appWidgetId, views)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        e?.printStackTrace()
    }

    override fun onPrepareLoad(drawable: Drawable?) {
        views.setImageViewResource(R.id.book_cover_image_view, R.drawable.book_place_holder)
        manager.updateAppWidget(appWidgetId, views)
    }
}
