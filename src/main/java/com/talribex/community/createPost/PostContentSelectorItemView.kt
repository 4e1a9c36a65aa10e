/*
 * Renders one selectable post-type option as an icon button, a label and a ban marker. Assigning
 * postType only caches the icon pair and the name for that type. Assigning postTypeSelectState is
 * what pushes them into the views, so a caller must set postType first and then a state. Until the
 * first state assignment, the view stays as inflated.
 */
package com.talribex.community.createPost

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.PostContentSelectorItemBinding
import com.talribex.community.R
import com.talribex.community.model.PostCreateType

/**
 * A Button to select the content of a post
 */
class PostContentSelectorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding =
        PostContentSelectorItemBinding.inflate(LayoutInflater.from(context), this)

    enum class PostTypeSelectState {
        NORMAL, SELECTED, BAN;

        // Maps each state to its label color resource, and getTextColor resolves that resource
        // against a Context.
        @get:ColorRes
        val textColorRes: Int
            get() = when (this) {
                NORMAL -> R.color.choose_post_type_button_text_color
                SELECTED -> R.color.domo_static_green
                BAN -> R.color.ban_text_color
            }

        fun getTextColor(context: Context): Int = ContextCompat.getColor(context, this.textColorRes)
    }

    /**
     * Nothing on screen changes until postTypeSelectState is assigned. A null type leaves both
     * drawables null and the label empty.
     */
    var postType: PostCreateType? = null
        set(value) {
            field = value
            this.normalDrawable = value?.image(context, false)
            this.selectedDrawable = value?.image(context, true)
            this.text = value?.name(context) ?: ""
        }

    private var normalDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null
    private var text: String = ""

    var postTypeSelectState = PostTypeSelectState.NORMAL
        set(value) {
            field = value
            // NORMAL and SELECTED differ only in which cached drawable is shown. BAN reuses the
            // normal drawable at 40% opacity and reveals the ban image.
            when (value) {
                PostTypeSelectState.NORMAL -> {
                    binding.chooseTypeButton.alpha = 1f
                    binding.chooseTypeButton.setImageDrawable(this.normalDrawable)
                    binding.banTypeImage.visibility = GONE
                }

                PostTypeSelectState.SELECTED -> {
                    binding.chooseTypeButton.alpha = 1f
                    binding.chooseTypeButton.setImageDrawable(this.selectedDrawable)
                    binding.banTypeImage.visibility = GONE
                }

                PostTypeSelectState.BAN -> {
                    binding.chooseTypeButton.alpha = 0.4f
                    binding.chooseTypeButton.setImageDrawable(this.normalDrawable)
                    binding.banTypeImage.visibility = VISIBLE
                }
            }
            // Label and color are rewritten on every state change, so reassigning the current
            // state after a new postType also refreshes the text.
            binding.chooseTypeText.text = this.text
            binding.chooseTypeText.setTextColor(value.getTextColor(context))
        }
}
