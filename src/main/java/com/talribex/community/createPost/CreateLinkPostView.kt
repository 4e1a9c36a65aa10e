/*
 * A vertical form section that lets the user attach one web link to a post and shows a preview of
 * it. Text typed into a dialog is normalized and validated, then stored in postLink. The postLink
 * setter shows or hides the preview and informs the host through onLinkChanged. The preview view
 * then calls back through URLInfoListener, and those callbacks settle linkTitle, hide the add icon
 * and show the link on the button. Callbacks for any uri other than the current postLink are
 * ignored, so a link replaced mid-load cannot overwrite the newer one.
 */
package com.talribex.community.createPost

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.ui.binding2.CreateLinkPostViewBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.TextSanitizer
import com.talribex.community.isWebUrl
import com.talribex.community.toUriOrNull
import com.talribex.community.url.core.URLInfoListener
import com.talribex.community.url.core.UrlInfo
import com.talribex.community.url.core.isBlankOrNull
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialog
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class CreateLinkPostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), URLInfoListener {

    private val binding = CreateLinkPostViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the last toast so that the next one cancels it instead of stacking behind it.
     */
    private var currentToast: Toast? = null

    private fun showToast(message: String, style: ToastBuilder.ToastStyle) {
        currentToast?.cancel()
        currentToast = ToastBuilder(context)
            .setStyle(style)
            .setText(message)
            .build()
        currentToast?.show()
    }

    /**
     * Assigning null hides the preview container and restores the primary button text color. A
     * non-null value shows the preview and starts loading it through linkPreviewView.
     */
    var postLink: Uri? = null
        set(value) {
            field = value
            if (value != null) {
                binding.createPostLinkPreviewViewContainer.visibility = VISIBLE
                binding.linkPreviewView.uri = value
                binding.linkInputButtonText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_text_black_and_white
                    )
                )
            } else {
                binding.createPostLinkPreviewViewContainer.visibility = GONE
                binding.linkPreviewView.uri = null
                binding.linkInputButtonText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_primary_text_color
                    )
                )
            }
            // Runs on every assignment, including null and a repeat of the same link.
            onLinkChanged()
        }
    var linkTitle = ""
        set(value) {
            field = value
            binding.linkPreviewView.title = value
        }

    var onLinkChanged: () -> Unit = {}

    /**
     * Receives the resolved title, only after preview info is parsed successfully.
     */
    var onLinkPreviewViewChanged: (String) -> Unit = {}

    init {
        binding.createPostLinkInputButton.setDebouncedClickListener {
            showLinkInputDialog()
        }
        setBackgroundResource(R.color.domo_background)
        orientation = VERTICAL
        // Registers this view so that onInfoParsed and onError arrive here.
        binding.linkPreviewView.setCallback(this)
        binding.createPostLinkInputButton.clipToRoundedOutline(DimensionUtils.dpToPx(12))
        ContextCompat.getColor(context, R.color.add_link_button_icon_color).let {
            binding.addLinkIcon.setColorFilter(it)
        }
    }

    fun showLinkInputDialog() {
        val inputDialog = InputDialog(context)
        inputDialog.editText.hint = context.getString(R.string.input_url_dialog_hint)
        inputDialog.setTitle(context.getString(R.string.domo_link))

        // Pre-fills the field with the current link, so the user edits rather than retypes it.
        inputDialog.editText.setText(postLink?.toString())
        val dialog = DialogHelper.createTransparentDialog(context, inputDialog)

        inputDialog.confirmButton.setTextColor(
            ContextCompat.getColor(
                context, R.color.domo_static_green
            )
        )
        inputDialog.confirmButton.text =
            context.getString(R.string.domo_dialog_confirm_text)
        inputDialog.cancelButton.text = context.getString(R.string.domo_cancel)
        inputDialog.confirmButton.setOnClickListener {
            val inputText = inputDialog.editText.text
            // An empty field and an invalid link each show an error toast and leave the dialog
            // open.
            if (!inputText.isNullOrEmpty()) {
                val sanitizedText = TextSanitizer.normalizeUrl(inputText)
                val uri = sanitizedText.toUriOrNull()
                // Both checks must pass. Normalized text counted as a web URL is still rejected if
                // it cannot be parsed into a Uri.
                if (sanitizedText.isWebUrl() && uri != null) {
                    postLink = uri
                    // Shows the raw typed text, not the normalized form; the callbacks later
                    // replace it with uri.toString().
                    binding.linkInputButtonText.text = inputDialog.editText.text.toString()
                    binding.createPostLinkPreviewViewContainer.visibility = VISIBLE
                    binding.linkPreviewView.uri = uri
                    dialog.dismissSafely()
                } else {
                    showToast(context.getString(R.string.link_invalid), ToastBuilder.ToastStyle.ERROR)
                }
            } else {
                showToast(context.getString(R.string.post_link_can_not_empty), ToastBuilder.ToastStyle.ERROR)
            }
        }
        // Cancelling resets the dialog and closes it without changing postLink.
        inputDialog.cancelButton.setOnClickListener {
            inputDialog.reset()
            dialog.dismissSafely()
        }

        dialog.showSafely()
        inputDialog.show()
    }

    override fun onError(
        uri: Uri,
        error: String
    ) {
        // Drops late results for a link that has since been replaced or cleared.
        if (uri != postLink) return
        // i18n localize
        linkTitle = linkTitle.ifEmpty {
            context.getString(R.string.unnamed)
        }
        // Binds the preview with no parsed info, since loading failed.
        binding.linkPreviewView.bindPreview(uri, null)
        binding.linkPreviewView.title = linkTitle
        binding.linkInputButtonText.text = postLink.toString()
        binding.addLinkIcon.visibility = GONE
    }

    override fun onInfoParsed(
        uri: Uri,
        result: UrlInfo
    ) {
        if (uri != postLink) return
        binding.linkPreviewView.bindPreview(uri, result)
        // Order of precedence is the existing linkTitle, then the parsed title, then the unnamed
        // string. For example, an empty linkTitle and a parsed title of "  " give the unnamed
        // string.
        val title = if (linkTitle.isNotEmpty()) {
            linkTitle
        } else if (!result.title.isBlankOrNull()) {
            result.title
        } else {
            context.getString(R.string.unnamed)
        }
        // Stores the chosen title so that a later error or re-parse keeps it.
        linkTitle = title ?: ""
        binding.linkPreviewView.title = title
        onLinkPreviewViewChanged(linkTitle)
        binding.addLinkIcon.visibility = GONE
        binding.linkInputButtonText.text = uri.toString()

        // Logs the successful add only when a tracker is configured.
        DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.POST_EDITOR_ADD_LINK_SUCCESS.eventName, null)
    }
}
