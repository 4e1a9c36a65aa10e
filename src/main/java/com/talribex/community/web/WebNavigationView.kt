/*
 * Bottom browser bar with back, forward and feedback buttons. Back and forward clicks go to a
 * NavigationDelegate, and the owner pushes history state back in through canBack and canForward.
 * Setting those flags changes the button's enabled flag and its icon. The view keeps no separate
 * copy of that state; the getters read the buttons.
 */
package com.talribex.community.web

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.WebNavigationBinding
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.uikit.view.clipToBoundsOutline
import sh.tyy.tycore.common.setDebouncedClickListener

class WebNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface NavigationDelegate {
        fun onBack()
        
        fun onForward()
    }

    private val binding = WebNavigationBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until setDelegate is called, and until then back and forward clicks do nothing.
     */
    private var delegate: NavigationDelegate? = null

    init {
        binding.root.background = ContextCompat.getDrawable(context, R.color.domo_background)

        binding.forwardButton.setDebouncedClickListener { delegate?.onForward() }
        binding.backButton.setDebouncedClickListener { delegate?.onBack() }

        binding.feedbackButton.clipToBoundsOutline()
        binding.feedbackButton.setDebouncedClickListener {
            // The feedback button does not go through the delegate; it calls onSessionExpired on
            // the shared navigation handler, if one is set.
            DimoCommunity.instance.navigationHandler?.onSessionExpired()
        }
    }

    var showFeedbackButton: Boolean = false
        set(value) {
            field = value
            // INVISIBLE rather than GONE keeps the button's space, so the other buttons do not
            // shift when it is hidden.
            binding.feedbackButton.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var canBack: Boolean
        get() = binding.backButton.isEnabled
        set(value) {
            binding.backButton.isEnabled = value
            if (value) {
                binding.backButton.setImageResource(R.drawable.web_navigation_back_activated)
            } else {
                binding.backButton.setImageResource(R.drawable.web_navigation_back)
            }
        }

    var canForward: Boolean
        get() = binding.forwardButton.isEnabled
        set(value) {
            // Same pattern as canBack: the enabled flag is the stored state and the icon follows
            // it.
            binding.forwardButton.isEnabled = value
            if (value) {
                binding.forwardButton.setImageResource(R.drawable.web_navigation_back_activated)
            } else {
                binding.forwardButton.setImageResource(R.drawable.web_navigation_back)
            }
        }

    fun setDelegate(delegate: NavigationDelegate) {
        this.delegate = delegate
    }
}
