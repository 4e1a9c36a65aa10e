/*
 * A compound view for editing an AI artwork title, showing a remaining-length counter, a strip of
 * suggested tags, an optional style preview and a free-uses badge. Each text change recomputes the
 * counter and the tag suggestions. Picking a tag prepends its formatted text, which fires the same
 * watcher, so both refresh again. Callers must call bindTags to supply the tags and the listener;
 * until then no tags are suggested and listener callbacks are dropped.
 */
package com.talribex.community.createPost.aiArtwork.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import app.ui.binding2.DomoAiArtworkTitleEditTextViewBinding
import com.talribex.community.R
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.service.model.AIArtworkPostTag
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.community.timelineUri
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.view.clipToRoundedOutline
import kotlin.math.ceil
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoAIArtworkTitleEditTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    DomoAIArtworkTitleTagsView.OnTagClickListener {

    /**
     * Selects how the counter measures text: the ceiling of TextLengthCalculator.measureTextWidth,
     * or the plain character count.
     */
    enum class CountingMode {
        DOMO_BYTES_LENGTH,

        TEXT_LENGTH
    }

    private val binding = DomoAiArtworkTitleEditTextViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    private var countingMode = CountingMode.DOMO_BYTES_LENGTH

    /**
     * Shows maxLength minus the measured length, or clears the counter when maxLength is null or
     * the text is empty; for example, maxLength 20 and 25 characters in TEXT_LENGTH mode gives -5,
     * drawn in salmon.
     */
    private fun updateCounter() {
        val length = maxLength ?: run {
            binding.remainingCountTextView.text = ""
            return
        }
        val textLength = when (countingMode) {
            CountingMode.DOMO_BYTES_LENGTH -> ceil(TextLengthCalculator.measureTextWidth(binding.editText.text.toString())).toInt()
            CountingMode.TEXT_LENGTH -> binding.editText.text.length
        }

        if (textLength == 0) {
            binding.remainingCountTextView.text = ""
            return
        }

        val remainingLength = length - textLength
        binding.remainingCountTextView.text = remainingLength.toString()
        if (remainingLength >= 0) {
            binding.remainingCountTextView.setTextColor("#5F96C8".toColorInt())
        } else {
            binding.remainingCountTextView.setTextColor(
                ContextCompat.getColor(context, com.talribex.uikit.R.color.dimo_static_salmon)
            )
        }
    }

    private fun updateStyleVisibility() {
        binding.styleView.isVisible = style != null
    }

    // Suggest only the tags whose pattern does not already occur in the text
    private fun updateTagSuggestions() {
        for (tag in tags) {
            // A tag whose regex is null counts as absent from the text, so it stays suggested.
            val contains = tag.regex(context)?.containsMatchIn(binding.editText.text) ?: false
            if (contains) {
                selectedTags.remove(tag)
            }else {
                selectedTags.add(tag)
            }
        }
        // selectedTags keeps insertion order, so a tag that was removed and then added again moves
        // to the end of the strip.
        binding.tagsView.setData(selectedTags.toList())
    }

    private fun setCountingMode(value: CountingMode) {
        // Returning early skips recomputing the counter when the mode is unchanged.
        if (countingMode == value) return
        this.countingMode = value
        updateCounter()
    }

    private var tags: List<AIArtworkPostTag> = emptyList()
    /**
     * Holds the tags currently offered in the strip, a subset of tags kept in step with the text
     * by updateTagSuggestions.
     */
    private val selectedTags: MutableSet<AIArtworkPostTag> = mutableSetOf()

    private var listener: TitleEditListener? = null

    init {
        binding.tagsView.setListener(this)

        // The custom touch handler lets the field scroll its own content when touched.
        binding.editText.setOnTouchListener(EditTextTouchHandler(binding.editText))

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCounter()
                updateTagSuggestions()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.remainingFreeTimesTextView.clipToRoundedOutline(DimensionUtils.dp(6))
        binding.styleImageView.clipToOutline = true
        binding.styleView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.deleteStyleButton.setDebouncedClickListener {
            // Goes through the style setter, which also hides the style view.
            style = null
        }
        binding.styleImageView.setDebouncedClickListener {
            val url = HelpUrls.lockedPaintingStyleUrl.toString()
            val intent = DomoWebActivity.Companion.createIntent(context, url)
            context.startActivity(intent)
        }
        binding.remainingFreeTimesTextView.setDebouncedClickListener {
            listener?.onFreeTimesClicked()
        }
    }

    val editText: EditText
        get() = binding.editText

    var text: CharSequence
        get() = binding.editText.text
        set(value) {
            binding.editText.setText(value)
        }

    @get:ColorInt
    var textColor: Int
        get() = binding.editText.currentTextColor
        set(@ColorInt value) {
            binding.editText.setTextColor(value)
        }

    var maxLength: Int? = null
        set(value) {
            // Skipping equal values avoids redrawing the counter when the limit is unchanged.
            if (field == value) return
            field = value
            updateCounter()
        }

    var style: AIArtworkPreset.Style? = null
        set(value) {
            if (field == value) return
            field = value
            // The image is loaded before the visibility update; a null style passes a null URL to
            // Glide.
            Glide.with(context).load(value?.image?.url?.timelineUri)
                .into(binding.styleImageView)
            updateStyleVisibility()
        }

    var remainingFreeTimes: Int? = null
        set(value) {
            if (field == value) return
            field = value
            binding.remainingFreeTimesTextView.text =
                context.getString(R.string.today_remaining_free_times_with_count, value)
        }

    override fun onTagSelected(tag: AIArtworkPostTag) {
        // Holds the text length before the tag is prepended.
        val start = binding.editText.length()
        // When focused, the caret moves right by the prefix length so it stays after the same
        // character; for example, caret 3 and a 5-character prefix gives 8. When not focused, the
        // caret index is the old text length.
        val currentSelectionStart = if (binding.editText.isFocused) {
            binding.editText.selectionStart + context.getString(
                R.string.domo_add_ai_tag_text,
                tag.word
            ).length
        } else {
            start
        }
        val newText = context.getString(R.string.domo_add_ai_tag_text, tag.word)
        // setText fires the text watcher, so the counter and the suggestions update, and the
        // chosen tag drops out of the strip if its regex now matches.
        binding.editText.setText(newText + binding.editText.text)
        binding.editText.setSelection(currentSelectionStart)
        // The special callback fires only when the tag word equals the domo_christmas string
        // resource.
        if (tag.word == context.getString(R.string.domo_christmas)) {
            listener?.onSpecialTagSelected()
        }
    }

    fun bindTags(tags: List<AIArtworkPostTag>, listener: TitleEditListener?) {
        this.tags = tags
        // selectedTags is added to and never cleared here, so every bound tag is suggested until
        // the next text change prunes it.
        selectedTags.addAll(tags)
        binding.tagsView.setData(tags)
        this.listener = listener
    }

    interface TitleEditListener {
        fun onSpecialTagSelected()
        fun onFreeTimesClicked()
    }
}

/**
 * Adds a CallbackTextWatcher built from the given lambdas to the inner EditText and returns it, so
 * the caller can remove it later; any lambda left out does nothing.
 */
fun DomoAIArtworkTitleEditTextView.bindTextWatcher(
    beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    onTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    afterTextChanged: (Editable?) -> Unit = {}
): TextWatcher {
    val watcher = CallbackTextWatcher(afterTextChanged, beforeTextChanged, onTextChanged)
    editText.addTextChangedListener(
        watcher
    )
    return watcher
}
