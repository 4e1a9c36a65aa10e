/*
 * Shows a grid of small book covers, three per row, loaded through Picasso from the assigned URI
 * strings. Assigning the list cancels earlier loads and makes one empty bitmap slot and one Target
 * per URI. Each finished load fills its slot and redraws. draw paints each slot's bitmap and an
 * outline at its grid position.
 */
package sh.tyy.dalvotia.bookshelf

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import platform.DimensionUtils
import dalvotia.app.R

internal class BookGroupPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        const val TAG = "BookGroupPreview"
    }

    /**
     * Holds one entry per URI, by index, and stays null until that cover loads.
     */
    private val bitmaps = mutableListOf<Bitmap?>()

    private val cellWidth = DimensionUtils.dpToPx(23)
    private val cellHeight = DimensionUtils.dpToPx(34)

    var imageUriStrings = emptyList<String>()
        set(value) {
            field = value

            // Old requests are cancelled before the lists are cleared, so a late load from the
            // previous list cannot write into bitmaps by a stale index.
            targets.forEach {
                picasso.cancelRequest(it)
            }

            bitmaps.clear()
            targets.clear()

            value.forEachIndexed { index, imageUriString ->
                bitmaps.add(null)

                val target = object : Target {

                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        bitmaps[index] = bitmap

                        invalidate()
                    }

                    // A failed load leaves its slot null, so that cell shows only its outline.
                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                }

                targets.add(target)

                // An empty string loads the bundled empty-cover drawable, which is cropped to the
                // same cell size.
                if (imageUriString.isNullOrEmpty()) {
                    picasso.load(R.drawable.empty_book_cover).centerCrop()
                        .resize(cellWidth, cellHeight).into(target)
                } else {
                    picasso.load(imageUriString).centerCrop().resize(cellWidth, cellHeight)
                        .into(target)
                }

            }
        }

    private var picasso = Picasso.get()
    private val targets = mutableListOf<Target>()
    private val bounds = RectF()
    private val paint = android.graphics.Paint()
    private val gap = DimensionUtils.dpToPx(4)

    init {
        val scale = Resources.getSystem().displayMetrics.density
        // The stroke is 0.5dp in pixels; at density 2 it is 1px.
        paint.strokeWidth = 0.5f * scale
        paint.color = context.resources.getColor(R.color.dimo_white_two)
        paint.style = android.graphics.Paint.Style.STROKE

        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)

        canvas?.translate(paddingLeft.toFloat(), paddingTop.toFloat())

        // Covers are laid out three per row
        bitmaps.forEachIndexed { index, bitmap ->
            val l = (cellWidth + gap) * (index % 3)
            val t = (cellHeight + gap) * (index / 3)
            val r = l + cellWidth
            val b = t + cellHeight

            bounds.set(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat())

            bitmap?.let {
                // The bitmap is drawn unscaled, which fits because each load was resized to
                // cellWidth by cellHeight.
                canvas?.drawBitmap(it, bounds.left, bounds.top, null)
            }

            canvas?.drawRect(bounds, paint)
        }
    }

}
