/*
 * Builds the comment composer: a single-line text field with a live remaining-length counter, an
 * optional attached image preview, and add-image buttons shown either in a bottom menu or beside
 * the field. Clicks on the image controls are forwarded to one CommentInputListener, which the
 * host sets and may leave null. Before the keyboard appears, the view checks whether the user has
 * agreed to the community convention or is logged in. If neither holds, it shows the convention
 * dialog and hides the keyboard instead. The image Uri and the bottom-menu flag are kept as fields
 * and mirrored into view visibility each time they are set.
 */
package com.talribex.community.editor

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.custom.AgreementDialogs
import com.talribex.community.DimoCommunity
import com.talribex.community.ValidationLimits
import com.talribex.community.CommunityPreferences
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.KeyboardUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import app.ui.binding2.CommentInputViewBinding

class CommentInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflates the layout with this view as its parent, so the field, buttons and counter live
     * directly inside this ConstraintLayout.
     */
    private val binding = CommentInputViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Changed only through setCommentImage, which keeps the preview and the remove button
     * visibility in step with it.
     */
    private var commentImage: Uri? = null
    private var listener: CommentInputListener? = null
    /**
     * True shows the bottom menu and hides the right add button; false does the reverse, so only
     * one add button is visible at a time.
     */
    private var showBottomMenu = false

    val commentEditText: EditText
        get() = binding.commentEditText

    val replyButton: TextView
        get() = binding.replyButton

    fun getCommentImage(): Uri? {
        return commentImage
    }

    fun setCommentImage(value: Uri?) {
        commentImage = value
        if (commentImage != null) {
            binding.commentImageView.visibility = View.VISIBLE
            binding.removeCommentImageButton.visibility = View.VISIBLE
        } else {
            binding.commentImageView.visibility = View.GONE
            binding.removeCommentImageButton.visibility = View.GONE
        }
        // The load runs even when the Uri is null, after the preview has already been hidden.
        Glide.with(context).load(commentImage).into(binding.commentImageView)
    }

    fun setListener(value: CommentInputListener?) {
        listener = value
    }

    fun setShowBottomMenu(value: Boolean) {
        showBottomMenu = value
        if (showBottomMenu) {
            binding.bottomMenuView.visibility = View.VISIBLE
            binding.rightAddImageButton.visibility = View.GONE
        } else {
            binding.bottomMenuView.visibility = View.GONE
            binding.rightAddImageButton.visibility = View.VISIBLE
        }
    }

    fun requestEditFocus() {
        // 不要直接focus到输入框，而是要先申请输入同意的弹框
        binding.commentEditText.post {
            focusOrPromptLogin()
        }
    }

    fun isShowBottomMenu(): Boolean {
        return showBottomMenu
    }

    interface CommentInputListener {
        fun onImageClick()
        fun onRemoveImage()
        fun onAddClick()
    }

    /**
     * Both add buttons and the preview use debounced clicks, while the remove button uses a plain
     * click listener.
     */
    init {
        setBackgroundResource(R.color.domo_background)
        setPadding(0, 0, 0, DimensionUtils.dp(5))
        binding.replyButton.clipToBoundsOutline()
        binding.commentImageView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.rightAddImageButton.setDebouncedClickListener {
            listener?.onAddClick()
        }
        binding.bottomAddImageButton.setDebouncedClickListener {
            listener?.onAddClick()
        }
        binding.removeCommentImageButton.setOnClickListener {
            listener?.onRemoveImage()
        }
        binding.commentImageView.setDebouncedClickListener {
            listener?.onImageClick()
        }
        // Only afterTextChanged does work, recounting the remaining length after every edit.
        binding.commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateCharCount()
            }
        })
        // Fires on any focus gain, such as a tap, so the consent check guards the field even when
        // requestEditFocus is not used; the dialog's callback hides the keyboard.
        binding.commentEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus && !CommunityPreferences.isAgreedCommunityConvention && !DimoCommunity.isLoggedIn()) {
                    AgreementDialogs.showCommunityConventions(context) {
                        KeyboardUtils.hide(binding.commentEditText)
                    }
                }
            }
        // If any inserted character is a line break, the whole inserted chunk is rejected, not
        // just the break: pasting "ab\ncd" inserts nothing. Returning null accepts the input
        // unchanged.
        val lineBreakFilter =
            InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
                for (i in start until end) {
                    val ch = source[i]
                    if (ch == '\n' || ch == '\r') {
                        return@InputFilter "" // 阻止换行
                    }
                }
                null // 接受输入
            }
        // Assigning the array replaces any filters set in the layout, so this is the field's only
        // input filter.
        binding.commentEditText.filters = arrayOf(lineBreakFilter)

        // comment editText 回车键监听
        binding.commentEditText.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_UP) {
                binding.commentEditText.clearFocus()
                KeyboardUtils.hide(binding.commentEditText)
            }
            false
        }
    }

    private fun updateCharCount() {
        // The limit is the upper end of ValidationLimits.offsetRange, converted to Int.
        val charLimit = ValidationLimits.offsetRange.endInclusive.toInt()
        // The measured length is rounded up, so a width of 10.2 counts as 11 and the counter shows
        // the limit minus 11.
        val charCount =
            Math.ceil(TextLengthCalculator.measureTextWidth(binding.commentEditText.text.toString()))
                .toInt()
        // A zero length, as with empty text, blanks the counter instead of showing the full limit.
        if (charCount == 0) {
            binding.remainingCountTextView.text = ""
        } else {
            val remainingCount = charLimit - charCount
            binding.remainingCountTextView.text = remainingCount.toString()
            // Zero remaining still uses the fixed normal color; only a negative count switches to
            // the warning color.
            if (remainingCount >= 0) {
                binding.remainingCountTextView.setTextColor(Color.parseColor("#5F96C8"))
            } else {
                binding.remainingCountTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.talribex.uikit.R.color.dimo_static_salmon
                    )
                )
            }
        }
    }

    private fun focusOrPromptLogin() {
        // Clearing focus keeps the field from holding focus while the dialog is shown, and
        // returning skips showing the keyboard.
        if (!CommunityPreferences.isAgreedCommunityConvention && !DimoCommunity.isLoggedIn()) {
            binding.commentEditText.clearFocus()
            AgreementDialogs.showCommunityConventions(context) {
                KeyboardUtils.hide(binding.commentEditText)
            }
            return
        }
        KeyboardUtils.showKeyboard(binding.commentEditText)
    }
}
