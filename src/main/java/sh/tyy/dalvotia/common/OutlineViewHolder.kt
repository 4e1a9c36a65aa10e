/*
 * Row holder that rounds the corners of a grouped list section by swapping the item view's outline
 * provider, with clipping to the outline switched on at construction. Setting groupPosition picks
 * the outline. It also toggles the subclass's contentView between visible and invisible, so that
 * view keeps its layout space either way. Top rows round only their upper corners by stretching
 * the rect below the view. Bottom rows do the same by stretching it above. Centre rows stay plain
 * rectangles.
 */
package sh.tyy.dalvotia.common

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import platform.DimensionUtils

abstract class OutlineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  enum class Position {
    TOP,
    CENTER,
    BOTTOM,
    ALL
  }

  var groupPosition: Position = Position.CENTER
    set(value) {
      // Assigning the current value is a no-op. Because the default is CENTER, a new holder set to
      // CENTER skips the branch below; init has already cleared the outline to match.
      if (field == value) {
        return
      }
      field = value
      // Radius is 16 dp converted to pixels and is recomputed on every change.
      val radius = DimensionUtils.dpToPx(16).toFloat()
      when (value) {
        Position.TOP -> {
          itemView.outlineProvider = TopOutline(radius)
          isContentVisible = true
        }

        Position.CENTER -> {
          itemView.outlineProvider = null
          isContentVisible = true
        }

        Position.BOTTOM -> {
          itemView.outlineProvider = BottomOutline(radius)
          isContentVisible = false
        }

        Position.ALL -> {
          itemView.outlineProvider = AllOutline(radius)
          isContentVisible = false
        }
      }
    }

  protected abstract val contentView: View

  private var isContentVisible: Boolean
    get() = contentView.visibility == View.VISIBLE
    set(value) {
      contentView.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

  init {
    itemView.outlineProvider = null
    itemView.clipToOutline = true
  }

  class TopOutline(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(
      view: View, outline: Outline
    ) {
      val width = view.width
      val height = view.height
      // With radius r and height h, the rect spans 0 to h + r. Its lower rounded corners fall
      // outside the view, so the clip rounds only the top.
      outline.setRoundRect(0, 0, width, height + radius.toInt(), radius)
    }
  }

  class BottomOutline(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(
      view: View, outline: Outline
    ) {
      val width = view.width
      val height = view.height
      // Starting the rect at -r pushes the upper rounded corners above the view, leaving only the
      // bottom ones visible.
      outline.setRoundRect(0, -radius.toInt(), width, height, radius)
    }
  }

  class AllOutline(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(
      view: View, outline: Outline
    ) {
      val width = view.width
      val height = view.height
      outline.setRoundRect(0, 0, width, height, radius)
    }
  }
}
