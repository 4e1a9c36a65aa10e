/*
 * Edits an image post: it keeps an in-memory list of EditorImage entries, mirrors that list into a
 * picker view, validates it, and on submit publishes the post. On submit, if any image has no
 * remote reference, uploadPostImages uploads those images and then calls createPost; otherwise
 * createPost runs at once with the remote images. Both paths report through the caller's success
 * callback or through a failure wrapper that shows a toast first. The image list outlives the
 * view, while binding exists only from onCreateView until onDestroyView, so the image mutators
 * reach the picker through safe calls.
 */
package com.talribex.community.createPost.contentEditor

import android.util.Log
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.common.compose.domoSingleClickable
import com.talribex.community.createPost.EditorImage
import com.talribex.community.createPost.MultiImagePickerView
import com.talribex.community.createPost.PostCreateContentTagButton
import com.talribex.community.model.PostType
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostCreateErrorCode
import com.talribex.community.service.model.PostTimeline
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.ImagePostContentEditorViewBinding

class ImagePostContentEditorFragment : ContentEditorFragment() {

    private var binding: ImagePostContentEditorViewBinding? = null

    /**
     * An entry whose remoteImageRef is null still needs uploading. The property is a var because
     * setImages swaps in a new list.
     */
    private var images = mutableListOf<EditorImage>()

    override val contentView: View? get() = binding?.contentTagsButton

