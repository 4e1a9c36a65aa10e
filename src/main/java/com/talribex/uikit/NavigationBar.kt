/*
 * An app bar that inflates a toolbar and a title text view into itself, takes its title,
 * background and title color from XML, and can slide the title down out of view or back. hideBar
 * and showBar move only the title, through translationY. They share the animating flag, so a
 * second animated call is ignored while one runs. Their unanimated form jumps straight to the end
 * position.
 */
package com.talribex.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import databinding2.NavigationBarBinding
import kotlin.jvm.JvmOverloads

class NavigationBar
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppBarLayout(context, attrs, defStyleAttr) {
    // Must stay above init, because the init block reaches the toolbar and title through this
    // binding.
    private val binding = NavigationBarBinding.inflate(LayoutInflater.from(context), this)

    var text: String?
        get() = this.textView.text.toString()
        set(value) {
            textView.text = value
        }

    init {
        // Blanks the toolbar's own title so it draws none beside the title text view.
        toolbar.setTitle("")
        if (attrs != null) {
            val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0)

            if (arr.hasValue(R.styleable.NavigationBar_android_text)) {
                text = arr.getString(R.styleable.NavigationBar_android_text)
            }

            if (arr.hasValue(R.styleable.NavigationBar_android_background)) {
                toolbar.background = arr.getDrawable(R.styleable.NavigationBar_android_background)
            }

            if (arr.hasValue(R.styleable.NavigationBar_android_textColor)) {
                textView.setTextColor(
                    arr.getColor(
                        R.styleable.NavigationBar_android_textColor,
                        context.resources.getColor(R.color.dimo_gunmetal),
                    ),
                )
            }
            arr.recycle()
        }
        // Drops the AppBarLayout shadow.
        elevation = 0f
    }

    private var animating: Boolean = false

    fun hideBar(animate: Boolean) {
        // Falls back to 100dp when the bar has not been laid out yet and its height is 0.
        val height = if (this.height != 0) this.height.toFloat() else DimensionUtils.dpToPx(100)
        if (!animate) {
            textView.clearAnimation()
            textView.translationY = height
            animating = false
            return
        }

        // Ignores a new animated call while one runs, and skips the animation when the title is
        // already hidden.
        if (animating) {
            return
        }

        if (textView.translationY == height) {
            return
        }
        // The start and end actions keep animating true only while this animator runs.
        textView
            .animate()
            .translationY(height)
            .withStartAction { animating = true }
            .withEndAction { animating = false }
            .setDuration(if (animate) 200 else 0)
            .start()
    }

    fun showBar(animate: Boolean) {
        if (!animate) {
            textView.clearAnimation()
            textView.translationY = 0f
            animating = false
            return
        }

        // Same guards as hideBar, with 0 as the shown position.
        if (animating) {
            return
        }

        if (textView.translationY == 0f) {
            return
        }

        textView
            .animate()
            .translationY(0f)
            .withStartAction { animating = true }
            .withEndAction { animating = false }
            .setDuration(if (animate) 200 else 0)
            .start()
    }

    val textView: TextView
        get() = binding.titleTextView

    val toolbar: Toolbar
        get() = binding.toolbar

    fun setToolBarColor(@ColorRes colorID: Int) {
        toolbar.setBackgroundColor(ContextCompat.getColor(context, colorID))
    }

    // Unlike setToolBarColor, this also resets the title to the dimo_gunmetal color.
    fun applyBarColors(@ColorRes colorID: Int) {
        toolbar.setBackgroundColor(ContextCompat.getColor(context, colorID))
        textView.setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
    }
}
