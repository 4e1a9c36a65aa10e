/*
 * Two small Android helpers: a URI parse that returns null instead of throwing, and a view
 * snapshot taken through the drawing cache.
 */
package sh.tyy.tycore

import android.graphics.Bitmap
import android.net.Uri
import android.view.View

/**
 * 解析并返回URI实例。
 * 本方法避免应用在解析URI时因异常崩溃。
 *
 * @param uriString 要解析的URI字符串。
 * @return 解析出来的URI实例。若解析失败，返回空。
 */
fun parseUri(uriString: String): Uri? = try {
    Uri.parse(uriString)
} catch (e: Throwable) {
    null
}

/**
 * 捕获指定视图当前的屏幕图像
 */
fun View.captureViewBitmap(): Bitmap? {
  this.isDrawingCacheEnabled = true
  // drawingCache is null when the cache cannot be built, and the method then returns null.
  val bitmap = this.drawingCache?.let { Bitmap.createBitmap(it) }
  this.isDrawingCacheEnabled = false
  return bitmap
}
