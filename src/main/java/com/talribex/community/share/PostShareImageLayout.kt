/*
 * Builds the shareable post card. setData fills the community header, title, QR code and author
 * row. It then assigns post, whose setter calls bindPost to put one content view into the content
 * container according to the post type. Image posts stack one image view per image in a reused
 * vertical LinearLayout. Text posts reuse a text timeline view, and link posts reuse a link
 * preview view whose results come back through the URLInfoListener methods. The three content
 * views are created lazily and kept, so repeated setData calls reset and re-add the same
 * instances.
 */
package com.talribex.community.share

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.common.withDPrefix
import com.talribex.community.loadSubdomoIcon
import com.talribex.community.model.PostType
import com.talribex.community.post.TextPostTimelineContentView
import com.talribex.community.service.model.PostShareImage
import com.talribex.community.smallIconUri
import com.talribex.community.timelineUri
import com.talribex.community.url.LinkPreviewContentView
import com.talribex.community.url.core.URLInfoListener
import com.talribex.community.url.core.UrlInfo
import com.talribex.community.utils.QrCodeGenerator
import app.ui.binding2.PostShareImageBinding
import platform.DimensionUtils

class PostShareImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    URLInfoListener {
    /**
     * Inflated with attachToParent true, so the card's layout becomes this view's children during
     * construction.
     */
    private val binding = PostShareImageBinding.inflate(LayoutInflater.from(context), this, true)

    private val imagePostContentView by lazy { LinearLayout(context) }
    /**
     * Like the text view below, this is built from dayContext rather than the view's own context,
     * so its text keeps day colours even when the system is in night mode.
     */
    private val linkPostContentView by lazy { LinkPreviewContentView(dayContext) }
    private val textPostContentView by lazy { TextPostTimelineContentView(dayContext) }

    // The card stays white (it leaves the app as an image), so its post texts take the day colours.
    private val dayContext get() = context.createConfigurationContext(Configuration(context.resources.configuration)
        .apply { uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO })

    /**
     * Only a non-null assignment rebinds; setting null leaves the current content view in place.
     */
    private var post: PostShareImage? = null
        set(value) {
            field = value
            if (value != null) {
                bindPost(value)
            }
        }

    init {
        // Registers this layout as the link view's URLInfoListener, so onError and onInfoParsed
        // below receive its results whichever post type is bound.
        linkPostContentView.setCallback(this)
    }

    private fun bindPost(value: PostShareImage) {
        // Clearing first keeps a single content view in the container and detaches any reused
        // view, because adding a view that still has a parent throws IllegalStateException.
        binding.contentContainer.removeAllViews()
        when (value.postType) {
            PostType.IMAGE -> {
                // The image column is reused across binds, so the previous image views are dropped
                // before the new set is added.
                imagePostContentView.removeAllViews()
                imagePostContentView.orientation = LinearLayout.VERTICAL
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // A single LayoutParams instance is shared by every image view, and each image
                // gets the same 8dp bottom margin.
                layoutParams.setMargins(0, 0, 0, DimensionUtils.dpToPx(8))

                // A null images list adds no image views, so the column is added empty.
                value.images?.forEach {
                    val imageView = ImageView(context)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.adjustViewBounds = true

                    Glide.with(context).load(it.url.timelineUri).into(imageView)
                    imagePostContentView.addView(imageView, layoutParams)
                }
                binding.contentContainer.addView(
                    imagePostContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            }

            PostType.TEXT -> {
                // Only the first image's URL is passed, or null when the post has no images.
                textPostContentView.bindTextPost(value.description, value.images?.firstOrNull()?.url)
                binding.contentContainer.addView(
                    textPostContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            }

            PostType.LINK -> {
                // The padding is set to the same values on each bind, so repeated binds do not
                // accumulate it.
                linkPostContentView.setPadding(DimensionUtils.dpToPx(16), 0, DimensionUtils.dpToPx(16), 0)
                linkPostContentView.uri = value.link
                binding.contentContainer.addView(
                    linkPostContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            }

            else -> {

            }
        }
    }

    /**
     * On failure the preview is applied with null info for the same uri, so the link view is still
     * updated.
     */
    override fun onError(uri: Uri, error: String) {
        linkPostContentView.applyPreview(uri, null)
    }

    override fun onInfoParsed(uri: Uri, result: UrlInfo) {
        linkPostContentView.applyPreview(uri, result)
    }

    /**
     * Header, title, QR code and author row are filled first, and post is assigned last so that
     * its setter binds the content area.
     */
    fun setData(post: PostShareImage) {
        Glide.with(context).loadSubdomoIcon(
            post.subdomo.icon.smallIconUri
        ).into(binding.subdomoIconImageView)
        binding.subdomoNameTextView.text = post.subdomo.name.withDPrefix()
        binding.topicTextView.text = context.getString(
            R.string.share_image_subdomo_name, post.subdomo.topic?.localizedName(context)
        )
        binding.titleTextView.text = post.title
        // One size is used for both width and height, so the QR bitmap is square.
        val qrCodeSize = DimensionUtils.dpToPx(68)
        // The QR code encodes the post's share URI as a string.
        binding.qrCodeImageView.setImageBitmap(
            QrCodeGenerator.createQrCode(
                post.postShareUri().toString(), qrCodeSize, qrCodeSize
            )
        )
        binding.userInfoView.setData(post)
        this.post = post
    }
}
