/*
 * Lays out one selectable picker row by inflating AiArtworkResolutionSelectViewBinding into this
 * ConstraintLayout and exposing its child views through properties. Each setter writes straight
 * into a bound view. For the optional parts (icon, subtitle, tag) it also switches that view
 * between GONE and VISIBLE, so empty values take no space. The separator can be set from XML or
 * later through isHiddenSeparatorView. Icon and orientation both write the same image view, so
 * whichever is set last decides the picture.
 */
package com.talribex.community.common

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.AiArtworkResolutionSelectViewBinding
import com.talribex.community.R
import com.talribex.community.service.model.AIArtworkOrientation
import kotlin.jvm.JvmOverloads

class DomoPickerItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Inflated with attachToParent true and declared before init, so the layout's views are already
   * children of this view when the attributes are read.
   */
  private val binding = AiArtworkResolutionSelectViewBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    context.theme.obtainStyledAttributes(attrs, R.styleable.DomoPickerItemView, 0, 0).apply {
      try {
        // The separator is touched only when the attribute is present; otherwise it keeps the
        // visibility the inflated layout gives it. False uses INVISIBLE rather than GONE, so the
        // separator still occupies its space.
        if (hasValue(R.styleable.DomoPickerItemView_isShowSeparator)) {
          val isShowSeparator = getBoolean(R.styleable.DomoPickerItemView_isShowSeparator, false)
          binding.separatorView.visibility = if (isShowSeparator) {
            android.view.View.VISIBLE
          } else {
            android.view.View.INVISIBLE
          }
        }
      } finally {
        // The TypedArray is recycled even if reading throws.
        recycle()
      }
    }
  }

  var isHiddenSeparatorView: Boolean
    get() = binding.separatorView.visibility == View.INVISIBLE
    set(value) {
      binding.separatorView.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

  var icon: Drawable?
    get() = binding.iconImageView.drawable
    set(value) {
      binding.iconImageView.setImageDrawable(value)
      binding.iconImageView.visibility = if (value == null) View.GONE else View.VISIBLE
    }

  var subtitle: String?
    get() = binding.subtitleTextView.text.toString()
    set(value) {
      binding.subtitleTextView.text = value
      binding.subtitleTextView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

  var title: String
    get() = binding.titleTextView.text.toString()
    set(value) {
      binding.titleTextView.text = value
    }

  /**
   * The initial LANDSCAPE value is assigned without running the setter, so no orientation icon is
   * shown until orientation is set explicitly.
   */
  var orientation: AIArtworkOrientation = AIArtworkOrientation.LANDSCAPE
    set(value) {
      field = value
      binding.iconImageView.setImageDrawable(value.icon(context))
    }

  fun setOrientationAndTitle(orientation: AIArtworkOrientation, title: String) {
    this.orientation = orientation
    this.title = title
  }

  private var selected: Boolean = false
  var isItemSelected: Boolean
    get() = selected
    set(value) {
      // Skips redundant writes. Because selected starts false, setting false first leaves the
      // selected icon at its inflated visibility.
      if (selected == value) {
        return
      }
      selected = value
      binding.selectedIconImageView.visibility = if (value) View.VISIBLE else INVISIBLE
    }

  var tag: String? = null
    set(value) {
      field = value
      binding.tagTextView.text = value
      binding.tagTextView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
      if (!value.isNullOrEmpty()) {
        // The gradient runs diagonally from the origin to the measured text width and textSize,
        // repeating past the ends. For example, text 60px wide at size 30 spans (0,0) to (60,30).
        // It is rebuilt on each non-empty set so it matches the new text.
        val width: Float = binding.tagTextView.paint.measureText(binding.tagTextView.text.toString())
        val textShader = LinearGradient(
          0f, 0f,
          width, binding.tagTextView.textSize,
          intArrayOf(
            Color.parseColor("#21DFB1"),
            Color.parseColor("#306AFF")
          ),
          null,
          Shader.TileMode.REPEAT
        )
        binding.tagTextView.paint.shader = textShader
      }
    }
}
