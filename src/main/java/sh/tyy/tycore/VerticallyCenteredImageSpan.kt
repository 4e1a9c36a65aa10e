/*
 * An ImageSpan that draws its drawable centred between the line's top and bottom rather than on
 * the baseline.
 */
package sh.tyy.tycore

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

class VerticallyCenteredImageSpan(context: Context, @DrawableRes resourceId: Int) : ImageSpan(context, resourceId) {

  override fun draw(
    canvas: Canvas,
    text: CharSequence?,
    start: Int,
    end: Int,
    x: Float,
    top: Int,
    y: Int,
    bottom: Int,
    paint: Paint
  ) {
    val drawable = drawable
    // save and restore keep the translation from shifting whatever the canvas draws next.
    canvas.save()

    // 计算图片的垂直位置
    val transY = top + (bottom - top) / 2 - drawable.bounds.height() / 2
    canvas.translate(x, transY.toFloat())
    drawable.draw(canvas)

    canvas.restore()
  }

}
