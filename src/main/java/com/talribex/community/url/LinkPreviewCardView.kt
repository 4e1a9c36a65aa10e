/*
 * Card preview that inflates its binding into itself and shows a shimmer while loading or until a
 * preview has been bound. Once a result arrives, it fills in the title, description and icon. The
 * isLoading override layers shimmer start and stop on top of the base setter, which already
 * refreshes visibility. bindPreview sets isInitialized, and that switch is what makes
 * updateVisibility reveal the content views and hide the shimmer.
 */
package com.talribex.community.url

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.talribex.community.R
import com.talribex.community.url.core.UrlInfo
import com.talribex.community.url.core.isBlankOrNull
import app.ui.binding2.LinkPreviewCardBinding

class LinkPreviewCardView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseLinkPreviewView(context, attrs, defStyleAttr) {

    private val binding =
        LinkPreviewCardBinding.inflate(LayoutInflater.from(context), this)

    private val loadingView: ShimmerFrameLayout
        get() = binding.loadingView

    init {
        background = ContextCompat.getDrawable(context, R.drawable.link_preview_card_view_bg)
        binding.iconImageView.clipToOutline = true
        // Applies the starting state of not loading and not initialized, so the shimmer is visible
        // and the content views are invisible before any uri is set.
        updateVisibility()
    }

    // Reads and writes the title view directly; the next bindPreview overwrites whatever is set
    // here.
    var title: CharSequence?
        get() = binding.titleTextView.text
        set(value) {
            binding.titleTextView.text = value
        }

    override var isLoading: Boolean
        get() = super.isLoading
        protected set(value) {
            // The base setter refreshes visibility first, so the shimmer is already visible when
            // it starts animating.
            super.isLoading = value
            if (value) {
                loadingView.startShimmer()
            } else {
                loadingView.stopShimmer()
            }
        }

    override fun bindPreview(uri: Uri?, info: UrlInfo?) {
        binding.titleTextView.text = info?.title

        val description = info?.description
        // A null or blank description falls back to showing the uri text instead.
        binding.descriptionTextView.text =
            if (description.isBlankOrNull()) uri.toString() else description

        val imageUrl = info?.image
        // Skip the image request while the hosting activity is finishing
        val activity = context as? Activity
        if (activity?.isFinishing != true) {
            Glide
                .with(context)
                .load(imageUrl)
                .error(R.drawable.empty_cover_error)
                .into(binding.iconImageView)
        }

        // Reset also passes through here, but then sets isInitialized back to false right after.
        isInitialized = true
    }

    override fun updateVisibility() {
        // Three cases: loading gives a visible shimmer; idle and unbound gives a visible shimmer;
        // idle and bound gives an invisible shimmer.
        if (isLoading) {
            loadingView.visibility = View.VISIBLE
        } else {
            // The shimmer doubles as a placeholder until a preview has been bound
            loadingView.visibility = if (isInitialized) View.INVISIBLE else View.VISIBLE
        }

        // Content is shown only in the idle and bound case, so during a reload the old content is
        // hidden behind the shimmer.
        if (isInitialized && !isLoading) {
            binding.titleTextView.visibility = View.VISIBLE
            binding.descriptionTextView.visibility = View.VISIBLE
            binding.iconImageView.visibility = View.VISIBLE
        } else {
            binding.titleTextView.visibility = View.INVISIBLE
            binding.descriptionTextView.visibility = View.INVISIBLE
            binding.iconImageView.visibility = View.INVISIBLE
        }
    }

    // Replaces the whole filter array, so passing null removes every filter on the title, not only
    // a length limit.
    fun setTitleMaxLength(maxLength: Int?) {
        if (maxLength != null) {
            binding.titleTextView.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        } else {
            binding.titleTextView.filters = emptyArray()
        }
    }
}
