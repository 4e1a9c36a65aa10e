/*
 * Runs a comment input box for a post. It keeps the reply target, the attached image draft and the
 * bottom menu state, and pushes each change to the bound CommentInputView. Submitting shows a
 * loading dialog. If an image is attached but has no remote reference yet, it is uploaded first.
 * The text length is then checked and the comment is sent through DomoApiClient. On success the
 * input is cleared and a toast is shown; on upload or request failure the dialog is dismissed, the
 * caller's failure callback runs and an error toast appears.
 */
package com.talribex.community.editor

import android.app.Dialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.LengthBound
import com.talribex.community.R
import com.talribex.community.TextLimitValidator
import com.talribex.community.common.withUPrefix
import com.talribex.community.createPost.EditorImage
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoApiClient
import com.talribex.community.service.model.Comment
import com.talribex.community.service.model.CommentBase
import com.talribex.community.service.model.CommentCreate
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.SimpleUser
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class CommentPublishHelper(private val context: Context) {

    /**
     * Pairs the id of the comment being answered with its author, whose username builds the reply
     * hint.
     */
    data class ReplyTarget(val commentId: String, val user: SimpleUser)

    private var inputView: CommentInputView? = null
    private var loadingDialog: Dialog? = null

    /**
     * Each assignment refreshes the hint at once; null brings back the plain comment hint.
     */
    var replyTarget: ReplyTarget? = null
        set(value) {
            field = value
            updateHint()
        }

    /**
     * Any value above zero shows the bottom menu and zero or below hides it; the value only
     * reaches a view that is bound when it is set.
     */
    var bottomMenuState: Int = 0
        set(value) {
            field = value
            inputView?.setShowBottomMenu(value > 0)
        }

    /**
     * Assigning null clears the preview in the view. Once remoteImageRef is filled after an
     * upload, later submits skip uploading this draft again.
     */
    var imageDraft: EditorImage? = null
        set(value) {
            field = value
            inputView?.setCommentImage(value?.localImageRef?.sourceUri)
        }

    val replyCommentId: String? get() = replyTarget?.commentId

    private val replyUsername: String? get() = replyTarget?.user?.username

    private fun updateHint() {
        val username = replyUsername
        if (username != null) {
            inputView?.commentEditText?.hint = context.getString(R.string.reply) + " " + username.withUPrefix()
        } else {
            inputView?.commentEditText?.hint = context.getString(R.string.comment_input_hint)
        }
    }

    /**
     * Only the hint is reapplied here; bottomMenuState and imageDraft reach a newly bound view
     * only on their next assignment.
     */
    fun bindInputView(inputView: CommentInputView) {
        this.inputView = inputView
        updateHint()
    }

    fun setReplyToComment(comment: CommentBase?) {
        replyTarget = comment?.let { ReplyTarget(it.id, it.user.toSimple()) }
    }

    fun requestFocus() {
        inputView?.requestEditFocus()
    }

    /**
     * Reads the text before clearing the field and the image draft, so the returned string is the
     * only copy left; it is null when no view is bound.
     */
    fun takeSubmittableComment(hideKeyboard: Boolean = true): String? {
        val content = inputView?.commentEditText?.text?.toString()
        inputView?.commentEditText?.setText("")
        imageDraft = null
        if (hideKeyboard) {
            this.hideKeyboard()
        }
        return content
    }

    fun hideKeyboard() {
        val view = inputView ?: return
        view.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.commentEditText.windowToken, 0)
    }

    fun showLoadingDialog() {
        // An earlier dialog is dismissed first so repeated calls don't stack loading dialogs.
        loadingDialog?.dismissSafely()
        loadingDialog = DomoLoadingView.createDialog(context)?.also { it.showSafely() }
    }

    fun dismissLoadingDialog() {
        val dialog = loadingDialog
        // A dialog whose activity is already destroyed is left alone
        if (dialog != null && DialogHelper.findActivity(dialog)?.isDestroyed == true) {
            return
        }
        loadingDialog?.dismissSafely()
        loadingDialog = null
    }

    private fun showError(message: String) {
        dismissLoadingDialog()
        ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.ERROR).setText(message).show()
    }

    fun submitComment(
        postId: String,
        replyCommentId: String?,
        success: (Comment) -> Unit,
        failure: () -> Unit,
    ) {
        showLoadingDialog()
        val imageRef = imageDraft
        // Uploading is needed only when a draft exists without a remote reference; no draft, or
        // one already uploaded, goes straight to publishing.
        if (imageRef?.remoteImageRef == null && imageRef != null) {
            // Without a logged-in user token the submit fails quietly, with no error toast.
            val token = UserCenter.getInstance().user?.token ?: run {
                dismissLoadingDialog()
                failure()
                return
            }
            uploadImageThenPublish(postId, replyCommentId, success, failure, token)
        } else {
            publishComment(postId, replyCommentId, success, failure)
        }
    }

    private fun uploadImageThenPublish(
        postId: String,
        replyCommentId: String?,
        onSuccess: (Comment) -> Unit,
        onFailure: () -> Unit,
        token: String,
    ) {
        val image = imageDraft?.localImageRef
        val uploader = DimoCommunity.imageUploader()
        if (image == null || uploader == null) {
            dismissLoadingDialog()
            onFailure()
            return
        }
        uploader.uploadAll(
            context,
            ImageType.COMMENT_IMAGE,
            token,
            listOf(image),
            { results ->
                results.firstOrNull()?.let {
                    // Only the first result is used; an empty list leaves remoteImageRef null, and
                    // the comment is still published.
                    imageDraft?.remoteImageRef = DomoImage(it.remoteUri, it.imageWidth, it.imageHeight)
                }
                publishComment(postId, replyCommentId, onSuccess, onFailure)
            },
            { _ ->
                dismissLoadingDialog()
                onFailure()
                showError(context.getString(R.string.common_error_network))
            },
        )
    }

    fun publishComment(
        postId: String,
        replyCommentId: String?,
        success: (Comment) -> Unit,
        failure: () -> Unit,
    ) {
        val content = inputView?.commentEditText?.text.toString()
        val imageRef = imageDraft?.remoteImageRef
        // The second argument tells the validator whether no image draft is attached; a null
        // result means the text passes.
        val message = TextLimitValidator.validateLength(content, imageDraft == null)
        if (message == null) {
            DomoApiClient.createComment(
                CommentCreate(postId, content, imageRef, replyCommentId),
                { newComment ->
                    takeSubmittableComment()
                    // The input and the draft were cleared just above, so a retry after success
                    // starts from an empty box.
                    dismissLoadingDialog()
                    ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.NORMAL)
                        .setText(context.getString(R.string.publish_success)).show()
                    success(newComment)
                },
                { _, errorCode ->
                    dismissLoadingDialog()
                    failure()
                    // The error code's own localized text wins; without a code the generic network
                    // message is shown.
                    showError(errorCode?.localizedDescription(context) ?: context.getString(R.string.common_error_network))
                },
            )
        } else {
            // Both bounds format the limit length from the validation result into the toast text.
            val string = when (message.type) {
                LengthBound.LOWER_BOUND -> context.getString(R.string.comment_lower_bound_limit_error_format, message.length)
                LengthBound.UPPER_BOUND -> context.getString(R.string.comment_upper_bound_limit_error_format, message.length)
            }
            ToastBuilder(context).setStyle(ToastBuilder.ToastStyle.ERROR).setText(string).show()
            // Unlike the request paths, a length error does not call the failure callback, and the
            // typed text stays in the field.
            dismissLoadingDialog()
        }
    }
}
