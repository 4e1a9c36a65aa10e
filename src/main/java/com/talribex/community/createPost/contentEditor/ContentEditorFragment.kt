package com.talribex.community.createPost.contentEditor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.createPost.OriginalPostEditorViewModel
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.SimpleSubdomoTag
import com.talribex.community.utils.measureTextWidth
import com.talribex.uikit.ToastBuilder

/**
 * One page of OriginalPostEditorActivity (image, text or link post). It keeps the post title
 * typed in its title field, shares it with the other pages through the activity's view model,
 * and tells the activity when the content changes or the tag chip is tapped.
 */
abstract class ContentEditorFragment : Fragment() {

    interface ContentChangeListener {
        fun onContentChanged(editor: ContentEditorFragment)

        fun onEditTags()
    }

    protected val viewModel: OriginalPostEditorViewModel by activityViewModels()

    protected var listener: ContentChangeListener? = null

    private var titleEditText: EditText? = null

    private var title: String = ""

    /**
     * The view showing the selected content tag (or the add-tag chip); hidden until a community
     * is chosen.
     */
    open val contentView: View? get() = null

    open val draftContent: String get() = title

    /** The chosen tags, held as Compose state so the tag chips redraw when they change. */
    private var tags by mutableStateOf(listOf<SimpleSubdomoTag>())

    val subdomoTags: List<SimpleSubdomoTag> get() = tags

    @JvmName("attachListener")
    fun setListener(listener: ContentChangeListener) {
        this.listener = listener
    }

    protected fun bindTitleEditText(editText: EditText) {
        titleEditText = editText
        editText.doAfterTextChanged { onTitleChanged(it?.toString().orEmpty()) }
    }

    open fun onTitleChanged(value: String) {
        title = value
        listener?.onContentChanged(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getMyTags().observe(viewLifecycleOwner) {
            tags = it.orEmpty()
            refresh()
        }
    }

    open fun isReadyToSubmit(): Boolean = draftContent.isNotBlank()

    open fun isDirty(): Boolean = draftContent.isNotEmpty()

    open fun getValidationError(): Throwable? {
        if (draftContent.measureTextWidth() > ValidationLimits.sizeRange.endInclusive) {
            return Throwable(getString(R.string.post_title_length_upper_limit_error))
        }
        return null
    }

    abstract fun submit(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    )

    /** Shows the tag chip once a community is chosen (the tags are that community's). */
    open fun refresh() {
        contentView?.isVisible = viewModel.subdomoLiveData.value != null
    }

    open fun onSubdomoChanged() = refresh()

    /** Puts the cursor back in the title so the error can be mended. */
    fun clearError() {
        titleEditText?.requestFocus()
    }

    /** Drops the input focus and hides the keyboard. */
    fun recycle() {
        val view = view ?: return
        view.findFocus()?.clearFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showMessage(message: String, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        ToastBuilder(context).setStyle(style).setText(message).show()
    }
}
