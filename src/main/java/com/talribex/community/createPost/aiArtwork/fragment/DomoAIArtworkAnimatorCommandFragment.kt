/*
 * Runs the editor screen for creating an AI-animated artwork post from one reference image and a
 * text prompt, drawn by a Compose AIArtworkAnimatorEditorView. In onViewCreated it takes any
 * pending preset from AIArtworkPresetCache, registers the activity-result launchers, and starts a
 * service call for animator info behind a loading dialog; on success that info goes into the view
 * model and the preset (or default visibility) is applied. View-model LiveData are mirrored into
 * Compose state fields that recompose the editor. Camera and gallery picks are always sent through
 * the crop activity, whose result replaces the reference image. Submitting builds a
 * PostCreateAIArtworkAnimator, uploads local reference images first when needed, then calls
 * createAnimator.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.ValidationLimits
import com.talribex.community.CommunityPreferences
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.cache.AIArtworkPresetCache
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.createPost.AIArtworkReferenceImageCropActivity
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.PostViewModel
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkAnimatorDescriptionBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkFastModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkRelaxModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkAnimatorEditorView
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkChannelListener
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkAnimatorConfigViewModel
import com.talribex.community.createPost.contentEditor.collapseBlankLines
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIAnimateIntensity
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostCreateAIArtworkAnimator
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.measureTextWidth
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.NumberInputView
import com.talribex.uikit.fragmentStorageRequest
import androidx.activity.result.contract.ActivityResultContracts
import databinding.DomoAiArtworkAnimateIntensitySheetBinding
import app.ui.binding2.DomoAiArtworkReferenceEditSheetBinding
import app.ui.binding2.DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import app.image.upload.LocalImage
import java.util.UUID

/**
 * Implements AIArtworkChannelListener so the Compose editor, given listener = this, reports
 * channel taps back here; the overrides supply the base ad fragment with cost, publish checks,
 * validation and the submit step.
 */
