/*
 * A tab header view that shows a title and a bracketed, formatted count, and switches the text
 * colour and weight between a highlighted and a normal look as selection changes. Setting title or
 * count writes straight into the inflated binding's text views. isSelectedTab restyles both views
 * only when the state actually flips.
 */
package com.talribex.community.contacts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.ContactsTabLayoutCustomViewBinding
import com.talribex.community.R
import com.talribex.community.utils.formatCount
import kotlin.jvm.JvmOverloads

class ContactsTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ContactsTabLayoutCustomViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Setting null keeps the count text already shown instead of clearing it; a number is
     * formatted with formatCount and wrapped by the domo_count_with_brackets string.
     */
    var count: Int? = null
        set(value) {
            field = value
            if (value == null) return
            binding.countTextView.text = this@ContactsTabView.context?.getString(
                R.string.domo_count_with_brackets,
                value.formatCount(context)
            )
        }
    var title: String = ""
        set(value) {
            field = value
            binding.titleTextView.text = value
        }

    private var selected =  false
    /**
     * The early return skips restyling when the value is unchanged, so setting false first does
     * nothing. The view keeps the styling of the inflated layout until isSelectedTab is first set
     * to true.
     */
    var isSelectedTab
        get() = selected
        set(value) {
            if (selected == value) return
            selected = value
            if (value) {
                binding.titleTextView.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
                    setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
                }
                binding.countTextView.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
                }
            } else {
                binding.titleTextView.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
                    setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
                binding.countTextView.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
                }
            }
        }
}
