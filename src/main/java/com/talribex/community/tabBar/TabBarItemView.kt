/*
 * A single tab of the bar, made of an icon, a label, a count dot and a weak dot inflated from
 * TabbarItemBinding. The label and icon come from the TabBarItem styleable attributes when they
 * are present. isChecked switches the icon and label between the fixed tintColor and the unchecked
 * look through refreshTint.
 */
package com.talribex.community.tabBar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.talribex.community.R
import app.ui.binding2.TabbarItemBinding

class TabBarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate attaches the inflated layout to this view as its parent.
     */
    private val binding: TabbarItemBinding =
        TabbarItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Resolved once at construction, so the checked colour does not follow later theme changes;
     * only the unchecked text colour is read again in refreshTint.
     */
    private var tintColor: Int = ContextCompat.getColor(context, R.color.dimo_gunmetal)

    init {
        gravity = Gravity.CENTER

        // Both attributes are optional, so a missing one leaves the layout's own text or image,
        // and the typed array is recycled once it has been read.
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TabBarItem,
            defStyleAttr,
            0
        )

        if (attributes.hasValue(R.styleable.TabBarItem_android_text)) {
            binding.textView.text = attributes.getString(R.styleable.TabBarItem_android_text)
        }

        if (attributes.hasValue(R.styleable.TabBarItem_android_icon)) {
            binding.imageView.setImageDrawable(attributes.getDrawable(R.styleable.TabBarItem_android_icon))
        }
        attributes.recycle()
    }

    /**
     * Starts as false without calling refreshTint, so the tint colours apply only after the first
     * assignment or refreshTint call.
     */
    var isChecked: Boolean = false
        get() = field
        set(value) {
            field = value
            refreshTint()
        }

    /**
     * isDotShown and isDotVisible read the same visibility, so they always return the same value.
     */
    val isDotShown: Boolean
        get() = binding.dotView.visibility == View.VISIBLE

    fun getDotCountText(): String {
        return binding.dotView.text.toString()
    }

    val isDotVisible: Boolean
        get() = binding.dotView.visibility == View.VISIBLE

    /**
     * This re-resolves tab_text_tint_color, so a theme change takes effect. When unchecked, the
     * tint is cleared so the icon shows its own colours.
     */
    fun refreshTint() {
        ImageViewCompat.setImageTintList(binding.imageView, if (isChecked) ColorStateList.valueOf(tintColor) else null)
        binding.textView.setTextColor(if (isChecked) tintColor else ContextCompat.getColor(context, R.color.tab_text_tint_color))
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden dot takes up no space in the layout.
     */
    fun setShowDot(value: Boolean) {
        binding.dotView.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * The text is stored even while the dot is hidden, so a later setShowDot(true) shows the last
     * text that was set.
     */
    fun setDotCountText(value: String) {
        binding.dotView.text = if (value.isNotEmpty()) value else ""
    }

    fun setShowWeakDot(value: Boolean) {
        binding.weakDotView.visibility = if (value) View.VISIBLE else View.GONE
    }
}