    private fun uploadPostImages(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, PostCreateErrorCode?) -> Unit
    ) {
        // With no context attached, the method returns without calling either callback.
        val ctx = context ?: return
        val needUploading = images.filter { img -> img.remoteImageRef == null }

        // Only pending images are sent. Each returned info is matched back by local identifier and
        // sets that image's remoteImageRef, so already-uploaded images keep theirs. The post is
        // then created from every image that has a remote reference. If imageUploader() is null,
        // nothing runs and no callback fires.
        DimoCommunity.imageUploader()?.uploadAll(
            ctx,
            ImageType.POST_IMAGE,
            userToken,
            needUploading.map { it.localImageRef },
            onSuccess = { infoList ->
                infoList.forEach { info ->
                    images.filter { img -> img.localImageRef.identifier  ==info.getImageId() }
                        .forEach { img -> img.remoteImageRef = DomoImage(info.remoteUri, info.imageWidth, info.imageHeight) }

                }
                // All success
                val uploadedImages = images.mapNotNull { it.remoteImageRef }
                createPost(userToken, subdomoId, uploadedImages, success, failure)
                Log.d("PostEditor", "upload post images success: $infoList")
            },
            onError = { e ->
                failure(e, null)
                Log.e("PostEditor", "upload images fail: $e")
            }
        )
    }

    /**
     * Sends the post asynchronously as an image post, using the draft text with blank lines
     * collapsed as the title and the ids of the chosen tags.
     */
    private fun createPost(
        userToken: String,
        subdomoId: String,
        remoteImages: List<DomoImage>,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, PostCreateErrorCode?) -> Unit
    ) {
        DomoServiceProvider.domoService(userToken).createPost(
            PostCreate(
                subdomoId = subdomoId,
                title = collapseBlankLines(draftContent),
                postType = PostType.IMAGE.raw,
                images = remoteImages,
                link = null,
                markdownContent = null,
                subdomoTags = subdomoTags.map { it.id },
            )
        ).enqueue(object : DomoResultApiCallback<PostTimeline, PostCreateErrorCode>(
            PostCreateErrorCode.values()
        ) {
            override fun onSuccess(result: DomoResult<PostTimeline>) = success(result.data)
            // errorBody and httpErrorCode are dropped; the caller sees only the throwable and the
            // parsed error code.
            override fun onError(
                t: Throwable,
                errorCode: PostCreateErrorCode?,
                errorBody: Map<String, *>?,
                httpErrorCode: Int?
            ) = failure(t, errorCode)
        })
    }

    /** Number of images that can still be added to the post. */
    val remainingSlots: Int
        get() = 9 - images.size

    /**
     * The picker listener is read only here, so a later setImagePickerListener call does not reach
     * the current view. The title's maximum length is the upper end of ValidationLimits.sizeRange.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTitleEditText(requireBinding().titleEditTextView.editText)

        // Set data
        requireBinding().titleEditTextView.maxLength = ValidationLimits.sizeRange.endInclusive.toInt()
        binding?.imagePickerView?.listener = imagePickerListener
        binding?.imagePickerView?.setData(images)
        viewModel.titleLiveData.observe(viewLifecycleOwner) {
            // setTextKeepState replaces the text while keeping the edit text's state.
            requireBinding().titleEditTextView.editText.setTextKeepState(it)
        }

        // Tags
        requireBinding().contentTagsButton.setContent {
            // With no tag chosen yet (the list starts empty) the button shows its empty state.
            PostCreateContentTagButton(
                subdomoTags.firstOrNull(),
                modifier = Modifier.domoSingleClickable {
                    // listener comes from the base class; when it is null, the click does nothing.
                    listener?.onEditTags()
                },
            )
        }
    }

    /**
     * Each mutator pushes the whole list to the picker. Without a view, only the list changes. An
     * index outside the list throws.
     */
    fun removeImage(index: Int) {
        images.removeAt(index)
        binding?.imagePickerView?.setData(images)
    }

    fun setImages(value: List<EditorImage>) {
        // The list is copied, so later changes to the caller's list do not affect this editor.
        this.images = value.toMutableList()
        binding?.imagePickerView?.setData(images)
    }

    fun addImage(image: EditorImage) {
        images.add(image)
        binding?.imagePickerView?.setData(images)
    }

    fun addImages(newImages: List<EditorImage>) {
        images.addAll(newImages)
        binding?.imagePickerView?.setData(images)
    }

    /** Returns a snapshot of all current images. */
    fun getImagesSnapshot(): List<EditorImage> = images.toList()

    /**
     * Submission needs both the base checks and at least one image.
     */
    override fun isReadyToSubmit(): Boolean {
        return super.isReadyToSubmit() && images.isNotEmpty()
    }

    override fun isDirty(): Boolean {
        return super.isDirty() || images.isNotEmpty()
    }

    /**
     * A base validation error takes precedence; only after it passes does an empty image list
     * produce its own error.
     */
    override fun getValidationError(): Throwable? {
        val superError = super.getValidationError()
        if (superError != null) return superError
        if (images.isEmpty()) return Throwable(getString(R.string.post_images_can_not_empty))
        return null
    }

    private var imagePickerListener: MultiImagePickerView.ImageListener? = null

    fun setImagePickerListener(listener: MultiImagePickerView.ImageListener?) {
        this.imagePickerListener = listener
    }

    override fun submit(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit
    ) {
        // When attached, the wrapper shows the error code's localized text, or the generic failure
        // string if there is no code. It then always forwards to failure. Success is not wrapped.
        val failureProxy: (Throwable, DomoErrorCode?) -> Unit = { err, code ->
            context?.let { context ->
                val message =
                    code?.localizedDescription(context) ?: context.getString(R.string.create_failure)
                showMessage(message, ToastBuilder.ToastStyle.ERROR)
            }
            failure.invoke(err, code)
        }

        // Example: with three images and one lacking a remote reference, only that image is
        // uploaded, and the post is then created with all three.
        val needUpload = images.filter { img -> img.remoteImageRef == null }
        if (needUpload.isNotEmpty()) {
            // Some images not uploaded
            uploadPostImages(userToken, subdomoId, success, failureProxy)
        } else {
            createPost(
                userToken,
                subdomoId,
                images.mapNotNull { it.remoteImageRef },
                success,
                failureProxy
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is discarded; this fragment returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ImagePostContentEditorViewBinding.inflate(inflater, container, false)
        return requireBinding().root

    }

    override fun onDestroyView() {
        // Clears the picker view before binding is nulled; the fragment keeps its images.
        binding?.imagePickerView?.setData(listOf())
        super.onDestroyView()
        binding = null
    }

    private fun requireBinding(): ImagePostContentEditorViewBinding {
        // Throws if called before onCreateView or after onDestroyView.
        return binding!!
    }
}