class DomoAIArtworkAnimatorCommandFragment :
    AIArtworkAdFragment(),
    AIArtworkChannelListener {
    /**
     * Scoped to the host activity, so the instance is shared with the activity rather than owned
     * by this fragment.
     */
    private val postViewModel by viewModels<PostViewModel>({ requireActivity() })
    /**
     * Scoped to this fragment; it is the single source for artwork state, cost, prompt, intensity
     * and the loaded animator info that every handler below reads.
     */
    private val aiArtworkViewModel by viewModels<AIArtworkAnimatorConfigViewModel>()

    /**
     * Kept in step with promptData by the observer in onViewCreated; submitPost and validateInput
     * read this string, not titleState.
     */
    override var title: String = ""
    /**
     * Compose snapshot state: each assignment from an observer recomposes
     * AIArtworkAnimatorEditorView, which reads these fields inside setContent.
     */
    private var titleState: TextFieldValue by mutableStateOf(TextFieldValue())
    private var artworkState: AIArtworkAcgConfig? by mutableStateOf(null)
    /**
     * Mirror of costLiveData with null mapped to 0, passed to the editor as consumeCoins.
     */
    private var batchCountState: Int by mutableStateOf(0)
    /**
     * Reset to null by the promptData observer whenever the prompt length changes, so markings
     * made against an earlier text are dropped.
     */
    private var selectedTags: List<String>? by mutableStateOf(null)
    /**
     * Stays MEDIUM until the intensity LiveData emits, and falls back to MEDIUM when it emits
     * null.
     */
    private var intensityState: AIAnimateIntensity by mutableStateOf(AIAnimateIntensity.MEDIUM)
    private var cameraLauncher: ActivityResultLauncher<SimpleCameraActivity.PermissionMessage?>? = null
    /**
     * Held so the service callbacks and onDestroyView can dismiss it; each loadAvaInfo call
     * replaces it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Written from the "selectedCategory" fragment result; null when that bundle has no
     * categoryId.
     */
    private var categoryId: String? = null
    /**
     * Rebuilt on every gallery pick while the fragment is attached.
     */
    private var permissionsRequester: PermissionsRequester? = null
    private var cropImageLauncher: ActivityResultLauncher<AIArtworkReferenceImageCropActivity.Params>? = null
    private var photoPickerLauncher: ActivityResultLauncher<String>? = null
    /**
     * Preset taken from AIArtworkPresetCache in onViewCreated; restoreDraft applies it only after
     * animator info has loaded.
     */
    private var cache: AIArtworkPreset? = null
    /**
     * Set to false when a pending preset was taken from the cache.
     */
    private var firstLoad = true

    /**
     * 显示数值输入对话框的通用函数
     * @param title 对话框标题
     * @param hint 输入框提示文本
     * @param currentValue 当前数值
     * @param allowedRange 允许的数值范围
     * @param onConfirm 确认回调，参数为用户输入的数值
     * @param maxLength 输入框最大位数限制
     */
    private fun showNumberInputDialog(
        title: String,
        hint: String,
        currentValue: Long?,
        allowedRange: ClosedRange<Long>?,
        onConfirm: (Long) -> Unit,
        maxLength: Int? = null,
    ) {
        // Nothing is shown when the fragment is detached.
        val context = context ?: return

        // 创建并配置对话框
        val (dialog, contentView) = createNumberInputDialog(context, hint)

        // 配置输入框
        contentView.editText.apply {
            // The key listener limits typed characters to digits, so no sign or separator can be
            // entered; negative values never reach the confirm check.
            inputType = InputType.TYPE_CLASS_NUMBER
            keyListener = DigitsKeyListener.getInstance("0123456789")
            // Replaces any existing filters; for example maxLength 4 allows at most 9999.
            maxLength?.let { filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it)) }
        }

        // 设置标题和当前值
        contentView.setTitle(title)
        // A null current value leaves the field empty, so the hint shows.
        contentView.editText.setText(currentValue?.toString() ?: "")

        // 确认按钮点击事件
        contentView.confirmButton.setOnClickListener {
            // Validation runs on each tap, and the dialog stays open until a valid value is
            // confirmed.
            onNumberInputConfirmed(
                contentView = contentView,
                allowedRange = allowedRange,
                context = context,
                onConfirm = onConfirm,
                dialog = dialog,
            )
        }

        // 显示对话框
        dialog.showSafely()
        // The dialog window is shown first, then the number view's own show.
        contentView.show()
    }

    /**
     * 创建数值输入对话框
     */
    private fun createNumberInputDialog(context: Context, hint: String): Pair<Dialog, NumberInputView> {
        // The hint and button texts are set here; the title and current value are set by the
        // caller afterwards.
        val contentView = NumberInputView(context).apply {
            editText.hint = hint
            confirmButton.apply {
                text = context.getString(R.string.domo_dialog_confirm_text)
                setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
            }
            cancelButton.text = context.getString(R.string.domo_back)
        }

        // The content view is wrapped in a transparent dialog, so the number view draws its own
        // background.
        val dialog = DialogHelper.createTransparentDialog(context, contentView)
        // Cancel dismisses the content view and then the dialog, without calling onConfirm.
        contentView.cancelButton.setOnClickListener {
            contentView.dismiss()
            dialog.dismissSafely()
        }

        return Pair(dialog, contentView)
    }

    /**
     * 确认按钮点击事件处理
     */
    private fun DomoAIArtworkAnimatorCommandFragment.onNumberInputConfirmed(
        contentView: NumberInputView,
        allowedRange: ClosedRange<Long>?,
        context: Context,
        onConfirm: (Long) -> Unit,
        dialog: Dialog,
    ) {
        // An empty field, or digits beyond the Long range, give null and the generic number error
        // toast.
        val value = contentView.editText.text.toString().toLongOrNull()
        if (value != null) {
            // The range is inclusive at both ends: with 1..10, input 10 passes and 11 shows the
            // range message with "1" and "10".
            if (allowedRange != null && value !in allowedRange) {
                showMessage(
                    context.getString(
                        R.string.domo_ai_artwork_dialog_valid_num_range,
                        allowedRange.start.toString(),
                        allowedRange.endInclusive.toString(),
                    ),
                    ToastBuilder.ToastStyle.ERROR,
                )
                return
            }
            // onConfirm runs before the dialog is dismissed.
            onConfirm(value)
            dialog.dismissSafely()
        } else {
            showMessage(
                context.getString(R.string.domo_ai_artwork_dialog_num_valid_error),
                ToastBuilder.ToastStyle.ERROR,
            )
        }
    }

    /**
     * Asks for storage permission, then opens the system content picker for images; the picked uri
     * goes to photoPickerLauncher's callback and on to cropping.
     */
    private fun pickImageFromGallery() {
        if (activity != null) {
            // Denial and never-ask-again callbacks are empty, so a refusal closes the flow with no
            // message.
            permissionsRequester = fragmentStorageRequest(
                message = getString(R.string.domo_permission_usage_pick_post_image),
                onPermissionDenied = {},
                onNeverAskAgain = {},
                requiresPermission = {
                    photoPickerLauncher?.launch("image/*")
                },
            )
        }
        // When detached, this launches whatever requester a previous call built, if any.
        permissionsRequester?.launch()
    }

    /**
     * Bottom sheet for an existing reference image: re-crop it, remove it, or pick a replacement.
     */
    private fun showArtworkOptionsSheet() {
        val context = context ?: return
        // The state captured here supplies the source and draw-area uris, while the orientation is
        // read fresh when edit is tapped.
        val artworkState = aiArtworkViewModel.artworkState ?: return
        val bottomSheetDialog = BottomSheetDialog(context)
        val dialogBinding = DomoAiArtworkReferenceEditSheetBinding.inflate(layoutInflater, null, false)

        dialogBinding.editButton.setDebouncedClickListener {
            // Editing is ignored until animator info has loaded, since the crop size comes from
            // it.
            val cropSize = referenceImageSize() ?: return@setDebouncedClickListener
            val source = artworkState.referenceImage?.image?.imageUri
            val drawArea = artworkState.referenceImage?.drawAreaImage?.imageUri
            // Without a source uri nothing launches, but the sheet still closes below.
            if (source != null) {
                cropImageLauncher?.launch(
                    AIArtworkReferenceImageCropActivity.Params(
                        source,
                        drawArea,
                        cropSize,
                        aiArtworkViewModel.artworkState?.orientation,
                        true,
                    ),
                )
            }
            bottomSheetDialog.dismissSafely()
        }

        dialogBinding.deleteButton.setDebouncedClickListener {
            // With the image cleared, the next onAction opens the source picker again.
            aiArtworkViewModel.setReferenceImages(null)
            bottomSheetDialog.dismissSafely()
        }

        dialogBinding.refreshUploadButton.setDebouncedClickListener {
            // The new pick goes through the camera or gallery launchers, and its crop result
            // replaces the current image.
            showImageSourceSheet(true)
            bottomSheetDialog.dismissSafely()
        }

        dialogBinding.cancelButton.setDebouncedClickListener {
            bottomSheetDialog.dismissSafely()
        }

        bottomSheetDialog.setContentView(dialogBinding.root)
        // The sheet's container is made transparent; any failure is only printed and the sheet is
        // still shown.
        try {
            (dialogBinding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bottomSheetDialog.showSafely()
    }

    /**
     * Bottom sheet offering camera or photo library as the reference image source.
     */
    private fun showImageSourceSheet(requestReset: Boolean = false) {
        val context = context ?: return
        // No sheet is shown before the view model has artwork state.
        aiArtworkViewModel.artworkState ?: return
        val bottomSheetDialog = BottomSheetDialog(context)
        val dialogBinding = DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding.inflate(layoutInflater, null, false)

        dialogBinding.cameraButton.setDebouncedClickListener {
            // The camera activity is given two permission messages, one for capture and one for
            // storage.
            cameraLauncher?.launch(
                SimpleCameraActivity.PermissionMessage(
                    getString(R.string.domo_permission_usage_capture_post_image),
                    getString(R.string.domo_permission_usage_pick_post_image),
                ),
            )
            bottomSheetDialog.dismissSafely()
        }

        dialogBinding.photoLibraryButton.setDebouncedClickListener {
            pickImageFromGallery()
            bottomSheetDialog.dismissSafely()
        }

        // Both separator views are hidden in this layout.
        dialogBinding.separationView0.visibility = View.GONE
        dialogBinding.separationView1.visibility = View.GONE

        dialogBinding.cancelButton.setDebouncedClickListener {
            bottomSheetDialog.dismissSafely()
        }

        bottomSheetDialog.setContentView(dialogBinding.root)
        try {
            (dialogBinding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bottomSheetDialog.showSafely()
    }

    /**
     * Confirmation dialog where only the positive button runs onChange; the negative button just
     * closes it.
     */
    private fun showReferenceSizeChangeDialog(onChange: () -> Unit) {
        val context = context ?: return
        val builder = DialogStyleFactory.createBuilder(context)
            .setTitle(R.string.reference_image_size_change_tips_dialog_title)
            .setMessage(R.string.reference_image_size_change_tips_dialog_message)
            .setPositiveButton(R.string.domo_reset_and_change) { dialog, which ->
                onChange()
            }
            .setNegativeButton(R.string.domo_cancel) { dialog, which ->
            }
        val dialog = builder.create()

        // Styling waits for the show event because AlertDialog creates its buttons only when
        // shown, so getButton would be null earlier.
        dialog.setOnShowListener {
            styleDialogButtons(dialog, context, it)
        }

        dialog.showSafely()
    }

    /**
     * 样式化对话框按钮
     */
    private fun styleDialogButtons(
        dialog: AlertDialog,
        context: Context,
        dialogInterface: DialogInterface,
    ) {
        // Positive action is red and bold; negative uses the primary text colour.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_red_dot))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    /**
     * Returns without calling success or failure when the fragment is detached or there is no
     * artwork or image. An empty imageItems, or a null uploader, is reported through failure.
     */
    private fun uploadImagesAndCreate(
        userToken: String,
        subDomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
        params: PostCreateAIArtworkAnimator,
    ) {
        val context = context ?: return
        val artworkState = aiArtworkViewModel.artworkState ?: return
        val image = artworkState.referenceImage ?: return
        val imageItems = image.imageItems
        // An empty list reports failure at once, with no upload and no post request.
        if (imageItems.isEmpty()) return failure(IllegalStateException("No reference images"), null)
        (DimoCommunity.imageUploader() ?: return failure(IllegalStateException("No image uploader"), null)).uploadAll(
            context,
            ImageType.AI_ARTWORK_REFERENCE_IMAGE,
            userToken,
            imageItems,
            { results ->
                // The reference images are uploaded, create the post now with them
                image.applyUploads(results)
                // After applyUploads, the uploaded remote reference of the main image is written
                // into params, so the create request carries it.
                params.image = image.image.remoteImageRef
                // Only the upload success path creates the post; an upload error goes straight to
                // failure with a null error code.
                publishPost(userToken, subDomoId, params, success, failure)
            },
            { error ->
                failure(error, null)
            },
        )
    }

    companion object {
        /**
         * Constant string used as this fragment's tag.
         */
        const val TAG = "AIArtworkAnimator"
    }

    /** The words the server found non-compliant are marked in the prompt. */
    fun onTagsChanged(words: List<*>) {
        // Each element is turned into a string; the list reaches the editor as its images
        // argument.
        selectedTags = words.map { it.toString() }
    }

    /**
     * Called from loadAvaInfo's success, after loadAva, so a preset is applied on top of the
     * freshly loaded info.
     */
    private fun restoreDraft() {
        val preset = cache
        if (preset == null) {
            // Load default visibility for new editor session
            aiArtworkViewModel.setVisibility(
                PostVisibility.from(CommunityPreferences.aiArtworkVisibleRange),
            )
            return
        }
        aiArtworkViewModel.applyPreset(preset)
    }

    /**
     * Each level button sets the intensity in the view model and closes the sheet; intensityState
     * then updates through the intensity observer.
     */
    override fun showAnimateIntensityPicker() {
        val context = context ?: return
        val bottomSheetDialog = BottomSheetDialog(context)
        val dialogBinding = DomoAiArtworkAnimateIntensitySheetBinding.inflate(layoutInflater, null, false)
        val setAnimateIntensityCallback: (AIAnimateIntensity) -> Unit = {
            aiArtworkViewModel.setAnimateIntensity(it)
            bottomSheetDialog.dismissSafely()
        }
        dialogBinding.cancelButton.setOnClickListener { bottomSheetDialog.dismissSafely() }
        dialogBinding.lowButton.setOnClickListener { setAnimateIntensityCallback(AIAnimateIntensity.LOW) }
        dialogBinding.mediumButton.setOnClickListener { setAnimateIntensityCallback(AIAnimateIntensity.MEDIUM) }
        dialogBinding.highButton.setOnClickListener { setAnimateIntensityCallback(AIAnimateIntensity.HIGH) }
        bottomSheetDialog.setContentView(dialogBinding.root)
        try {
            (dialogBinding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bottomSheetDialog.showSafely()
    }

    /**
     * With no reference image the source picker opens; otherwise the edit, delete and replace
     * options sheet opens.
     */
    override fun onAction() {
        val artworkState = aiArtworkViewModel.artworkState ?: return
        if (artworkState.referenceImage == null) {
            showImageSourceSheet()
        } else {
            showArtworkOptionsSheet()
        }
    }

    /**
     * Returns null while detached instead of touching the fragment-scoped view model.
     */
    override fun getTotalCoins(): Int? {
        if (!isAdded) {
            return null
        }

        // Null until costLiveData has emitted.
        return aiArtworkViewModel.costLiveData.value
    }

    /**
     * Tapping the active channel shows its detail sheet; switching to FAST always applies;
     * switching to RELAX applies only for a VIP above BASIC. For example, a non-VIP on FAST who
     * taps RELAX sees the RELAX detail sheet and stays on FAST; other channels are ignored.
     */
    override fun onChannelChanged(channel: AIArtworkChannel) {
        val artworkState = aiArtworkViewModel.artworkState
        if (channel == artworkState?.channel) {
            when (channel) {
                AIArtworkChannel.FAST ->
                    AIArtworkFastModelDetailBottomFragment()
                        .show(childFragmentManager, "")

                AIArtworkChannel.RELAX ->
                    AIArtworkRelaxModelDetailBottomFragment()
                        .show(childFragmentManager, "")

                else -> {}
            }
        } else {
            when (channel) {
                AIArtworkChannel.FAST ->
                    aiArtworkViewModel.setModelType(channel)

                // isVip != true also covers a missing user, so logged-out users get the detail
                // sheet.
                AIArtworkChannel.RELAX -> if (UserCenter.instance.user?.isVip != true ||
                    UserCenter.instance.user?.vipLevel == DomoVIPLevel.BASIC
                ) {
                    AIArtworkRelaxModelDetailBottomFragment()
                        .show(childFragmentManager, "")
                } else {
                    aiArtworkViewModel.setModelType(channel)
                }

                else -> {}
            }
        }
    }

    /**
     * True when the base class allows it, or when attached and the artwork has an input image or
     * prompt.
     */
    override fun canPublish() =
        super.canPublish() || (isAdded && aiArtworkViewModel.artworkState?.hasInputImageOrPrompt() == true)

    /**
     * Reports no images while detached, for the same reason as getTotalCoins.
     */
    override fun hasUnsavedChanges() = if (isAdded) {
        aiArtworkViewModel.artworkState?.referenceImage != null
    } else {
        false
    }

    /**
     * Opens the visibility picker at the current value; the choice is saved as the default only
     * when it differs from the stored one.
     */
    override fun onConfirm() {
        val context = context ?: return
        val artworkState = aiArtworkViewModel.artworkState ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(
            context,
            artworkState.postVisibility,
        ) { visibility ->
            if (CommunityPreferences.aiArtworkVisibleRange != visibility.raw) {
                CommunityPreferences.aiArtworkVisibleRange = visibility.raw
            }
            aiArtworkViewModel.setVisibility(visibility)
        }
    }

    /**
     * Opens the store for users who are not VIP, including when no user is loaded; VIP users get
     * no action.
     */
    override fun onReset() {
        if (UserCenter.instance.user?.isVip != true) {
            activity?.let { DimoCommunity.openStore(it) }
        }
    }

    /**
     * Opens the store whenever an activity is attached, regardless of VIP state.
     */
    override fun onDismiss() {
        activity?.let {
            DimoCommunity.openStore(it)
        }
    }

    /**
     * Starts publishing through the host PostEditorActivity; it does nothing under any other host.
     * onPublishResult also calls it.
     */
    override fun onCancelClicked() {
        val host = activity as? PostEditorActivity ?: return
        host.publish()
    }

    /**
     * Returns without calling success or failure when the view model has no artwork state.
     */
    override fun submitPost(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    ) {
        val artworkState = aiArtworkViewModel.artworkState ?: return
        // The title has blank lines collapsed, and intensity comes from the Compose mirror, not
        // the view model.
        val pmt = PostCreateAIArtworkAnimator.postCreate(
            title.collapseBlankLines(),
            intensityState,
            artworkState,
        )

        // No image gives false, and isValid true gives false, so both publish directly; only an
        // image with isValid false takes the upload path.
        val hasLocalImages = artworkState.referenceImage?.isValid?.not() ?: false
        if (hasLocalImages) {
            uploadImagesAndCreate(userToken, subdomoId, success, failure, pmt)
        } else {
            publishPost(userToken, subdomoId, pmt, success, failure)
        }
    }

    /**
     * Null means the input is acceptable; a detached fragment also returns null. The image check
     * comes before the title check.
     */
    override fun validateInput(): Throwable? {
        val context = context ?: return null
        if (aiArtworkViewModel.artworkState?.referenceImage == null) {
            return Throwable(getString(R.string.post_images_can_not_empty))
        }
        // Measured text width is compared with the inclusive upper end of
        // ValidationLimits.sizeRange, so a width equal to that end passes.
        return if (title.measureTextWidth() > ValidationLimits.sizeRange.endInclusive) {
            Throwable(context.getString(R.string.post_title_length_upper_limit_error))
        } else {
            null
        }
    }

    /**
     * The reward type given to the base class is the artwork state's remainingAdTimes, or null
     * without state.
     */
    override fun getRewardType() = aiArtworkViewModel.artworkState?.remainingAdTimes

    /**
     * Shows the reward dialog only when animator info is loaded and the cost is above zero.
     */
    override fun onAdStateChanged(isGuide: Boolean) {
        val count = aiArtworkViewModel.costLiveData.value ?: 0
        val coins = aiArtworkViewModel.getAvaLive().value ?: return
        val coinCount = coins.domoCoinsCountPerRewardAD
        // Read again from the same LiveData as coins; missing info gives false.
        val isAdEnabled = aiArtworkViewModel.getAvaLive().value?.adEnabled ?: false
        // A null cost becomes 0 and returns here, as does any negative value, so no dialog
        // appears.
        if (count <= 0) {
            return
        }
        showRewardDialog(isGuide, count, coinCount, isAdEnabled)
    }

    /**
     * Fetches animator info without a user token, feeds it to the view model, and retries through
     * a dialog on error.
     */
    private fun loadAvaInfo() {
        val context = context ?: return
        // Each call, including a retry, creates a new loading dialog and overwrites the field.
        loadingDialog = DomoLoadingView.show(context)
        loadingDialog?.showSafely()
        DomoServiceProvider.domoService()
            .getAnimatorInfo(null)
            .enqueue(
                object : DomoBaseApiCallback<DomoResult<PostAIArtworkAvaOut>>() {
                    // The error dialog cannot be cancelled, so the user either retries, which
                    // calls loadAvaInfo again, or exits, which finishes the activity.
                    override fun onError(t: Throwable) {
                        loadingDialog?.dismissSafely()
                        // If the fragment is no longer attached, only the loading dialog is
                        // dismissed.
                        this@DomoAIArtworkAnimatorCommandFragment.context?.let { ctx ->
                            DialogStyleFactory
                                .createBuilder(ctx)
                                .setTitle(getString(R.string.domo_network_error))
                                .setMessage(getString(R.string.domo_please_try_again))
                                .setPositiveButton(
                                    getString(R.string.domo_common_retry),
                                ) { _, _ ->
                                    loadAvaInfo()
                                }
                                .setNegativeButton(
                                    getString(R.string.domo_exit_edit),
                                ) { _, _ ->
                                    activity?.finish()
                                }.setCancelable(false).create().also { dialog ->
                                    dialog.setOnShowListener {
                                        styleRetryButtons(dialog, ctx, it)
                                    }
                                    dialog.showSafely()
                                }
                        }
                    }

                    // loadAva runs before restoreDraft so the preset is applied over loaded info;
                    // the description sheet appears while isReadVipPage is false.
                    override fun onSuccess(
                        body: DomoResult<PostAIArtworkAvaOut>,
                    ) {
                        loadingDialog?.dismissSafely()
                        aiArtworkViewModel.loadAva(body.data)
                        restoreDraft()
                        // The isAdded check guards childFragmentManager, since the response can
                        // arrive after the fragment is detached.
                        if (isAdded && !CommunityPreferences.isReadVipPage) {
                            AIArtworkAnimatorDescriptionBottomFragment()
                                .show(childFragmentManager, "")
                        }
                    }
                },
            )
    }

    /**
     * 样式化重试按钮
     */
    private fun styleRetryButtons(
        dialog: AlertDialog,
        context: Context,
        dialogInterface: DialogInterface,
    ) {
        // Retry is green and bold; exit uses the primary text colour.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.domo_primary_text_color))
        }
    }

    /**
     * The loading dialog is dismissed and dropped before the view is torn down, so it does not
     * outlast the view.
     */
    override fun onDestroyView() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The base class onCreateView is still called, but its returned view is ignored in favour
        // of a ComposeView.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext())
            .apply {
                setContent {
                    // Every argument is a Compose state field or the view model, so observer
                    // updates in onViewCreated recompose this view.
                    AIArtworkAnimatorEditorView(
                        title = titleState,
                        artwork = artworkState,
                        listener = this@DomoAIArtworkAnimatorCommandFragment,
                        animatorDelegate = aiArtworkViewModel,
                        consumeCoins = batchCountState,
                        animateIntensity = intensityState,
                        images = selectedTags,
                    )
                }
            }
    }

    /**
     * Order: take the pending preset, start loading, register launchers, then bind observers and
     * result listeners to viewLifecycleOwner.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val preset = AIArtworkPresetCache.preset
        if (preset != null) {
            cache = preset
            firstLoad = false
            // Clearing the cache means the preset is used by one editor only.
            AIArtworkPresetCache.preset = null
        }
        initView()
        // registerForActivityResult has to be called before the fragment is started, which
        // onViewCreated satisfies; until then the launcher fields are null.
        registerActivityLaunchers()
        aiArtworkViewModel.artworkStateLiveData.observe(viewLifecycleOwner) {
            artworkState = it
        }
        aiArtworkViewModel.costLiveData.observe(viewLifecycleOwner) {
            // The host is told about the change before batchCountState updates.
            callback?.onEditorChanged(this)
            batchCountState = it ?: 0
        }
        aiArtworkViewModel.promptData.observe(viewLifecycleOwner) {
            // Only the length is compared: "cat" to "car" keeps the markings, "cat" to "cats"
            // clears them.
            if (it.text.length != titleState.text.length) {
                selectedTags = null
            }
            titleState = it
            title = it.text
            callback?.onEditorChanged(this)
        }
        aiArtworkViewModel.getAnimateIntensityLive().observe(viewLifecycleOwner) {
            intensityState = it ?: AIAnimateIntensity.MEDIUM
        }
        // Results are sent by child fragments under these three keys.
        childFragmentManager.setFragmentResultListener(
            "RESULT_PUBLISH",
            viewLifecycleOwner,
            ::onPublishResult,
        )
        childFragmentManager.setFragmentResultListener(
            "selectedCategory",
            viewLifecycleOwner,
            ::onCategorySelected,
        )
        childFragmentManager.setFragmentResultListener(
            "selectedModel",
            viewLifecycleOwner,
            ::onModelSelected,
        )

        // Reward ad loading comes from the base class and starts after the observers are bound.
        loadRewardAd()
    }

    /**
     * The watermark flag is set only for VIP users, as the inverse of the stored disabled
     * preference.
     */
    private fun initView() {
        if (UserCenter.instance.user?.isVip == true) {
            aiArtworkViewModel.setWatermark(!CommunityPreferences.isAiArtworkWatermarkDisabled)
        }

        loadAvaInfo()
    }

    /**
     * Crop size of the reference image; square artworks use the portrait ratio.
     */
    private fun referenceImageSize(): Pair<Int, Int>? {
        val artworkState = aiArtworkViewModel.artworkState ?: return null
        val orientation = when (artworkState.orientation) {
            AIArtworkOrientation.PORTRAIT -> AIArtworkOrientation.PORTRAIT
            AIArtworkOrientation.LANDSCAPE -> AIArtworkOrientation.LANDSCAPE
            AIArtworkOrientation.SQUARE -> AIArtworkOrientation.PORTRAIT
        }
        // Null until animator info has loaded, which makes every crop launch a no-op.
        return aiArtworkViewModel.getAvaLive().value?.aspectRatioSize(orientation)
    }

    /**
     * Unlike referenceImageSize, this passes the orientation unchanged, so SQUARE is looked up as
     * is.
     */
    private fun artworkAspectRatioSize(): Pair<Int, Int>? {
        val artworkState = aiArtworkViewModel.artworkState ?: return null
        return aiArtworkViewModel.getAvaLive().value?.aspectRatioSize(artworkState.orientation)
    }

    /**
     * 注册所有ActivityResultLauncher
     */
    private fun registerActivityLaunchers() {
        // A crop with an error is ignored; otherwise the orientation is updated only when it
        // changed, then the reference image is replaced.
        cropImageLauncher = registerForActivityResult(AIArtworkReferenceImageCropActivity.CropContract()) { result ->
            val artworkState = aiArtworkViewModel.artworkState ?: return@registerForActivityResult
            val result = result ?: return@registerForActivityResult
            if (result.error != null) return@registerForActivityResult
            result.orientation?.let {
                if (artworkState.orientation != it) {
                    aiArtworkViewModel.setOrientation(it)
                }
            }
            result.drawImageUri?.let {
                // The new image is a local image with a random UUID key, built from the cropped
                // draw uri.
                aiArtworkViewModel.setReferenceImages(
                    ReferenceImage(EditorImageAsset(null, LocalImage(UUID.randomUUID().toString(), it)), null),
                )
            }
        }
        // A null uri from the camera means nothing was captured and is ignored; a capture goes to
        // cropping with no draw area.
        cameraLauncher = registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { uri ->
            if (uri != null) {
                val cropSize = referenceImageSize() ?: return@registerForActivityResult
                val cropLauncher = cropImageLauncher ?: return@registerForActivityResult
                cropLauncher.launch(
                    AIArtworkReferenceImageCropActivity.Params(
                        uri,
                        null,
                        cropSize,
                        aiArtworkViewModel.artworkState?.orientation,
                        true,
                    ),
                )
            }
        }

        // Gallery picks follow the same path as camera captures: a null uri is ignored, otherwise
        // the image is cropped at the reference size.
        photoPickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                val cropSize = referenceImageSize() ?: return@registerForActivityResult
                val cropLauncher = cropImageLauncher ?: return@registerForActivityResult
                cropLauncher.launch(
                    AIArtworkReferenceImageCropActivity.Params(
                        uri,
                        null,
                        cropSize,
                        aiArtworkViewModel.artworkState?.orientation,
                        true,
                    ),
                )
            }
        }
    }

    private fun onPublishResult(
        requestKey: String,
        bundle: Bundle,
    ) {
        // A missing key gives 0 and is ignored, as is any value below 1; for example 3 sets a
        // batch size of 3 and starts publishing.
        val result = bundle.getInt("BATCH_COUNT", 0)
        if (result < 1) return
        aiArtworkViewModel.setBatchSize(result)
        onCancelClicked()
    }

    private fun onCategorySelected(
        key: String,
        bundle: Bundle,
    ) {
        // Null when the bundle has no categoryId.
        categoryId = bundle.getString("categoryId")
    }

    private fun onModelSelected(
        requestKey: String,
        bundle: Bundle,
    ) {
        (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and above use the typed getter; older versions use the deprecated one and
                // a safe cast, so a wrong type is ignored.
                bundle.getParcelable("model", AIArtworkModelData::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("model") as? AIArtworkModelData
            }
            )?.let {
            aiArtworkViewModel.setModel(it)
        }
    }

    /**
     * 发布帖子到服务器
     */
    private fun publishPost(
        userToken: String,
        subDomoId: String,
        pmt: PostCreateAIArtworkAnimator,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    ) {
        // The service is built with the user token, and the callback receives every
        // PostCreateAIArtworkErrorCodeV2 value along with this fragment.
        DomoServiceProvider.domoService(userToken)
            .createAnimator(pmt)
            .enqueue(AiArtworkPostCallback(success, userToken, failure, this, *PostCreateAIArtworkErrorCodeV2.values()))
    }
}
