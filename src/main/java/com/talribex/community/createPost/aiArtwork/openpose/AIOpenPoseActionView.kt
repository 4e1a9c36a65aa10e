/*
 * A floating action overlay that inflates its copy, delete and rotate buttons and exposes them so
 * callers can attach click handling. Assigning rect resizes and moves the view so it surrounds
 * that rectangle with a PADDING margin on every side.
 */
package com.talribex.community.createPost.aiArtwork.openpose

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.AiOpenPoseActionBinding
import platform.DimensionUtils
import kotlin.math.roundToInt

class AIOpenPoseActionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
  private val binding = AiOpenPoseActionBinding.inflate(LayoutInflater.from(context), this)

  val copyButton: View
    get() = binding.copyButton

  val deleteButton: View
    get() = binding.deleteButton

  val rotateButton: View
    get() = binding.rotationButton

  var rect: RectF? = null
    set(value) {
      field = value
      // A null rect is stored but leaves size and position unchanged. For example, a 100x50 rect
      // at (40, 20) with PADDING 30 px gives a 160x110 view at (10, -10). The cast needs
      // layoutParams to already be MarginLayoutParams.
      value?.let { rect ->
        val params = layoutParams as MarginLayoutParams
        // 上下左右に PADDING 分だけ大きめに確保する
        params.width = (rect.width() + PADDING * 2).roundToInt()
        params.height = (rect.height() + PADDING * 2).roundToInt()
        layoutParams = params
        this@AIOpenPoseActionView.x = (rect.left - PADDING)
        this@AIOpenPoseActionView.y = (rect.top - PADDING)
      }
    }

  companion object {
    val PADDING = DimensionUtils.dpToPx(10)
  }
}
