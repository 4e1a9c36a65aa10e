/*
 * Hosts the AI artwork editor as a fragment: it binds a config view to a fragment-scoped view
 * model, loads the generation options from the server, and turns the editor state into a create
 * request when the host publishes. On view creation it takes any pending preset and fetches the
 * options output. It then applies that preset, parameters pasted from the clipboard, or the saved
 * visibility. Reference images travel from camera, gallery or paint board through a crop screen
 * and a painter screen back into the view model, while the pose editor feeds the view model
 * directly. Child sheets report back through fragment result keys, and submitting uploads
 * reference images that are not yet valid before the request is sent.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.focus.FocusState
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.ImageType
import com.talribex.community.CommunityPreferences
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.cache.AIArtworkPresetCache
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.createPost.AIArtworkReferenceImageCropActivity
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.PostViewModel
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.AIArtworkReferenceImagePainterActivity
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkAdvancedSettingsBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkFastModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkRelaxModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkConfigListener
import com.talribex.community.createPost.aiArtwork.openpose.AIOpenPoseEditorActivity
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkModelPickerBottomDialogFragment
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkResolutionPickerBottomFragment
import com.talribex.community.createPost.aiArtwork.picker.AIBuildControlDetailData
import com.talribex.community.createPost.aiArtwork.picker.AIBuildControlPickerBottomFragment
import com.talribex.community.createPost.aiArtwork.picker.AIControlType
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkAcgConfigViewModel
import com.talribex.community.createPost.contentEditor.collapseBlankLines
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkExtra
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkPostTag
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.service.model.PostAIArtworkAcgOutV2
import com.talribex.community.service.model.PostCreateAIArtworkAcgV2
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialogView
import com.talribex.uikit.fragmentStorageRequest
import app.ui.binding2.AiArtworkCommandFragmentBinding
import app.ui.binding2.DomoAiArtworkReferenceEditSheetBinding
import app.ui.binding2.DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding
import app.image.upload.LocalImage
import permissions.dispatcher.ktx.PermissionsRequester
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.UUID

/**
 * Extends the ad fragment base, whose canPublish, loadRewardAd and showRewardDialog are used here,
 * and acts as the config view's listener (set in initView), so the view's callbacks arrive in the
 * override methods below.
 */
