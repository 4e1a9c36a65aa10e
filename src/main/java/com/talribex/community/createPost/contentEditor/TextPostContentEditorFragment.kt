/*
 * Lets the user write a text post made of a title, rich-text items and images, uploads each image
 * as it is added, then checks and sends the post. The host passes picked images to
 * setImagesAndUpload, which places them in the rich-text view and starts uploads only for images
 * with no cached result. Upload progress, results and errors are pushed back to the view by image
 * identifier. Successful results are kept in uploadedImages so later calls reuse them.
 * getValidationError gates submit, which exports the items to markdown and posts them with the
 * successful images and tag ids. The binding exists only between onCreateView and onDestroyView.
 */
package com.talribex.community.createPost.contentEditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.ui.binding2.TextPostContentEditorBinding
import app.image.upload.LocalImage
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.createPost.TextPostEditorToolBar
import com.talribex.community.model.PostType
import com.talribex.community.richtext.MarkdownExporter
import com.talribex.community.richtext.RichTextView
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostCreateErrorCode
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder

internal class TextPostContentEditorFragment : ContentEditorFragment(),
    RichTextView.EditorListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; upload callbacks read it with ?. because
     * they can finish after the view is gone.
     */
    private var _binding: TextPostContentEditorBinding? = null

    /**
     * Throws if read outside the view's lifetime, so only code that runs while the view exists
     * uses it.
     */
    private val binding: TextPostContentEditorBinding
        get() = _binding!!

    private var toast: Toast? = null

    /**
     * Keyed by LocalImage.identifier and filled only on a successful upload, so passing the same
     * image again to setImagesAndUpload does not upload it twice.
     */
    private val uploadedImages = mutableMapOf<String, DomoImage>()

    private var editorListener: EditorListener? = null

    interface EditorListener {
        fun onEditStarted()

        fun onPhotoAddFromSheet()
    }

    /**
     * Counts only image items, so a post holding 3 images and any amount of text has 47 slots
     * left.
     */
    fun getRemainingImageSlots(): Int {
        // A text post holds at most 50 images.
        return 50 - countImageItems()
    }

    private fun countImageItems(): Int {
        return binding.editTextView.items.count { it is RichTextView.ImageItem }
    }

    /**
     * Keeps item order and drops images that are still uploading or failed, so the list holds only
     * images the server accepted.
     */
    private fun collectImages(): List<DomoImage> {
        return binding.editTextView.items.mapNotNull {
            (it as? RichTextView.ImageItem)?.data?.status?.let { status ->
                (status as? RichTextView.ImageSuccessStatus)?.result
            }
        }
    }

    private fun getMarkdownContent(): String {
        return MarkdownExporter.toMarkdown(binding.editTextView.items)
    }

    /**
     * Returns true when there are no items or no image items at all.
     */
    private fun allImagesUploaded(): Boolean {
        return binding.editTextView.items.all {
            if (it !is RichTextView.ImageItem) {
                return@all true
            }

            // Only images whose upload succeeded count; items still uploading or failed block
            // submission.
            return@all it.data.status is RichTextView.ImageSuccessStatus
        }
    }

    /**
     * The editor is dirty if the base class reports changes or the rich-text view holds any
     * content.
     */
    override fun isDirty(): Boolean {
        return super.isDirty() || binding.editTextView.isContentEmpty().not()
    }

    /**
     * Example: for images A and B where only A is cached, the view gets (A, A's result) and (B,
     * null), and only B is uploaded.
     */
    internal fun setImagesAndUpload(images: List<LocalImage>) {
        val imageItems = images.map { it to uploadedImages[it.identifier] }
        binding.editTextView.setImages(imageItems)

        // Only images without an uploaded result still need an upload.
        imageItems.filter { it.second == null }.map { it.first }.forEach {
            uploadImageOn(it)
        }
    }

    /**
     * Does nothing when there is no signed-in user or token, and in that case onDone is never
     * called.
     */
    private fun uploadImageOn(image: LocalImage, onDone: () -> Unit = {}) {
        val user = UserCenter.instance.currentUser ?: return
        val token = user.token ?: return

        uploadImage(token, image, onDone)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = TextPostContentEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textEditorToolbar.setListener(object : TextPostEditorToolBar.Listener {
            override fun onSwitchPostTypeClick() {
                setToolbarHidden(true)
                editorListener?.onEditStarted()
            }

            override fun onAddImageClick() {
                editorListener?.onPhotoAddFromSheet()
            }
        })

        bindTitleEditText(binding.editTextView.postTitleEditTextView.editText)
        binding.editTextView.postTitleEditTextView.editText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                binding.textEditorToolbar.showAddImageButton = !hasFocus
            }

        // onDone runs only on a failed upload, so the network error toast appears only when a
        // retry fails; runOnUiThread is used because the upload callback may run off the main
        // thread.
        binding.editTextView.onClickImageRetryUpload = { image ->
            uploadImageOn(image) {
                if (context != null) {
                    activity?.runOnUiThread {
                        val text = getString(R.string.common_error_network)
                        showToast(text, ToastBuilder.ToastStyle.ERROR)
                    }
                }
            }
        }

        // The title's character limit is the upper bound of ValidationLimits.sizeRange.
        binding.editTextView.postTitleEditTextView.maxLength = ValidationLimits.sizeRange.endInclusive.toInt()
        // setTextKeepState replaces the title text while keeping the view's saved state.
        viewModel.titleLiveData.observe(viewLifecycleOwner) { title ->
            binding.editTextView.postTitleEditTextView.editText.setTextKeepState(title.toString())
        }

        binding.editTextView.setListener(this)
    }

    override fun onClick() {
        listener?.onEditTags()
    }

    /** The tag row sits inside the rich-text view, so it is shown and filled here. */
    override fun refresh() {
        // Can be called while no view exists, so it returns early instead of using the throwing
        // binding accessor.
        if (_binding == null) return
        setTagViewVisible(viewModel.subdomoLiveData.value != null)
        updateSubdomoTag()
    }

    fun setToolbarHidden(value: Boolean) {
        binding.textEditorToolbar.visibility = if (value) View.GONE else View.VISIBLE
    }

    internal fun setTagViewVisible(visible: Boolean) {
        binding.editTextView.showTagView = visible
    }

    fun isImageSectionHidden(): Boolean {
        // Returns false when the view is gone, because the null binding makes the comparison fail.
        return _binding?.textEditorToolbar?.visibility == View.GONE
    }

    fun setEditorListener(listener: EditorListener) {
        this.editorListener = listener
    }

    fun updateSubdomoTag() {
        // Only the first selected tag is shown; the view gets null when no tag is selected.
        binding.editTextView.subdomoTag = subdomoTags.firstOrNull()
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        val context = this.context ?: return
        // Cancels the previous toast first so repeated messages replace each other instead of
        // queueing.
        toast?.cancel()
        toast = ToastBuilder(context).setStyle(style).setText(text).build()
        toast?.show()
    }

    private fun uploadImage(token: String, image: LocalImage, onDone: () -> Unit) {
        val context = this.context ?: return
        val imageUploader = DimoCommunity.getImageUploader() ?: return
        imageUploader.uploadWithProgress(
            context = context,
            type = ImageType.POST_TEXT_IMAGE,
            path = token,
            localImage = image,
            format = null,
            onProgress = { sent, total ->
                val progress = if (total > 0f) sent / total.toFloat() else 0f
                _binding?.editTextView?.setImageProgress(image.identifier, progress)
            },
            callback = { error, response ->
                if (response != null) {
                    val domoImage = DomoImage(response.remoteUri, response.imageWidth, response.imageHeight)
                    // The result is cached before the view is updated, so it is kept even if the
                    // view has already been destroyed.
                    uploadedImages[image.identifier] = domoImage
                    _binding?.editTextView?.setImageResult(image.identifier, domoImage)
                } else {
                    // A generic Throwable stands in when the uploader reports neither a response
                    // nor an error.
                    _binding?.editTextView?.setImageError(image.identifier, error ?: Throwable("Upload fail"))
                    onDone()
                }
            }
        )
    }

    /**
     * Checks run in a fixed order: base rules, then pending or failed images, then markdown
     * length; the first error found is returned.
     */
    override fun getValidationError(): Throwable? {
        val superError = super.getValidationError()
        if (superError != null) {
            return superError
        }

        if (!allImagesUploaded()) {
            return Throwable(getString(R.string.domo_text_post_contains_no_uploaded_image))
        }

        // The limit applies to the exported markdown, which can be longer than the visible text
        // because of markup and image references.
        if (getMarkdownContent().length > 20_000) {
            return Throwable(getString(R.string.post_text_markdown_length_upper_limit_error))
        }

        return null
    }

    override fun submit(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit
    ) {
        // The plain content has its blank lines collapsed, while the markdown export and the
        // successful images are sent alongside it with the ids of all selected tags.
        DomoServiceProvider.domoService(userToken).createPost(
            PostCreate(
                subdomoId,
                collapseBlankLines(draftContent),
                PostType.TEXT.raw,
                collectImages(),
                null,
                getMarkdownContent(),
                subdomoTags.map { it.id }
            )
        ).enqueue(
            object : DomoResultApiCallback<PostTimeline, PostCreateErrorCode>(PostCreateErrorCode.values()) {
                override fun onError(
                    t: Throwable,
                    errorCode: PostCreateErrorCode?,
                    errorBody: Map<String, *>?,
                    httpErrorCode: Int?
                ) {
                    // If the fragment is detached no message is shown, but failure is still called
                    // so the caller always learns of the error.
                    val context = this@TextPostContentEditorFragment.context
                    if (context != null) {
                        val message = errorCode?.localizedDescription(context)
                            ?: context.getString(R.string.create_failure)
                        showMessage(message, ToastBuilder.ToastStyle.ERROR)
                    }
                    failure(t, errorCode)
                }

                override fun onSuccess(body: DomoResult<PostTimeline>) {
                    // Only the post inside the result wrapper is passed to success.
                    success(body.data)
                }
            }
        )
    }
}
