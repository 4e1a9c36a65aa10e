/*
 * Sheet header that inflates its own layout into itself, takes an optional sheetTitle from XML and
 * clips itself to a rounded outline. The outline extends one radius below the view, so only the
 * top corners look rounded. applyColors recolours the title, background, separator and close icon,
 * looking each child up by id on every call.
 */
package sh.tyy.dalvotia.common

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import platform.DimensionUtils
import dalvotia.app.R

class SheetHeaderView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  private val titleView: TextView

  /**
   * The getter converts the title's text to a string, so setting null reads back as an empty
   * string.
   */
  var text: String?
    get() = titleView.text.toString()
    set(value) {
      titleView.setText(value)
    }

  init {
    // 加载布局
    LayoutInflater.from(context).inflate(R.layout.sheet_header_view, this, true)
    // 获取子视图
    titleView = findViewById<TextView>(com.talribex.camera.R.id.text_view)
    // 处理自定义属性
    attrs?.let {
      val array = context.theme.obtainStyledAttributes(it, R.styleable.SheetHeaderView, 0, 0)
      // The title is set only when the sheetTitle attribute is present.
      if (array.hasValue(R.styleable.SheetHeaderView_sheetTitle)) {
        text = array.getString(R.styleable.SheetHeaderView_sheetTitle)
      }
      // Recycled once read, as TypedArray instances are pooled and must be returned.
      array.recycle()
    }
    // Sixteen dp in pixels, kept as an int because the outline rect takes int bounds.
    val radius = DimensionUtils.dpToPx(16)
    outlineProvider = HeaderOutlineProvider(radius)
    clipToOutline = true
  }

  /**
   * Looked up by id on each access rather than cached in a field.
   */
  val closeButton: View
    get() = findViewById<ImageView>(R.id.image_view)

  fun applyColors(
    @ColorInt textColor: Int,
    @ColorInt backgroundColor: Int,
    @ColorInt separatorColor: Int,
    closeIcon: Drawable?
  ) {
    findViewById<TextView>(R.id.text_view).setTextColor(textColor)
    findViewById<RelativeLayout>(R.id.sheet_header_bg)
      .setBackgroundColor(backgroundColor)
    findViewById<View>(R.id.separator_view).setBackgroundColor(separatorColor)
    findViewById<ImageView>(R.id.image_view).setImageDrawable(closeIcon)
  }

  class HeaderOutlineProvider(
    private val radius: Int
  ) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
      val width = view.width
      val height = view.height
      // With radius r, the rect runs from 0 to height + r, so the bottom corners lie outside the
      // view and are not rounded.
      outline.setRoundRect(0, 0, width, height + radius, radius.toFloat())
    }
  }
}