class AIArtworkCommandFragment :
    AIArtworkAdFragment(),
    AIArtworkConfigListener {
    /**
     * Set in onCreateView and cleared after super.onDestroyView, so it is null outside the view
     * lifecycle; code reached from network callbacks checks it before use.
     */
    internal var binding: AiArtworkCommandFragmentBinding? = null

    /**
     * Preset waiting to be applied, taken from AIArtworkPresetCache in onViewCreated or built from
     * clipboard params; applyPreset reads it, and its modelVersion chooses which model the options
     * request loads.
     */
    private var presetCache: AIArtworkPreset? = null

    internal val viewModel: AIArtworkAcgConfigViewModel by viewModels()

    /**
     * Scoped to the host activity, so it is shared with that activity; here it supplies the
     * subdomo id and the initial model id.
     */
    private val postViewModel: PostViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * When true, publishArtwork drops the draw-area image from the request before sending it.
     */
    private var shouldClearDrawArea: Boolean = false

    /**
     * Holds the current loading dialog; each fetch replaces it, and onDestroyView dismisses and
     * clears it.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Stays true unless a preset was taken in onViewCreated; only while it is true does a
     * successful options load look at the clipboard.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Set once params have been offered from the clipboard, which stops the prompt observer from
     * offering them again.
     */
    private var hasPastedParams: Boolean = false

    /**
     * Assigned in registerLaunchers; before that, launches through the safe calls do nothing.
     */
    private var cropLauncher: ActivityResultLauncher<AIArtworkReferenceImageCropActivity.Params>? =
        null
    private var painterLauncher:
            ActivityResultLauncher<AIArtworkReferenceImagePainterActivity.Params>? =
        null

    private var poseEditorLauncher:
            ActivityResultLauncher<AIOpenPoseEditorActivity.Params>? =
        null

    /**
     * Holds the last category reported by the category picker, which is passed back into the model
     * picker so it opens on that category.
     */
    private var categoryId: String? = null

    /**
     * Prompt text, kept in step with the view model's prompt by the observer in onViewCreated;
     * validateInput checks it and buildCreateRequest turns it into the request title.
     */
    override var title: String = ""

    /**
     * Handles the RESULT_PUBLISH result. A count below 1 is ignored, and that includes a missing
     * key, which reads as 0. Otherwise the count is stored and onClearClicked hands off to the
     * host activity's publish.
     */
    private fun onBatchCountResult(
        requestKey: String,
        bundle: Bundle,
    ) {
        val batchCount = bundle.getInt("BATCH_COUNT", 0)
        if (batchCount < 1) {
            return
        }
        viewModel.updateBatchCount(batchCount)
        onClearClicked()
    }

    /**
     * Handles the selectedModel result. If the current control is POSE or COLOR_FILLING and the
     * new model lacks it, a confirm dialog is shown instead: confirming clears the reference image
     * and control and sets the model without reapplying defaults, and cancelling keeps everything.
     * Example: control POSE with a model whose controlPoseEnabled is false opens the dialog, while
     * the same model with control IMG2IMG is selected at once.
     */
    private fun onModelSelected(
        requestKey: String,
        bundle: Bundle,
    ) {
        // API 33 added the typed getParcelable. Older versions use the untyped call with a safe
        // cast, so a value of the wrong type yields null and the result is ignored.
        val model =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("model", AIArtworkModelData::class.java)
            } else {
                bundle.getParcelable("model") as? AIArtworkModelData
            }
        if (model == null) {
            return
        }
        // Read before setModel runs, so selectModel decides from the state as it was before the
        // switch.
        val isDefaultState = viewModel.isDefault
        // Drops the current control before switching to a model that does not support it
        val switchToPlus = {
            viewModel.setReferenceImages(null)
            viewModel.setControlType(null)
            viewModel.setModel(model)
        }
        // Reapplies defaults only when the state was default before the switch, so a state the
        // user changed is not reset.
        val selectModel = {
            viewModel.setModel(model); if (isDefaultState) viewModel.applyDefaults()
        }

        when (viewModel.artworkState?.controlType) {
            AIControlType.POSE -> {
                if (!model.controlPoseEnabled) {
                    showSwitchToPlusDialog({ switchToPlus() }, {
                        // Do nothing
                    })
                    return
                }
            }

            AIControlType.COLOR_FILLING -> {
                if (!model.controlColorFillingEnabled) {
                    showSwitchToPlusDialog({ switchToPlus() }, {
                        // Do nothing
                    })
                    return
                }
            }

            else -> {
            }
        }
        // Reached when there is no control type, when the new model supports the current control,
        // or for any other control type.
        selectModel()
    }

    /**
     * Opens the camera screen; its result is a captured image Uri or null.
     */
    private var cameraLauncher: ActivityResultLauncher<SimpleCameraActivity.PermissionMessage?>? = null

    private var imagePermissionRequester: PermissionsRequester? = null

    private var pickImageLauncher: ActivityResultLauncher<String>? = null

    /**
     * Set when clipboard params are confirmed; together with hasPastedParams it keeps the prompt
     * observer from offering clipboard params again.
     */
    private var presetApplied: Boolean = false

    /**
     * Handles result_update_view; the payload is not read.
     */
    private fun onResultUpdated(
        requestKey: String,
        bundle: Bundle,
    ) {
    }

    /**
     * Sends the create request with the user's token and hands the outcome to PostCreateCallback
     * together with every PostCreateAIArtworkErrorCodeV2 value; subdomoId is not read here.
     */
    private fun publishArtwork(
        userToken: String,
        subdomoId: String,
        request: PostCreateAIArtworkAcgV2,
        success: (post: PostTimeline) -> Unit,
        failure: (throwable: Throwable, error: DomoErrorCode?) -> Unit,
    ) {
        // The request object is changed in place, so the caller's instance loses its draw-area
        // image as well.
        if (shouldClearDrawArea) {
            request.drawAreaImage = null
        }
        DomoServiceProvider
            .domoService(userToken)
            .createAiArtworkAcgV2(request)
            .enqueue(PostCreateCallback(success, userToken, failure, this, *PostCreateAIArtworkErrorCodeV2.values()))
    }

    /**
     * Shows a digits-only input dialog prefilled with value and calls onUpdate only for a number
     * inside valueRange; a bad entry shows an error toast and keeps the dialog open. Example: with
     * range 1..8, input 12 shows the range message with 1 and 8, while input 3 calls onUpdate(3)
     * and dismisses.
     */
    private fun showNumberInputDialog(
        title: String,
        hint: String,
        value: Long?,
        valueRange: ClosedRange<Long>?,
        onUpdate: (Long) -> Unit,
        lengthLimit: Int? = null,
    ) {
        val ctx = context ?: return
        val dialogAndView = createNumberDialog(ctx, hint)
        val (dialog, contentView) = dialogAndView
        contentView.editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Only digits are accepted, so minus signs and separators cannot be typed.
        contentView.editText.keyListener = DigitsKeyListener.getInstance("0123456789")
        // Caps how many digits fit; without a cap, a very long digit string would fail
        // toLongOrNull and get the invalid-number message.
        if (lengthLimit != null) {
            contentView.editText.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(lengthLimit))
        }
        contentView.setTitle(title)
        if (value != null) {
            contentView.editText.setText(value.toString())
        } else {
            contentView.editText.setText("")
        }
        contentView.confirmButton.setOnClickListener {
            val number = contentView.editText.text
                .toString()
                .toLongOrNull()
            // Empty text also ends up here, since toLongOrNull returns null for it.
            if (number == null) {
                showMessage(
                    ctx.getString(R.string.domo_ai_artwork_dialog_num_valid_error),
                    ToastBuilder.ToastStyle.ERROR,
                )
                return@setOnClickListener
            }
            if (valueRange != null && number !in valueRange) {
                showMessage(
                    ctx.getString(
                        R.string.domo_ai_artwork_dialog_valid_num_range,
                        valueRange.start.toString(),
                        valueRange.endInclusive.toString(),
                    ),
                    ToastBuilder.ToastStyle.ERROR,
                )
                return@setOnClickListener
            }
            onUpdate(number)
            dialog.dismissSafely()
        }
        dialog.showSafely()
        // Called after show so the keyboard opens for the visible input.
        contentView.showKeyboard()
    }

    /**
     * Focus of the prompt input, written by notifyFocusStateChanged and onFocusRequested and read
     * through isFocused.
     */
    private var hasFocus: Boolean = false

    /**
     * Returns true when the base class allows publishing. Otherwise the fragment must be added and
     * the state must hold an input image or a prompt.
     */
    override fun canPublish(): Boolean {
        if (super.canPublish()) {
            return true
        }
        // A detached fragment never reports that it can publish (the activity asks before attaching it).
        if (!isAdded) return false
        val artworkState = viewModel.artworkState
        return artworkState != null && artworkState.hasInputImageOrPrompt()
    }

    /**
     * Reads the first clip item, extracts the JSON after the params marker with paramsPattern,
     * parses it as AIArtworkExtra and asks whether to apply it. Any missing piece returns
     * silently: no options output, no clipboard, blank text, no match, or unparsable JSON.
     * Confirming builds a preset; when its model differs from the selected one the model data is
     * fetched first and the preset is applied afterwards.
     */
    private fun pasteParamsFromClipboard(allowSame: Boolean) {
        // Presets need the options output, so nothing is offered before it has loaded.
        if (viewModel.acgOut.value == null) {
            return
        }
        val ctx = context ?: return
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return

        // A missing clip gives the string null here through toString, which fails the pattern and
        // returns.
        val paramsText = clipboard.primaryClip?.getItemAt(0)?.text.toString().trim()
        if (paramsText.isEmpty()) {
            return
        }
        val matched = paramsPattern.find(paramsText) ?: return
        // Group 2 is the brace-delimited JSON; group 1 is the optional separator line.
        val paramsJson = matched.groups[2]?.value ?: return
        val params = runCatching { Gson().fromJson(paramsJson, AIArtworkExtra::class.java) }.getOrNull() ?: return

        // With allowSame true, text equal to the last offered clipboard text is skipped, so the
        // same params are not offered again on every load. With allowSame false this check is
        // bypassed.
        if (paramsText == DimoCommunity.appSettings.lastClipboardParamsText && allowSame) {
            return
        }
        // Both the flag and the stored text are recorded before the dialog shows, so they stay set
        // even if the user cancels.
        hasPastedParams = true
        DimoCommunity.appSettings.lastClipboardParamsText = paramsText
        DialogStyleFactory.createBuilder(ctx)
            .setMessage(getString(R.string.domo_ai_artwork_paste_params_from_clipboard_dialog_msg))
            .setTitle(getString(R.string.domo_ai_artwork_paste_params_from_clipboard_dialog_title))
            .setPositiveButton(getString(R.string.domo_dialog_confirm_text)) { _, _ ->
                presetApplied = true
                // The preset replaces any earlier one in presetCache and is applied once the model
                // question is settled.
                presetCache = AIArtworkPreset.fromExtra(params)
                if (viewModel.acgOut.value != null) {
                    val modelId = presetCache?.modelVersion
                    if (modelId != null) {
                        // The same model is already selected, so the preset is applied without a
                        // network round trip.
                        if (viewModel.artworkState?.selectedModel?.id == modelId) {
                            applyPreset()
                            return@setPositiveButton
                        }
                        // The fetched model data is not used; applyPreset runs even when the fetch
                        // was cancelled and completion got null.
                        fetchModelData(modelId) {
                            applyPreset()
                        }
                        return@setPositiveButton
                    }
                    // A preset without a model version is applied to the current model.
                    applyPreset()
                }
            }.setNegativeButton(getString(R.string.domo_cancel)) { _, _ ->
            }.show()
    }

    /**
     * Creates a storage-permission requester while attached to an activity and launches it. Once
     * permission is granted the gallery opens for any image type, and denial does nothing. Without
     * an activity, the previous requester, if any, is launched instead.
     */
    private fun pickPostImage() {
        if (activity != null) {
            imagePermissionRequester =
                fragmentStorageRequest(
                    getString(R.string.domo_permission_usage_pick_post_image),
                    onPermissionDenied = {
                    },
                    requiresPermission = {
                        pickImageLauncher?.launch("image/*")
                    },
                )
        }
        imagePermissionRequester?.launch()
    }

    /**
     * Sheet shown when a reference image exists: edit reopens the painter with the current image
     * and draw area, delete clears the reference image, and the refresh upload button is hidden.
     */
    private fun showEditDeleteSheet() {
        val ctx = context ?: return
        // Captured when the sheet opens, so the painter gets the image and draw area as they were
        // at that moment.
        val config = viewModel.artworkState ?: return
        val sheet = BottomSheetDialog(ctx)
        val binding = DomoAiArtworkReferenceEditSheetBinding.inflate(layoutInflater, null, false)
        binding.editButton.setDebouncedClickListener {
            // The last argument tells the painter whether the control is IMG2IMG; a missing size
            // is passed as a pair of nulls.
            painterLauncher?.launch(
                AIArtworkReferenceImagePainterActivity.Params(
                    config.referenceImage?.image?.imageUri,
                    config.referenceImage?.drawAreaImage?.imageUri,
                    getCurrentSize() ?: Pair(null, null),
                    config.controlType == AIControlType.IMG2IMG,
                ),
            )
            sheet.dismissSafely()
        }
        binding.deleteButton.setDebouncedClickListener {
            viewModel.setReferenceImages(null)
            sheet.dismissSafely()
        }
        binding.refreshUploadButton.visibility = View.GONE
        binding.cancelButton.setDebouncedClickListener {
            sheet.dismissSafely()
        }
        // The sheet's parent container exists only after setContentView, so its background is
        // cleared afterwards; a failure there is only logged and the sheet still shows.
        sheet.setContentView(binding.root)

        // Make bottom sheet background transparent
        try {
            (binding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sheet.showSafely()
    }

    /**
     * Sheet shown when no reference image exists, offering camera, gallery or paint board. Camera
     * and gallery results go to the crop screen through the launchers, while the paint board
     * result goes straight to setReferenceImages.
     */
    private fun showCameraSheet() {
        val context = context ?: return
        val config = viewModel.artworkState ?: return
        val controlType = config.controlType ?: AIControlType.IMG2IMG
        val sheet = BottomSheetDialog(context)
        val binding =
            DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding.inflate(
                layoutInflater,
                null,
                false,
            )
        binding.cameraButton.setDebouncedClickListener {
            // Passes two permission messages, one for capturing and one for picking images.
            cameraLauncher?.launch(
                SimpleCameraActivity.PermissionMessage(
                    getString(R.string.domo_permission_usage_capture_post_image),
                    getString(R.string.domo_permission_usage_pick_post_image),
                ),
            )
            sheet.dismissSafely()
        }
        binding.photoLibraryButton.setDebouncedClickListener {
            pickPostImage()
            sheet.dismissSafely()
        }
        binding.paintBoardButton.setDebouncedClickListener {
            painterLauncher?.launch(
                AIArtworkReferenceImagePainterActivity.Params(
                    config.referenceImage?.image?.imageUri,
                    config.referenceImage?.drawAreaImage?.imageUri,
                    getCurrentSize() ?: Pair(null, null),
                    config.controlType == AIControlType.IMG2IMG,
                ),
            )
            sheet.dismissSafely()
        }
        binding.cancelButton.setDebouncedClickListener {
            sheet.dismissSafely()
        }
        sheet.setContentView(binding.root)

        // Make bottom sheet background transparent
        try {
            (binding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sheet.showSafely()
    }

    /**
     * Asks before an orientation change that would discard the reference image; onDelete runs only
     * on the positive button, which is styled red and bold.
     */
    private fun showResetSizeDialog(onDelete: () -> Unit) {
        val ctx = context ?: return
        val dialog =
            DialogStyleFactory
                .createBuilder(ctx)
                .setTitle(R.string.reference_image_size_change_tips_dialog_title)
                .setMessage(R.string.reference_image_size_change_tips_dialog_message)
                .setPositiveButton(R.string.domo_reset_and_change) { _, _ ->
                    onDelete()
                }.setNegativeButton(R.string.domo_cancel) { _, _ ->
                }.create()

        // Buttons exist only once the dialog is shown, so styling happens in the show listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                it.setTextColor(ContextCompat.getColor(ctx, R.color.domo_red_dot))
                it.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
            }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                it.setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
            }
        }
        dialog.showSafely()
    }

    /**
     * Asks before switching to a model that lacks the current control. The positive button is
     * styled green and bold, and each button runs its own callback.
     */
    private fun showSwitchToPlusDialog(
        onClickPositiveButton: () -> Unit,
        onClickNegativeButton: () -> Unit,
    ) {
        val ctx = context ?: return
        val dialog =
            DialogStyleFactory
                .createBuilder(ctx)
                .setTitle(R.string.domo_tips)
                .setMessage(R.string.ai_artwork_model_switch_to_plus_model_tips_dialog_message)
                .setPositiveButton(ctx.getString(R.string.domo_confirm)) { _, _ ->
                    onClickPositiveButton()
                }.setNegativeButton(ctx.getString(R.string.domo_cancel)) { _, _ ->
                    onClickNegativeButton()
                }.create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                it.setTextColor(ContextCompat.getColor(ctx, R.color.domo_static_green))
                it.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
            }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                it.setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
            }
        }
        dialog.showSafely()
    }

    /**
     * Opens the visibility range picker with the current visibility. The chosen value is written
     * to CommunityPreferences only when it changed, which applyPreset reads when there is no
     * preset, and is then set on the state.
     */
    override fun onStyleClicked() {
        val ctx = context ?: return
        val config = viewModel.artworkState ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(
            ctx,
            config.postVisibility,
        ) {
            if (CommunityPreferences.aiArtworkVisibleRange != it.raw) {
                CommunityPreferences.aiArtworkVisibleRange = it.raw
            }
            viewModel.setVisibility(it)
        }
    }

    /**
     * Does nothing for a VIP user; for anyone else, including a signed-out user, it opens login on
     * the host activity.
     */
    override fun onGenerateClicked() {
        val user = UserCenter.instance.user
        if (user != null && user.isVip) {
            return
        }
        activity?.let {
            DimoCommunity.openLogin(it)
        }
    }

    /**
     * Opens the batch count input. The range comes from the user's VIP level, or from
     * ValidationLimits.columnRange when there is no user, and the digit limit is the length of the
     * upper bound. Example: a range of 1..16 gives a title with 1 and 16 and a two-digit limit, so
     * 17 can be typed but is then refused by the range check.
     */
    override fun onUploadClicked() {
        val ctx = context ?: return
        val config = viewModel.artworkState ?: return
        val batchCountRange =
            UserCenter.instance.user?.vipLevel?.batchCountRange ?: ValidationLimits.columnRange
        val title =
            ctx.getString(
                R.string.domo_ai_artwork_batch_count_dialog_title,
                batchCountRange.start,
                batchCountRange.endInclusive,
            )
        val inputHint = ctx.getString(R.string.domo_ai_artwork_batch_count_dialog_hint)
        showNumberInputDialog(
            title,
            inputHint,
            config.batchCount.toLong(),
            LongRange(batchCountRange.start.toLong(), batchCountRange.endInclusive.toLong()),
            { value -> viewModel.updateBatchCount(value.toInt()) },
            batchCountRange.endInclusive.toLong().toString().length,
        )
    }

    /**
     * Forwards to the config view and is ignored while there is no view.
     */
    fun notifyFocusModelChanged(isFocus: Boolean) {
        binding?.configView?.focusModel = isFocus
    }

    fun notifyFocusStateChanged(focus: Boolean) {
        hasFocus = focus
    }

    /**
     * Opens the resolution picker with the server's resolution list and the current resolution and
     * orientation. The last flag is true when no reference image is set. Returns quietly until
     * both state and options exist.
     */
    override fun onCancel() {
        val config = viewModel.artworkState ?: return
        val out = viewModel.acgOut.value ?: return
        val resBottom =
            AIArtworkResolutionPickerBottomFragment.newInstance(
                AIArtworkResolutionPickerBottomFragment.Input(
                    out.resolutions,
                    config.resolution,
                    config.orientation,
                    viewModel.artworkState?.referenceImage == null,
                ),
            )
        resBottom.show(parentFragmentManager, "")
    }

    override fun onFocusRequested(focusState: FocusState) {
        hasFocus = focusState.isFocused
    }

    /**
     * Opens the advanced settings sheet as a child fragment.
     */
    override fun onSubmit() {
        AIArtworkAdvancedSettingsBottomFragment().show(childFragmentManager, "")
    }

    /**
     * Clears the source type in the view model.
     */
    override fun onDismiss() {
        viewModel.setSourceType(null)
    }

    /**
     * Opens the locked painting style help page in the in-app web activity.
     */
    override fun onConfirm() {
        val ctx = context ?: return
        val url = HelpUrls.lockedPaintingStyleUrl.toString()
        ctx.startActivity(DomoWebActivity.createIntent(ctx, url))
    }

    /**
     * Clears both the reference image and the control type, leaving no control; the dialog
     * callback passes the fragment in explicitly.
     */
    private fun onRemoveConfirmed(
        fragment: AIArtworkCommandFragment,
        dialog: DialogInterface,
        which: Int,
    ) {
        fragment.viewModel.setReferenceImages(null)
        fragment.viewModel.setControlType(null)
    }

    private fun onRemoveCancelled(
        dialog: DialogInterface,
        which: Int,
    ) {
    }

    /**
     * Styles the remove button red and bold and the cancel button in the primary text color; the d
     * argument is not read.
     */
    private fun styleRemoveControlDialog(
        dialog: AlertDialog,
        ctx: Context,
        d: DialogInterface,
    ) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
            it.setTextColor(ContextCompat.getColor(ctx, R.color.domo_red_dot))
            it.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
            it.setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
        }
    }

    /**
     * Confirms removing the current control; styling is applied once the dialog shows.
     */
    override fun onPreviewClicked() {
        val ctx = context ?: return

        val dialog = DialogStyleFactory.createBuilder(ctx)
            .setTitle(R.string.domo_ai_artwork_remove_control_tips_dialog_title)
            .setMessage(R.string.domo_ai_artwork_remove_control_tips_dialog_message)
            .setPositiveButton(R.string.domo_remove) { d, which -> onRemoveConfirmed(this, d, which) }
            .setNegativeButton(R.string.domo_cancel) { d, which -> onRemoveCancelled(d, which) }
            .create()

        dialog.setOnShowListener {
            styleRemoveControlDialog(dialog, ctx, it)
        }
        dialog.showSafely()
    }

    /**
     * Tapping the active channel opens its detail sheet. Switching to FAST always applies.
     * Switching to RELAX applies only for a VIP user whose level is not BASIC, and anyone else
     * gets the relax detail sheet instead. Example: a BASIC VIP tapping RELAX while on FAST sees
     * the sheet and stays on FAST.
     */
    override fun onChannelSelected(modelType: AIArtworkChannel) {
        val curType = viewModel.artworkState?.channel
        if (modelType == curType) {
            when (modelType) {
                AIArtworkChannel.FAST -> {
                    AIArtworkFastModelDetailBottomFragment().show(childFragmentManager, "")
                }

                AIArtworkChannel.RELAX -> {
                    AIArtworkRelaxModelDetailBottomFragment().show(childFragmentManager, "")
                }

                else -> {
                }
            }
        } else {
            when (modelType) {
                AIArtworkChannel.FAST -> {
                    viewModel.setModelType(modelType)
                }

                AIArtworkChannel.RELAX -> {
                    val user = UserCenter.instance.user
                    // A null user or a non-VIP user falls through to the detail sheet below.
                    if (user != null && user.isVip && UserCenter.instance.user?.vipLevel != DomoVIPLevel.BASIC) {
                        viewModel.setModelType(modelType)
                        return
                    }
                    AIArtworkRelaxModelDetailBottomFragment().show(childFragmentManager, "")
                }

                else -> {
                }
            }
        }
    }

    /**
     * Returns the current cost from the view model, or null while the fragment is not added.
     */
    override fun getTotalCoins(): Int? {
        if (!isAdded) {
            return null
        }
        return viewModel.costLiveData.value
    }

    /**
     * The loading dialog is dismissed first so it does not outlive the view, and binding is
     * cleared only after super returns.
     */
    override fun onDestroyView() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
        binding = null
    }

    /**
     * Builds the request from the state, using the prompt title after collapseBlankLines and the
     * style id when a style is set.
     */
    private fun buildCreateRequest(config: AIArtworkAcgConfig): PostCreateAIArtworkAcgV2 {
        val title = this.title.collapseBlankLines()
        return PostCreateAIArtworkAcgV2.fromConfig(title, config.style?.styleId, config)
    }

    /**
     * Loads one model by id behind a loading dialog. A response with any HTTP status calls
     * completion with the body's data, which is null when there is no body. A network failure
     * shows a non-cancelable dialog: retry calls this method again with the same completion, and
     * cancel calls completion(null). Without a context, completion is never called.
     */
    private fun fetchModelData(
        modelId: Int,
        completion: (m: AIArtworkModelData?) -> Unit,
    ) {
        val ctx = context ?: return
        loadingDialog = DomoLoadingView.show(ctx)
        loadingDialog?.showSafely()
        DomoServiceProvider
            .domoService()
            .getAiArtworkAcgModel(modelId)
            .enqueue(
                object : Callback<DomoResult<AIArtworkModelData>> {
                    override fun onResponse(
                        call: Call<DomoResult<AIArtworkModelData>>,
                        response: Response<DomoResult<AIArtworkModelData>>,
                    ) {
                        loadingDialog?.dismissSafely()
                        completion(response.body()?.data)
                    }

                    override fun onFailure(
                        call: Call<DomoResult<AIArtworkModelData>>,
                        t: Throwable,
                    ) {
                        loadingDialog?.dismissSafely()
                        // The fragment may have detached while the call ran; in that case no
                        // dialog is shown and completion is not called.
                        val currentContext = this@AIArtworkCommandFragment.context ?: return
                        val builder =
                            DialogStyleFactory
                                .createBuilder(currentContext)
                                .setTitle(getString(R.string.domo_network_error))
                                .setMessage(getString(R.string.domo_please_try_again))
                                .setPositiveButton(getString(R.string.domo_common_retry)) { _, _ ->
                                    fetchModelData(modelId, completion)
                                }.setNegativeButton(getString(R.string.domo_cancel)) { _, _ ->
                                    completion(null)
                                }
                        // Not cancelable, so back or outside taps cannot dismiss it without one of
                        // the two choices.
                        builder.setCancelable(false)
                        val dialog = builder.create()
                        dialog.setOnShowListener {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                                it.setTextColor(ContextCompat.getColor(currentContext, R.color.domo_static_green))
                                it.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
                            }
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                                it.setTextColor(
                                    ContextCompat.getColor(currentContext, R.color.domo_primary_text_color),
                                )
                            }
                        }
                        dialog.showSafely()
                    }
                },
            )
    }

    /**
     * Loads the options output for a model: the given id, or else the activity's initial model id,
     * with 0 treated as none. On success the output goes to the view model, the clipboard is
     * checked on first load, and the preset or saved visibility is applied. On error a
     * non-cancelable dialog offers retry or leaving the editor by finishing the activity.
     */
    private fun fetchArtworkOutput(modelId: Int?) {
        val ctx = context ?: return

        loadingDialog = DomoLoadingView.show(ctx)
        loadingDialog?.showSafely()

        DomoServiceProvider
            .domoService()
            .getPostAiArtworkAcgInfoV2(modelId ?: postViewModel.initAIModelIdData.value?.takeIf { it != 0 })
            .enqueue(
                object : DomoBaseApiCallback<DomoResult<PostAIArtworkAcgOutV2>>() {
                    override fun onError(t: Throwable) {
                        loadingDialog?.dismissSafely()
                        t.printStackTrace()
                        val currentContext = this@AIArtworkCommandFragment.context ?: return
                        val builder =
                            DialogStyleFactory
                                .createBuilder(currentContext)
                                .setTitle(getString(R.string.domo_network_error))
                                .setMessage(getString(R.string.domo_please_try_again))
                                .setPositiveButton(getString(R.string.domo_common_retry)) { _, _ ->
                                    fetchArtworkOutput(modelId ?: postViewModel.initAIModelIdData.value?.takeIf { it != 0 })
                                }.setNegativeButton(getString(R.string.domo_exit_edit)) { _, _ ->
                                    activity?.finish()
                                }
                        builder.setCancelable(false)
                        val dialog = builder.create()
                        dialog.setOnShowListener {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                                it.setTextColor(ContextCompat.getColor(currentContext, R.color.domo_static_green))
                                it.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
                            }
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                                it.setTextColor(
                                    ContextCompat.getColor(currentContext, R.color.domo_primary_text_color),
                                )
                            }
                        }
                        dialog.showSafely()
                    }

                    override fun onSuccess(body: DomoResult<PostAIArtworkAcgOutV2>) {
                        loadingDialog?.dismissSafely()
                        viewModel.onAcgOutLoaded(body.data)
                        // Skipped when a preset came from AIArtworkPresetCache (isFirstLoad is
                        // then false) or the view is gone. Clipboard errors are only logged, so
                        // applyPreset below still runs.
                        if (binding != null && isFirstLoad) {
                            try {
                                pasteParamsFromClipboard(true)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Runs after the output is stored; if the user later confirms clipboard
                        // params, applyPreset runs again from that dialog.
                        applyPreset()
                    }
                },
            )
    }

    /**
     * Gives the crop target size: SQUARE is requested as PORTRAIT, and the other two orientations
     * are used as they are. It is null when state or options are missing, which stops camera and
     * gallery results from reaching the crop screen.
     */
    private fun getOrientedSize(): Pair<Int, Int>? {
        val config = viewModel.artworkState ?: return null
        val orientation =
            when (config.orientation) {
                AIArtworkOrientation.PORTRAIT -> AIArtworkOrientation.PORTRAIT
                AIArtworkOrientation.LANDSCAPE -> AIArtworkOrientation.LANDSCAPE
                AIArtworkOrientation.SQUARE -> AIArtworkOrientation.PORTRAIT
            }
        return viewModel.acgOut.value?.aspectRatioSize(orientation)
    }

    /**
     * Gives the painter size, using the orientation unchanged, SQUARE included.
     */
    private fun getCurrentSize(): Pair<Int, Int>? {
        val config = viewModel.artworkState ?: return null
        return viewModel.acgOut.value?.aspectRatioSize(config.orientation)
    }

    /**
     * Wires the reference image flow. Camera and gallery results go to the crop screen. A crop
     * result updates the orientation and then either applies a pose result or opens the painter.
     * The painter result becomes the reference image, and the pose editor result is applied
     * directly.
     */
    private fun registerLaunchers() {
        painterLauncher =
            registerForActivityResult(AIArtworkReferenceImagePainterActivity.PainterContract()) {
                // A null result leaves the state as is, while a result without an image clears the
                // reference image below.
                if (it == null) return@registerForActivityResult
                val image = it.imageUri
                if (image != null) {
                    val localImage = LocalImage(UUID.randomUUID().toString(), image)
                    val drawAreaUri = it.drawAreaImageUri
                    val drawAreaImage =
                        if (drawAreaUri != null) LocalImage(UUID.randomUUID().toString(), drawAreaUri) else null
                    viewModel.setReferenceImages(
                        ReferenceImage(
                            image = EditorImageAsset(null, localImage),
                            drawAreaImage =
                                drawAreaImage?.let { local ->
                                    EditorImageAsset(null, local)
                                },
                        ),
                    )
                    return@registerForActivityResult
                }
                viewModel.setReferenceImages(null)
            }
        cropLauncher =
            registerForActivityResult(AIArtworkReferenceImageCropActivity.CropContract()) {
                val config = viewModel.artworkState
                // A missing result, or one carrying an error, is ignored and the orientation is
                // left unchanged.
                if (it == null || it.error != null) return@registerForActivityResult
                val orientation = it.orientation
                // Orientation is applied before the image is checked, so a crop in another
                // orientation switches the editor even when no image comes back.
                if (orientation != null && config?.orientation != orientation) {
                    viewModel.setOrientation(orientation)
                }
                val image = it.drawImageUri ?: return@registerForActivityResult
                // For POSE the cropped image goes to the pose result with loadToControlNetImg
                // false and the painter is skipped; the crop's orientation is used over the
                // current one.
                if (config?.controlType == AIControlType.POSE) {
                    viewModel.applyOpenPoseResult(
                        AIOpenPoseEditorActivity.Result(image, it.orientation ?: config.orientation, null),
                        loadToControlNetImg = false,
                    )
                    return@registerForActivityResult
                }
                // The crop's own draw area is preferred, falling back to the draw area already on
                // the reference image.
                val drawArea = it.drawAreaImageUri ?: config?.referenceImage?.drawAreaImage?.imageUri
                painterLauncher?.launch(
                    AIArtworkReferenceImagePainterActivity.Params(
                        image,
                        drawArea,
                        getCurrentSize() ?: Pair(null, null),
                        config?.controlType == AIControlType.IMG2IMG,
                    ),
                )
            }
        cameraLauncher =
            registerForActivityResult(SimpleCameraActivity.CameraResultContract()) {
                if (it == null) {
                    return@registerForActivityResult
                }
                // The captured image is dropped when no crop size is known yet.
                val cropTarget = getOrientedSize() ?: return@registerForActivityResult
                cropLauncher?.launch(
                    AIArtworkReferenceImageCropActivity.Params(
                        it,
                        null,
                        cropTarget,
                        viewModel.artworkState?.orientation,
                        true,
                    ),
                )
            }
        // GetContent returns a content Uri, or null when the user backs out.
        pickImageLauncher =
            registerForActivityResult(
                ActivityResultContracts.GetContent(),
            ) {
                if (it == null) {
                    return@registerForActivityResult
                }
                val cropTarget = getOrientedSize() ?: return@registerForActivityResult
                cropLauncher?.launch(
                    AIArtworkReferenceImageCropActivity.Params(
                        it,
                        null,
                        cropTarget,
                        viewModel.artworkState?.orientation,
                        true,
                    ),
                )
            }
        poseEditorLauncher =
            registerForActivityResult(AIOpenPoseEditorActivity.Contract()) { result ->
                if (result == null) return@registerForActivityResult
                // Unlike the crop path, this passes loadToControlNetImg as true.
                viewModel.applyOpenPoseResult(result, loadToControlNetImg = true)
            }
    }

    /**
     * Builds the input view and a transparent dialog around it; back resets the view and
     * dismisses. The caller sets its own confirm listener.
     */
    private fun createNumberDialog(
        context: Context,
        hint: String,
    ): Pair<Dialog, InputDialogView> {
        val view = InputDialogView(context)
        view.editText.hint = hint
        view.confirmButton.text = context.getString(R.string.domo_dialog_confirm_text)
        view.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
        view.cancelButton.text = context.getString(R.string.domo_back)
        val dialog = DialogHelper.createTransparentDialog(context, view)
        view.cancelButton.setOnClickListener {
            view.reset()
            dialog.dismissSafely()
        }
        return Pair(dialog, view)
    }

    /**
     * Throws when called outside the view lifecycle; it is only used right after inflation.
     */
    private fun requireBinding(): AiArtworkCommandFragmentBinding = binding!!

    /**
     * Stores the category picked in the child picker; a missing key stores null.
     */
    private fun onCategorySelected(
        requestKey: String,
        bundle: Bundle,
    ) {
        categoryId = bundle.getString("categoryId")
    }

    fun isFocused(): Boolean = hasFocus

    /**
     * Applies the watermark flag for VIP users, connects the config view to this fragment and the
     * view model, then starts loading options for the preset's model if one is waiting.
     */
    private fun initView() {
        val user = UserCenter.instance.user
        // The watermark flag is set only for VIP users; it is true while the AI artwork
        // agreement has not been accepted.
        if (user?.isVip == true) {
            viewModel.applyWatermark(!CommunityPreferences.isReadAIArtworkAgreement)
        }
        binding?.configView?.setListener(this)
        binding?.configView?.setDelegate(viewModel)
        // A null model version makes fetchArtworkOutput fall back to the activity's initial model
        // id.
        fetchArtworkOutput(presetCache?.modelVersion)
    }

    /**
     * Uploads every pending reference image, writes the upload results back into the reference
     * image, and then builds and sends the request. Building after applyUploads makes the request
     * carry the uploaded images. An upload error goes to failure with no error code.
     */
    private fun uploadReferenceImagesAndPublish(
        userToken: String,
        subdomoId: String,
        success: (post: PostTimeline) -> Unit,
        failure: (throwable: Throwable, error: DomoErrorCode?) -> Unit,
    ) {
        val ctx = context ?: return
        val config = viewModel.artworkState ?: return
        // Returns without calling success or failure when the context, the state or the image list
        // is missing. An empty list, or no uploader, is reported through failure.
        val images = config.referenceImage?.imageItems ?: return
        if (images.isEmpty()) {
            return failure(IllegalStateException("No reference images"), null)
        }
        val imageUploader = DimoCommunity.imageUploader() ?: return failure(IllegalStateException("No image uploader"), null)
        imageUploader.uploadAll(
            ctx,
            ImageType.AI_ARTWORK_REFERENCE_IMAGE,
            userToken,
            images,
            { results ->
                config.referenceImage?.applyUploads(results)
                publishArtwork(userToken, subdomoId, buildCreateRequest(config), success, failure)
            },
            { throwable ->
                failure(throwable, null)
            },
        )
    }

    /**
     * Called by the resolution picker. An orientation change with a reference image set asks
     * first; confirming clears the image and sets the orientation, but the resolution choice is
     * not applied on that path. Otherwise the orientation is set, and the resolution is applied
     * only if the server list contains it, which also turns useDefaults off. Example: the same
     * orientation with a resolution missing from the list changes nothing.
     */
    fun onResolutionSelected(
        resolutionType: AIArtworkResolution,
        orientation: AIArtworkOrientation,
    ) {
        val artworkState = viewModel.artworkState ?: return
        if (orientation != artworkState.orientation && artworkState.referenceImage != null) {
            showResetSizeDialog {
                viewModel.setReferenceImages(null)
                viewModel.setOrientation(orientation)
            }
        } else {
            viewModel.setOrientation(orientation)
            val resolutions = viewModel.acgOut.value?.resolutions ?: return
            val resolution = resolutions.firstOrNull { it.resolution == resolutionType }
            if (resolution != null) {
                viewModel.setResolution(resolution.resolution)
                viewModel.useDefaults = false
            }
        }
    }

    /**
     * Opens login on the host activity; nothing happens while detached.
     */
    private fun openLogin() {
        val a = activity ?: return
        DimoCommunity.openLogin(a)
    }

    /**
     * Opens the model picker with the current subdomo id (empty when there is none), the selected
     * model, the extra categories and the last picked category; the choice comes back as
     * selectedModel.
     */
    override fun onSaveClicked() {
        val out = viewModel.acgOut.value ?: return
        val state = viewModel.artworkState ?: return
        val curSubdomoId = postViewModel.subdomoLiveData().value?.id ?: ""
        val bottom =
            AIArtworkModelPickerBottomDialogFragment.newInstance(
                curSubdomoId,
                state.selectedModel.id,
                out.additionCategories,
                categoryId,
            )
        bottom.show(childFragmentManager, "")
    }

    /**
     * Uploads first only when a reference image exists and is not valid; with no reference image,
     * or a valid one, the request is sent directly. Returns without calling either callback when
     * there is no state.
     */
    override fun submitPost(
        userToken: String,
        subdomoId: String,
        success: (post: PostTimeline) -> Unit,
        failure: (throwable: Throwable, error: DomoErrorCode?) -> Unit,
    ) {
        val config = viewModel.artworkState ?: return
        val referenceImage = config.referenceImage
        if (referenceImage != null && !referenceImage.isValid) {
            uploadReferenceImagesAndPublish(userToken, subdomoId, success, failure)
            return
        }
        publishArtwork(userToken, subdomoId, buildCreateRequest(config), success, failure)
    }

    /**
     * Uses the state's remaining ad count as the reward type.
     */
    override fun getRewardType(): Int? = viewModel.artworkState?.remainingAdTimes

    /**
     * Shows the reward dialog with the current cost, the coins per rewarded ad and whether ads are
     * enabled. Nothing is shown when the options are not loaded or the cost is 0 or less, for
     * example a null cost read as 0.
     */
    override fun onAdStateChanged(isSupportVideo: Boolean) {
        val batchCount = viewModel.costLiveData.value ?: 0
        val out = viewModel.acgOut.value ?: return
        val pointsPerReward = out.domoCoinsCountPerRewardAD
        // Read again from acgOut, and false when the value is null.
        val isRewarded = viewModel.acgOut.value?.adEnabled ?: false
        if (batchCount <= 0) {
            return
        }
        showRewardDialog(isSupportVideo, batchCount, pointsPerReward, isRewarded)
    }

    /**
     * Returns the first failure as a Throwable holding the message, or null when every check
     * passes. It checks for a blank prompt, then the prompt's measured width against the upper
     * bound of ValidationLimits.sizeRange, then the negative prompt's width against
     * ValidationLimits.maxCharCount. Without a context it returns null, so validation passes.
     */
    override fun validateInput(): Throwable? {
        val ctx = context ?: return null
        if (title.trim().isEmpty()) {
            return Throwable(ctx.getString(R.string.domo_no_prompt_word))
        }
        // The width comes from TextLengthCalculator rather than a plain character count.
        if (TextLengthCalculator.measureTextWidth(title) > ValidationLimits.sizeRange.endInclusive) {
            return Throwable(ctx.getString(R.string.post_title_length_upper_limit_error))
        }
        val domoPrompt = viewModel.artworkState?.negPrompt
        if (domoPrompt != null &&
            TextLengthCalculator.measureTextWidth(domoPrompt) > ValidationLimits.maxCharCount.toDouble()
        ) {
            return Throwable(ctx.getString(R.string.ai_artwork_neg_prompt_domo_byte_length_upper_limit_error))
        }
        return null
    }

    /**
     * Passes the tag to the view model to insert.
     */
    override fun onTagSelected(tag: AIArtworkPostTag) {
        viewModel.insertAiTag(tag)
    }

    /**
     * Opens login on the host activity, as onGenerateClicked does for non-VIP users.
     */
    override fun onShowHelp() {
        activity?.let {
            DimoCommunity.openLogin(it)
        }
    }

    /**
     * Asks the host to publish; this only works when the host is PostEditorActivity and does
     * nothing otherwise. onBatchCountResult also ends here.
     */
    override fun onClearClicked() {
        (activity as? PostEditorActivity)?.publish()
    }

    /**
     * Opens the control picker with no current control; a missing model allows both pose and color
     * filling.
     */
    override fun onAddControlClicked() {
        val selectedModel = viewModel.artworkState?.selectedModel
        AIBuildControlPickerBottomFragment
            .newInstance(
                null,
                selectedModel?.controlPoseEnabled ?: true,
                selectedModel?.controlColorFillingEnabled ?: true,
            ).show(childFragmentManager, "")
    }

    /**
     * Opens the control picker describing the current control when both a reference image and a
     * control type exist. The image is passed as a string, taken from its local source Uri or else
     * from its remote URL.
     */
    override fun onReset() {
        val config = viewModel.artworkState ?: return
        val image = config.referenceImage
        val detailData =
            if (image == null || config.controlType == null) {
                null
            } else {
                AIBuildControlDetailData(
                    (image.image?.localImageRef?.sourceUri ?: image.image?.remoteImageRef?.url).toString(),
                    config.controlType,
                    config.orientation,
                )
            }
        AIBuildControlPickerBottomFragment
            .newInstance(
                detailData,
                config.selectedModel.controlPoseEnabled,
                config.selectedModel.controlColorFillingEnabled,
            ).show(childFragmentManager, "")
    }

    override fun onReferenceImageClicked() {
        val config = viewModel.artworkState ?: return
        if (config.referenceImage == null) {
            showCameraSheet()
        } else {
            showEditDeleteSheet()
        }
    }

    /**
     * The base's returned view is not used; the binding root is returned instead.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AiArtworkCommandFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Sets up in this order: take any pending preset, start loading, register launchers, observe
     * state, cost and prompt, listen for child results, then load the reward ad.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A pending preset suppresses the clipboard check and is removed from the cache, so it is
        // used once.
        AIArtworkPresetCache.preset?.let {
            presetCache = it
            isFirstLoad = false
            AIArtworkPresetCache.preset = null // 重置预设
        }
        // initView fetches the output with presetCache?.modelVersion, so the preset must be read above
        // before this call.
        initView()
        // Registered here, before the fragment starts, as registerForActivityResult requires.
        registerLaunchers()

        // Every state change is pushed to the config view while the view exists.
        viewModel.artworkStateLiveData.observe(viewLifecycleOwner) {
            binding?.configView?.config = it
        }
        // Each cost change notifies the host callback and shows the cost, or 0 when it is null.
        viewModel.costLiveData.observe(viewLifecycleOwner) {
            callback?.onEditorChanged(this)
            binding?.configView?.totalCoins = it ?: 0
        }
        viewModel.promptData.observe(viewLifecycleOwner) {
            // When the shown title and the new prompt differ in length, the prohibited-word marks
            // are cleared; updates of the same length keep them.
            if (binding?.configView?.title?.text?.length != it.text.length) {
                binding?.configView?.prohibitedWords = null
            }
            // Typing or pasting text that contains the params marker offers to apply those params.
            // allowSame is false here, so the offer appears even for text seen before. Once
            // params have been offered or a preset has been applied this stays quiet.
            if (!presetApplied && !hasPastedParams && paramsPattern.find(it.text) != null) {
                pasteParamsFromClipboard(false)
            }
            binding?.configView?.title = it
            title = it.text
            callback?.onEditorChanged(this)
        }
        // Results from sheets shown with childFragmentManager arrive here, and the listeners are
        // tied to the view lifecycle.
        childFragmentManager.setFragmentResultListener("selectedCategory", viewLifecycleOwner, ::onCategorySelected)
        childFragmentManager.setFragmentResultListener("RESULT_PUBLISH", viewLifecycleOwner, ::onBatchCountResult)
        childFragmentManager.setFragmentResultListener("selectedModel", viewLifecycleOwner, ::onModelSelected)
        childFragmentManager.setFragmentResultListener("result_update_view", viewLifecycleOwner, ::onResultUpdated)
        loadRewardAd()
    }

    /**
     * Applies presetCache to the view model or, when there is no preset, the visibility saved by
     * onStyleClicked. It is skipped with a log when the view is gone.
     */
    fun applyPreset() {
        if (binding == null) {
            Log.w(TAG, "_binding is null, ignore apply preset")
            return
        }
        val preset = presetCache
        if (preset == null) {
            viewModel
                .setVisibility(
                    PostVisibility.from(CommunityPreferences.aiArtworkVisibleRange),
                )
            return
        }
        viewModel.applyPreset(preset)
    }

    /**
     * Does nothing.
     */
    override fun onGenerateSettingsClicked() {
        // Placeholder removed
    }

    companion object {
        const val TAG = "AIArtworkCommand"
        /**
         * Exposes the pattern used by pasteParamsFromClipboard and the prompt observer.
         */
        val paramsPattern: Regex get() = PARAMS_PATTERN
        /**
         * Matches the params marker with an optional colon and optional whitespace, then an
         * optional line of three equals signs as group 1. Group 2 runs from a brace to the last
         * closing brace on the same line, because dot does not match a newline. Example: the
         * marker followed by {"seed":1} yields {"seed":1} as group 2.
         */
        private val PARAMS_PATTERN: Regex =
            "\\s*DomoAI Params:?[\\s\\n]*(\\s*===\\s*\\n)?(\\{.+\\})".toRegex()
    }
}
