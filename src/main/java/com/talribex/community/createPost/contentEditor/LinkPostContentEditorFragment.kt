/*
 * Edits a link post: the fragment binds a title field, a link preview view and a tag button, then
 * validates and submits the post. Once a preview is loaded, its title fills the title field if
 * that field is still empty. Validation requires a link that passes isWebUrl. Submitting sends a
 * PostCreate with the collapsed draft text, the LINK type, the link and the tag ids, and reports
 * the outcome through the success or failure callbacks. The binding exists only between
 * onCreateView and onDestroyView, so outside that window linkPostView is null and every link check
 * treats the link as missing.
 */
package com.talribex.community.createPost.contentEditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import app.ui.binding2.LinkPostContentEditorBinding
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.CreateLinkPostView
import com.talribex.community.createPost.PostCreateContentTagButton
import com.talribex.community.isWebUrl
import com.talribex.community.model.PostType
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostCreateErrorCode
import com.talribex.community.service.model.PostTimeline
import com.talribex.uikit.ToastBuilder

internal class LinkPostContentEditorFragment : ContentEditorFragment() {
    private var binding: LinkPostContentEditorBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only from
     * view-lifecycle callbacks.
     */
    private val requireBinding: LinkPostContentEditorBinding
        get() = binding!!

    override val contentView: View?
        get() = binding?.contentTagsButton

    /**
     * A set link makes the editor dirty even when the base text is untouched.
     */
    override fun isDirty(): Boolean =
        super.isDirty() || linkPostView?.postLink != null

    /**
     * This is false while there is no binding, because a null view gives a null link.
     */
    override fun isReadyToSubmit(): Boolean =
        super.isReadyToSubmit() && linkPostView?.postLink != null

    override val draftContent: String
        get() = super.draftContent

    override fun onTitleChanged(value: String) {
        super.onTitleChanged(value)
        linkPostView?.linkTitle = value
    }

    override fun submit(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit
    ) {
        val service = DomoServiceProvider.domoService(userToken)
        // Runs of three or more line breaks in the draft are reduced to one blank line before
        // sending.
        service.createPost(
            PostCreate(
                subdomoId,
                draftContent.collapseBlankLines(),
                PostType.LINK.raw,
                listOf(),
                linkPostView?.postLink,
                null,
                subdomoTags.map { it.id })
        ).enqueue(object : DomoResultApiCallback<PostTimeline, PostCreateErrorCode>(PostCreateErrorCode.values()) {
            override fun onError(
                t: Throwable,
                errorCode: PostCreateErrorCode?,
                errorBody: Map<String, *>?,
                httpErrorCode: Int?
            ) {
                // The toast is shown only while the fragment is attached, and it falls back to
                // create_failure for unmapped codes; failure runs either way.
                context?.apply {
                    showMessage(
                        errorCode?.localizedDescription(this) ?: getString(R.string.create_failure),
                        ToastBuilder.ToastStyle.ERROR
                    )
                }
                failure.invoke(t, errorCode)
            }

            override fun onSuccess(body: DomoResult<PostTimeline>) {
                success.invoke(body.data)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LinkPostContentEditorBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTitleEditText(requireBinding.titleEditTextView.editText)
        linkPostView?.apply {
            // This fills only an empty title, so a title the user typed is never overwritten by a
            // preview.
            onLinkPreviewViewChanged = { previewTitle ->
                if (requireBinding.titleEditTextView.editText.text.isEmpty()) {
                    requireBinding.titleEditTextView.editText.setText(previewTitle)
                }
            }
        }
        requireBinding.titleEditTextView.maxLength = ValidationLimits.sizeRange.endInclusive.toInt()
        linkPostView?.onLinkChanged = onLinkChanged
        // setTextKeepState replaces the text while keeping the cursor and selection.
        viewModel.titleLiveData.observe(viewLifecycleOwner) { value ->
            requireBinding.titleEditTextView.editText.setTextKeepState(value)
        }
        requireBinding.contentTagsButton.setContent {
            // The button shows only the first tag, and a click asks the listener to edit tags.
            PostCreateContentTagButton(
                tag = subdomoTags.firstOrNull(),
                modifier = Modifier.domoSingleClickable(onClick = {
                    listener?.onEditTags()
                })
            )
        }
    }

    override fun getValidationError(): Throwable? {
        // Base errors take precedence; then a missing link is reported before an invalid one.
        super.getValidationError()?.let { return it }
        if (linkPostView?.postLink == null) {
            return Throwable(getString(R.string.post_link_can_not_empty))
        }
        if (!linkPostView?.postLink.toString().isWebUrl()) {
            return Throwable(getString(R.string.link_invalid))
        }
        return null
    }

    val linkPostView: CreateLinkPostView?
        get() = binding?.linkEditorPreview

    /**
     * This is copied onto the view in onViewCreated, so assigning it after that does not reach the
     * view.
     */
    var onLinkChanged: () -> Unit = { }

    /**
     * When no link is set, this opens the link input dialog; it does nothing if the view is gone
     * or a link exists.
     */
    fun clearLinkIfEmpty() {
        if (linkPostView?.postLink == null) {
            linkPostView?.showLinkInputDialog()
        }
    }
}
