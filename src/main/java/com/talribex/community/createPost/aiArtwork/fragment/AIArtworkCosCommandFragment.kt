/*
 * Runs the reference-image AI artwork editor inside the post editor. It loads generation options
 * from the server, keeps the editor settings in AIArtworkCosConfigViewModel, mirrors them into
 * configView, and turns them into a create request on submit. On view creation it takes any
 * one-shot preset from AIArtworkPresetCache and requests the options; once they arrive, the preset
 * is applied, or else the saved visibility preference. configView reports taps through the
 * AIArtworkCosListener callbacks, which open dialogs, sheets and the camera, gallery, crop and
 * paint activities, and each of those writes its result back into the view model. On submit, a
 * reference image whose isValid is false is uploaded first and its remote refs are patched into
 * the prebuilt request; PostTimelineCallback then reports the outcome and reacts to specific
 * server error codes.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.CommunityPreferences
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.cache.AIArtworkPresetCache
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.createPost.AIArtworkReferenceImageCropActivity
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.PostViewModel
import com.talribex.community.createPost.aiArtwork.AIArtworkReferenceImagePainterActivity
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkFastModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkRelaxModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkCosListener
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkModelPickerBottomDialogFragment
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkResolutionPickerBottomFragment
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkCosConfigViewModel
import com.talribex.community.createPost.contentEditor.collapseBlankLines
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostCreateAIArtworkCosV3
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.measureTextWidth
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialogView
import com.talribex.uikit.fragmentStorageRequest
import app.ui.binding2.DomoAiArtworkCosCommandFragmentBinding
import app.ui.binding2.DomoAiArtworkReferenceEditSheetBinding
import app.ui.binding2.DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding
import app.image.upload.LocalImage
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.Locale
import java.util.UUID
import com.talribex.community.createPost.aiArtwork.AIArtworkColorPalette
import com.talribex.community.createPost.aiArtwork.dialog.ErrorDialogs
import com.talribex.community.service.DomoResultApiCallback

/**
 * Implements AIArtworkCosListener so configView, which gets this fragment through setListener, can
 * route its taps here. getRewardType and onAdStateChanged are overrides that hook into the
 * reward-ad flow.
 */
class AIArtworkCosCommandFragment : AIArtworkAdFragment(), AIArtworkCosListener {
    /**
     * Non-null only between onCreateView and onDestroyView. Most code reads it with ?. so that a
     * late observer or network callback after the view is gone does nothing instead of crashing.
     */
    private var binding: DomoAiArtworkCosCommandFragmentBinding? = null
    private var loadingDialog: Dialog? = null
    /**
     * Cleared when a cached preset is taken in onViewCreated.
     */
    private var isFirstLaunch = true
    private var hasLoadedAvailability = false
    /**
     * When true, submitCreateRequest removes the draw-area image from the outgoing request,
     * including a request patched after an upload.
     */
    private var clearDrawArea = false
    /**
     * Preset taken from AIArtworkPresetCache. It supplies the model version for the availability
     * request and is applied once the options load.
     */
    private var cachedPreset: AIArtworkPreset? = null
    /**
     * Last category reported through the "selectedCategory" result. onDelete passes it back into
     * the model picker, which therefore reopens with that category.
     */
    private var categoryId: String? = null
    /**
     * Set to true only by the Edit action on an existing image, so that the crop result goes on to
     * the painter. Camera and gallery picks set it to false, and their crop result is stored
     * directly as the reference image.
     */
    private var pendingCrop = false
    /**
     * Scoped to the host activity, so it is shared with the post editor. The artwork view model
     * below is scoped to this fragment alone.
     */
    private val postViewModelLazy: PostViewModel by viewModels(ownerProducer = { requireActivity() })
    private val aiArtworkViewModelLazy: AIArtworkCosConfigViewModel by viewModels()
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!
    /**
     * All four launchers are null until registerActivityResultLaunchers runs in onViewCreated,
     * which is why every launch uses ?.
     */
    private var cropLauncher: ActivityResultLauncher<AIArtworkReferenceImageCropActivity.Params>? =
        null
    private var paintLauncher: ActivityResultLauncher<AIArtworkReferenceImagePainterActivity.Params>? =
        null
    private var cameraLauncher: ActivityResultLauncher<SimpleCameraActivity.PermissionMessage?>? =
        null
    private var galleryLauncher: ActivityResultLauncher<String>? = null
    /**
     * Held in a field so the requester outlives launchGalleryPicker. Each gallery tap made while
     * attached replaces it.
     */
    private var permissionsRequester: PermissionsRequester? = null

    /**
     * Current prompt text, copied from promptData. validateInput checks its width and submitPost
     * collapses its blank lines before building the request.
     */
    override var title: String = ""

    companion object {
        const val LOG_TAG = "AIArtworkCosCommand"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // super is called for its side effects only. Its returned view is ignored in favour of
        // this binding's root.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DomoAiArtworkCosCommandFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // The loading dialog is dismissed before super so that a progress window still showing is
        // not left behind once the view is destroyed.
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preset is one-shot: it is read and then cleared in the cache, so a later instance of
        // this fragment starts without it.
        val cache = AIArtworkPresetCache.preset
        if (cache != null) {
            cachedPreset = cache
            isFirstLaunch = false
            AIArtworkPresetCache.preset = null
        }

        // initView also starts loadAvailability. The launchers are registered here because
        // registerForActivityResult throws once the fragment is past CREATED.
        initView()
        registerActivityResultLaunchers()

        // Every observer uses viewLifecycleOwner, so it stops when the view is destroyed, and
        // binding is still accessed with ?.
        getAiArtworkViewModel().artworkStateLiveData.observe(viewLifecycleOwner) {
            binding?.configView?.config = it
        }

        // The empty body only gives artworkOptions an active observer for the lifetime of the
        // view.
        getAiArtworkViewModel().artworkOptions.observe(viewLifecycleOwner) { }

        // A null cost is shown as 0. The host is told about every cost change, presumably so it
        // can refresh the publish state through getTotalCoins.
        getAiArtworkViewModel().costLiveData.observe(viewLifecycleOwner) {
            callback?.onEditorChanged(this)
            binding?.configView?.totalCoins = it ?: 0
        }

        getAiArtworkViewModel().promptData.observe(viewLifecycleOwner) {
            // Clear prohibited words when the title length changed
            val currentText = binding?.configView?.title?.text
            // Example: "cat" edited to "cats" changes the length, so the highlighted prohibited
            // words are cleared. A same-length replacement such as "cat" to "dog" keeps them.
            val isSameLength = currentText != null && it.text.length == currentText.length
            if (!isSameLength) {
                binding?.configView?.prohibitedWords = null
            }
            binding?.configView?.title = it
            title = it.text
            callback?.onEditorChanged(this)
        }

        // These listeners are registered on childFragmentManager, so only results from fragments
        // shown there reach them. The model picker opened by onDelete is one such fragment.
        childFragmentManager.setFragmentResultListener(
            "RESULT_PUBLISH",
            viewLifecycleOwner,
            ::onBatchCountResult
        )
        childFragmentManager.setFragmentResultListener(
            "selectedCategory",
            viewLifecycleOwner,
            ::onCategoryResult
        )
        childFragmentManager.setFragmentResultListener(
            "selectedModel",
            viewLifecycleOwner,
            ::onModelResult
        )

        loadRewardAd()
    }

    private fun initView() {
        // The watermark is set only for VIP users, as the inverse of the stored disable
        // preference. Other users keep the view model's default.
        val user = UserCenter.instance.getUser()
        if (user?.isVip == true) {
            getAiArtworkViewModel().setWatermark(!CommunityPreferences.isAiArtworkWatermarkDisabled)
        }
        binding?.configView?.setListener(this)
        binding?.configView?.setDelegate(getAiArtworkViewModel())
        loadAvailability()
    }

    override fun getRewardType(): Int? {
        // Null until the artwork state exists.
        return getAiArtworkViewModel().artworkState?.steps
    }

    override fun onAdStateChanged(canClaimPoints: Boolean) {
        // Needs both a positive cost and loaded options that carry a per-ad reward; otherwise
        // nothing is shown. PostTimelineCallback also calls this with false on insufficient
        // balance.
        val totalCost = getAiArtworkViewModel().costLiveData.value ?: 0
        val rewardPerAd = getAiArtworkViewModel().artworkOptions.value?.domoCoinsCountPerRewardAD ?: return
        val isEnabled = getAiArtworkViewModel().artworkOptions.value?.adEnabled ?: false

        if (totalCost <= 0) return
        showRewardDialog(canClaimPoints, totalCost, rewardPerAd, isEnabled)
    }

    private fun getPostViewModel(): PostViewModel {
        return postViewModelLazy
    }

    private fun getAiArtworkViewModel(): AIArtworkCosConfigViewModel {
        return aiArtworkViewModelLazy
    }

    /**
     * Opens a decimal input dialog for the image strength (the similarity value), limited to
     * ValidationLimits.dimAlphaRange.
     */
    override fun onOpenGallery() {
        val ctx = getContext() ?: return
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        val title = ctx.getString(
            R.string.domo_ai_artwork_similarity_dialog_title,
            ValidationLimits.dimAlphaRange.start,
            ValidationLimits.dimAlphaRange.endInclusive
        )
        val hint = ctx.getString(R.string.domo_ai_artwork_similarity_dialog_hint)
        // Locale.US guarantees a '.' decimal point, which matches the accepted digits and
        // toFloatOrNull. Example: 0.5 is shown as "0.50".
        val initialText = "%.2f".format(Locale.US, artworkState.similarity)
        val valueRange = ValidationLimits.dimAlphaRange

        val (dialog, contentView) = createInputDialog(ctx, hint)
        // The DigitsKeyListener set afterwards accepts the '.' that TYPE_CLASS_NUMBER alone would
        // not.
        contentView.editText.inputType = InputType.TYPE_CLASS_NUMBER
        contentView.editText.keyListener = DigitsKeyListener.getInstance("0123456789.")
        contentView.setTitle(title)
        contentView.editText.setText(initialText)

        contentView.confirmButton.setOnClickListener {
            // Input such as "1.2." or an empty field parses to null. The error toast is shown and
            // the dialog stays open.
            val newValue = contentView.editText.text.toString().toFloatOrNull()
            if (newValue == null) {
                showMessage(
                    ctx.getString(R.string.domo_ai_artwork_dialog_num_valid_error),
                    ToastBuilder.ToastStyle.ERROR
                )
                return@setOnClickListener
            }
            // A value outside the range also leaves the dialog open. Only a valid value reaches
            // the view model and closes the dialog.
            if (newValue !in valueRange) {
                val low = "%.2f".format(valueRange.start)
                val high = "%.2f".format(valueRange.endInclusive)
                showMessage(
                    ctx.getString(
                        R.string.domo_ai_artwork_dialog_valid_num_range,
                        low,
                        high
                    ),
                    ToastBuilder.ToastStyle.ERROR
                )
                return@setOnClickListener
            }
            getAiArtworkViewModel().setImageStrength(newValue)
            dialog.dismissSafely()
        }

        dialog.showSafely()
        contentView.show()
    }

    /**
     * Opens the resolution picker with the offered resolutions, the current resolution and
     * orientation, and a flag that is true when no reference image is set. It is shown on
     * parentFragmentManager, so the result listeners registered in onViewCreated do not see it.
     */
    override fun onCloseEditor() {
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        val resolution = getAiArtworkViewModel().artworkOptions.value ?: return
        AIArtworkResolutionPickerBottomFragment.newInstance(AIArtworkResolutionPickerBottomFragment.Input(resolution.resolutions,
            artworkState.resolution,
            artworkState.orientation,
            getAiArtworkViewModel().artworkState?.referenceImage == null)).show(parentFragmentManager, "")
    }

    override fun onAction() {
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        if (artworkState.referenceImage == null) {
            // Direct picker: show simple picker sheet (Camera / Photo Library / Paint Board)
            showImageSourceSheet()
        } else {
            // Has image: show action sheet (Edit / Delete / Refresh & Upload / Cancel)
            showImageActionSheet()
        }
    }

    override fun getTotalCoins(): Int? {
        // Reading a viewModels() delegate from a detached fragment throws, so null is returned
        // until the fragment is added.
        if (isAdded) {
            return getAiArtworkViewModel().costLiveData.value
        } else {
            return null
        }
    }


    override fun onChannelChanged(channel: AIArtworkChannel) {

        // Tapping the channel that is already selected only shows that channel's detail sheet and
        // changes nothing. Channels other than FAST and RELAX are ignored in both branches.
        if (channel == getAiArtworkViewModel().artworkState?.channel) {
            when (channel) {
                AIArtworkChannel.FAST -> {
                    val fragment = AIArtworkFastModelDetailBottomFragment()
                    fragment.show(childFragmentManager, "")
                }

                AIArtworkChannel.RELAX -> {
                    val fragment = AIArtworkRelaxModelDetailBottomFragment()
                    fragment.show(childFragmentManager, "")
                }

                else -> {}
            }
        } else {
            when (channel) {
                AIArtworkChannel.FAST -> {
                    getAiArtworkViewModel().setModelType(channel)
                }

                AIArtworkChannel.RELAX -> {
                    // RELAX requires a VIP user whose level is not BASIC. Anyone else gets the
                    // RELAX detail sheet and the channel stays unchanged.
                    val user = UserCenter.instance.getUser()
                    if (user?.isVip == true && user?.vipLevel != DomoVIPLevel.BASIC) {
                        getAiArtworkViewModel().setModelType(channel)
                    } else {
                        val fragment = AIArtworkRelaxModelDetailBottomFragment()
                        fragment.show(childFragmentManager, "")
                    }
                }

                else -> {}
            }
        }

    }

    /**
     * Called with the resolution and orientation chosen in the resolution picker.
     */
    fun onResolutionSelected(
        resolutionType: AIArtworkResolution,
        orientation: AIArtworkOrientation,
    ) {
        val state = getAiArtworkViewModel().artworkState ?: return
        // A reference image is tied to an orientation, so changing orientation while one is set
        // needs confirmation. Example: PORTRAIT with an image, LANDSCAPE picked, then confirmed:
        // the image is cleared and the orientation becomes LANDSCAPE. The chosen resolution is not
        // applied on this path.
        if (orientation != state.orientation && state.referenceImage != null) {
            confirmResetDialog {
                getAiArtworkViewModel().setReferenceImages(null)
                getAiArtworkViewModel().setOrientation(orientation)
            }
            return
        }
        getAiArtworkViewModel().setOrientation(orientation)
        val avaOut = getAiArtworkViewModel().artworkOptions.value ?: return
        // The resolution is applied only if the loaded options list it. With no options, only the
        // orientation changes.
        val resolution = avaOut.resolutions?.find { resolutionOut ->
            resolutionOut.resolution == resolutionType
        }
        if (resolution != null) {
            getAiArtworkViewModel().setResolution(resolution.resolution)
        }
    }

    override fun onConfirm() {
        val ctx = getContext() ?: return
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        // The preference is written only when it differs, and applyPreset reads it to set the
        // default visibility when there is no preset.
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(
            ctx,
            artworkState.postVisibility
        ) { visibility ->
            if (CommunityPreferences.aiArtworkVisibleRange != visibility.raw) {
                CommunityPreferences.aiArtworkVisibleRange = visibility.raw
            }
            getAiArtworkViewModel().setVisibility(visibility)
        }
    }

    override fun onCancel() {
        // Opens the VIP page only for users who are not VIP. For a VIP user the call does nothing.
        if (UserCenter.instance.getUser()?.isVip != true) {
            activity?.let { DimoCommunity.openVipPage(it) }
        }
    }

    /**
     * Opens the batch-count input. The range comes from the user's VIP level, or
     * ValidationLimits.columnRange when there is no user or level.
     */
    override fun onRetry() {
        val ctx = getContext() ?: return
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        val vipLevel = UserCenter.instance.getUser()?.vipLevel
        val range = vipLevel?.batchCountRange ?: ValidationLimits.columnRange
        val title = ctx.getString(
            R.string.domo_ai_artwork_batch_count_dialog_title,
            range.start,
            range.endInclusive
        )
        val hint = ctx.getString(R.string.domo_ai_artwork_batch_count_dialog_hint)
        showNumberInputDialog(
            title = title,
            hint = hint,
            value = artworkState.batchCount.toLong(),
            valueRange = LongRange(range.start.toLong(), range.endInclusive.toLong()),
            onUpdate = { getAiArtworkViewModel().updateBatchCount(it.toInt()) },
            lengthLimit = range.endInclusive.toLong().toString().length
        )
    }

    override fun onDelete() {
        val avaOptions = getAiArtworkViewModel().artworkOptions.value ?: return
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        // An empty string is passed when no subdomo is loaded. The picker reports back through the
        // "selectedModel" and "selectedCategory" results handled below.
        val dialog = AIArtworkModelPickerBottomDialogFragment.newInstance(
            getPostViewModel().subdomoLiveData().value?.id ?: "",
            artworkState.selectedModel.id, avaOptions.additionCategories, categoryId
        )
        dialog.show(childFragmentManager, "")
    }

    /**
     * Asks the host to publish only when the host is PostEditorActivity. Otherwise the call does
     * nothing. onBatchCountResult also calls this.
     */
    override fun onDismiss() {
        (activity as? PostEditorActivity)?.publish()
    }

    override fun canPublish(): Boolean {
        // Publishing is also allowed whenever the watermark is on. The isAdded check keeps the
        // view model from being read while detached.
        return super.canPublish() || (isAdded && getAiArtworkViewModel().artworkState?.watermark == true)
    }

    override fun submitPost(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    ) {
        // Returns without invoking either callback when there is no artwork state. The request is
        // built from the current state before any upload.
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        val collapsed = collapseBlankLines(title)
        val request = PostCreateAIArtworkCosV3.normal(collapsed, artworkState)
        val referenceImage = artworkState.referenceImage

        // Only an image that reports isValid false is uploaded first. Otherwise the request built
        // by normal() is sent as it is.
        if (referenceImage != null && !referenceImage.isValid) {
            uploadReferenceImagesThenSubmit(userToken, subdomoId, request, success, failure)
        } else {
            submitCreateRequest(userToken, subdomoId, request, success, failure)
        }
    }

    override fun validateInput(): Throwable? {
        // With no context the input passes. Otherwise a reference image is required, and then the
        // title's measured width must not exceed the upper bound of ValidationLimits.sizeRange.
        val ctx = getContext() ?: return null
        if (getAiArtworkViewModel().artworkState?.referenceImage == null) {
            return Throwable(getString(R.string.post_images_can_not_empty))
        }
        if (title.measureTextWidth() > ValidationLimits.sizeRange.endInclusive) {
            return Throwable(ctx.getString(R.string.post_title_length_upper_limit_error))
        }
        return null
    }

    override fun hasUnsavedChanges(): Boolean {
        // Only a reference image counts as an unsaved change. A typed prompt alone does not.
        return if (isAdded) (getAiArtworkViewModel().artworkState?.referenceImage != null) else false
    }

    override fun onPreview() {
        val artworkState = getAiArtworkViewModel().artworkState ?: return

        // With an image already set, this does nothing.
        if (artworkState.referenceImage == null) {
            // No current image: open the direct picker
            showImageSourceSheet()
        }
    }

    override fun onReset() {
        // Opens the VIP page for every user, unlike onCancel.
        activity?.let { DimoCommunity.openVipPage(it) }
    }

    /**
     * Runs after the options arrive. A cached preset replaces the defaults. Without one, only the
     * visibility is taken from the stored preference.
     */
    private fun applyPreset() {
        if (binding != null) {
            val preset = cachedPreset
            if (preset != null) {
                getAiArtworkViewModel().applyPreset(preset)
            } else {
                getAiArtworkViewModel().setVisibility(
                    PostVisibility.from(
                        CommunityPreferences.aiArtworkVisibleRange
                    )
                )
            }
        } else {
            Log.w(LOG_TAG, "_binding is null, ignore apply preset")
        }
    }

    private fun getAspectRatioSize(): Pair<Int, Int>? {
        // Returns null until both the state and the options exist. Callers either abort or pass a
        // pair of nulls to the painter.
        val artworkState = getAiArtworkViewModel().artworkState ?: return null
        val data = getAiArtworkViewModel().artworkOptions.value ?: return null
        return data.aspectRatioSize(artworkState.orientation)
    }

    // Square references are cropped with the portrait aspect ratio
    private fun getAspectRatioSizeMapped(): Pair<Int, Int>? {
        val artworkState = getAiArtworkViewModel().artworkState ?: return null
        // Maps SQUARE to PORTRAIT and keeps the other two orientations unchanged.
        val orientation = when (artworkState.orientation) {
            AIArtworkOrientation.PORTRAIT -> AIArtworkOrientation.PORTRAIT
            AIArtworkOrientation.LANDSCAPE -> AIArtworkOrientation.LANDSCAPE
            AIArtworkOrientation.SQUARE -> AIArtworkOrientation.PORTRAIT
        }
        val data = getAiArtworkViewModel().artworkOptions.value ?: return null
        return data.aspectRatioSize(orientation)
    }

    // ──────────────────── Action Sheets & Dialogs ─────────────────

    private fun registerActivityResultLaunchers() {
        paintLauncher =
            registerForActivityResult(AIArtworkReferenceImagePainterActivity.PainterContract()) { result ->
                if (result == null) return@registerForActivityResult
                val imageUri = result.imageUri
                if (imageUri != null) {
                    // Each returned URI is wrapped in a LocalImage with a fresh random UUID.
                    val localImage = LocalImage(UUID.randomUUID().toString(), imageUri)
                    val drawAreaLocalImage =
                        result.drawAreaImageUri?.let { LocalImage(UUID.randomUUID().toString(), it) }
                    getAiArtworkViewModel().setReferenceImages(ReferenceImage(
                        EditorImageAsset(null, localImage),
                        drawAreaLocalImage?.let { EditorImageAsset(null, it) }))
                } else {
                    getAiArtworkViewModel().setReferenceImages(null)
                }
            }

        cropLauncher =
            registerForActivityResult(AIArtworkReferenceImageCropActivity.CropContract()) { result ->
                val artworkState = getAiArtworkViewModel().artworkState ?: return@registerForActivityResult
                result ?: return@registerForActivityResult
                if (result.error != null) return@registerForActivityResult
                val newOrientation = result.orientation
                // The orientation chosen in the crop screen is applied first, so
                // getAspectRatioSize below already reflects it when the painter is launched.
                if (newOrientation != null && artworkState.orientation != newOrientation) {
                    getAiArtworkViewModel().setOrientation(newOrientation)
                }
                val drawImage = result.drawImageUri
                if (drawImage != null) {
                    if (pendingCrop) {
                        // The draw area from the crop result takes precedence. Without one, the
                        // existing image's draw area is kept for the painter.
                        val existingDrawAreaUri = result.drawAreaImageUri ?: artworkState.referenceImage?.drawAreaImage?.imageUri
                        paintLauncher?.launch(
                            AIArtworkReferenceImagePainterActivity.Params(
                                imageUri = drawImage,
                                drawAreaImageUri = existingDrawAreaUri,
                                aspectRatioSize = getAspectRatioSize() ?: Pair(null, null),
                                isDrawAreaEnabled = true
                            )
                        )
                    } else {
                        // On a plain camera or gallery pick, the cropped image becomes the
                        // reference image with no draw area.
                        getAiArtworkViewModel().setReferenceImages(ReferenceImage(
                            EditorImageAsset(null, LocalImage(UUID.randomUUID().toString(), drawImage)), null))
                    }
                }
            }

        cameraLauncher = registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { path ->
            path ?: return@registerForActivityResult
            val ratio = getAspectRatioSizeMapped() ?: return@registerForActivityResult
            // Clearing the flag makes the crop result become the reference image directly instead
            // of opening the painter.
            pendingCrop = false
            cropLauncher?.launch(
                AIArtworkReferenceImageCropActivity.Params(
                    uri = path,
                    drawAreaImageUri = null,
                    aspectRatioSize = ratio,
                    orientation = getAiArtworkViewModel().artworkState?.orientation,
                    changeOrientationVisible = true
                )
            )
        }

        galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri ?: return@registerForActivityResult
            val ratio = getAspectRatioSizeMapped() ?: return@registerForActivityResult
            pendingCrop = false
            cropLauncher?.launch(
                AIArtworkReferenceImageCropActivity.Params(
                    uri = uri,
                    drawAreaImageUri = null,
                    aspectRatioSize = ratio,
                    orientation = getAiArtworkViewModel().artworkState?.orientation,
                    changeOrientationVisible = true
                )
            )
        }
    }

    private fun showImageActionSheet() {
        val ctx = context ?: return
        // The state is captured when the sheet opens, so Edit works on the image present at that
        // moment.
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        val dialog = BottomSheetDialog(ctx)
        val sheetBinding = DomoAiArtworkReferenceEditSheetBinding.inflate(layoutInflater, null, false)
        sheetBinding.editButton.setDebouncedClickListener {
            val ratio = getAspectRatioSizeMapped()
            if (ratio == null) return@setDebouncedClickListener
            val imagePath = artworkState.referenceImage?.image?.imageUri
            val drawAreaImagePath = artworkState.referenceImage?.drawAreaImage?.imageUri
            // With an image and a crop launcher, Edit goes crop, then painter (pendingCrop is
            // true), then view model.
            if (imagePath != null) {
                pendingCrop = true
                val launcher = cropLauncher
                if (launcher != null) {
                    launcher.launch(
                        AIArtworkReferenceImageCropActivity.Params(
                            uri = imagePath,
                            drawAreaImageUri = drawAreaImagePath,
                            aspectRatioSize = ratio,
                            orientation = getAiArtworkViewModel().artworkState?.orientation,
                            changeOrientationVisible = true
                        )
                    )
                    dialog.dismissSafely()
                    return@setDebouncedClickListener
                }
            }
            // Reached when there is no image path or no crop launcher: the painter opens directly.
            paintLauncher?.launch(
                AIArtworkReferenceImagePainterActivity.Params(
                    imageUri = imagePath,
                    drawAreaImageUri = artworkState.referenceImage?.drawAreaImage?.imageUri,
                    aspectRatioSize = ratio,
                    isDrawAreaEnabled = true
                )
            )
            dialog.dismissSafely()
        }
        sheetBinding.deleteButton.setDebouncedClickListener {
            getAiArtworkViewModel().setReferenceImages(null)
            dialog.dismissSafely()
        }
        sheetBinding.refreshUploadButton.setDebouncedClickListener {
            // isDrawArea true makes the paint-board option on the next sheet open the painter with
            // the draw area enabled.
            showImageSourceSheet(true)
            dialog.dismissSafely()
        }
        sheetBinding.cancelButton.setDebouncedClickListener { dialog.dismissSafely() }
        dialog.setContentView(sheetBinding.root)
        try {
            (sheetBinding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog.showSafely()
    }

    /**
     * isDrawArea affects only the paint-board option. Camera and gallery always go through the
     * crop screen.
     */
    private fun showImageSourceSheet(isDrawArea: Boolean = false) {
        val ctx = context ?: return
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        val dialog = BottomSheetDialog(ctx)
        val sheetBinding =
            DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding.inflate(layoutInflater, null, false)
        sheetBinding.cameraButton.setDebouncedClickListener {
            cameraLauncher?.launch(
                SimpleCameraActivity.PermissionMessage(
                    cameraPermissionMessage = getString(R.string.domo_permission_usage_capture_post_image),
                    photoLibraryPermissionMessage = getString(R.string.domo_permission_usage_pick_post_image)
                )
            )
            dialog.dismissSafely()
        }
        sheetBinding.photoLibraryButton.setDebouncedClickListener {
            launchGalleryPicker()
            dialog.dismissSafely()
        }
        sheetBinding.paintBoardButton.setDebouncedClickListener {
            // Opens on the current image when there is one. It never carries an existing draw
            // area, and the aspect ratio falls back to nulls when the options are missing.
            paintLauncher?.launch(
                AIArtworkReferenceImagePainterActivity.Params(
                    imageUri = artworkState.referenceImage?.image?.imageUri,
                    drawAreaImageUri = null,
                    aspectRatioSize = getAspectRatioSize() ?: Pair(null, null),
                    isDrawAreaEnabled = isDrawArea
                )
            )
            dialog.dismissSafely()
        }
        sheetBinding.cancelButton.setDebouncedClickListener { dialog.dismissSafely() }
        dialog.setContentView(sheetBinding.root)
        try {
            (sheetBinding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog.showSafely()
    }

    private fun launchGalleryPicker() {
        if (activity != null) {
            val usage = getString(R.string.domo_permission_usage_pick_post_image)
            val mediaImages = DimoCommunity.shouldRequestMediaImages()
            permissionsRequester = fragmentStorageRequest(
                usage,
                {},
                {},
                { galleryLauncher?.launch("image/*") },
            )
        }
        permissionsRequester?.launch()
    }

    /**
     * onDelete runs only from the positive button. Cancel just closes the dialog.
     */
    private fun confirmResetDialog(onDelete: () -> Unit) {
        val ctx = context ?: return
        val dialog = DialogStyleFactory.createBuilder(ctx)
            .setTitle(R.string.reference_image_size_change_tips_dialog_title)
            .setMessage(R.string.reference_image_size_change_tips_dialog_message)
            .setPositiveButton(R.string.domo_reset_and_change) { _, _ -> onDelete() }
            .setNegativeButton(R.string.domo_cancel) { _, _ -> }
            .create()
        // AlertDialog creates its buttons only when shown, so getButton returns null before this
        // listener runs.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setTextColor(ContextCompat.getColor(ctx, R.color.domo_red_dot))
                setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
                setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
            }
        }
        dialog.showSafely()
    }

    /**
     * Cancel dismisses both the content view and the dialog. Each caller attaches its own confirm
     * handling.
     */
    private fun createInputDialog(
        context: Context,
        hint: String,
    ): Pair<Dialog, InputDialogView> {
        val contentView = InputDialogView(context).apply {
            editText.hint = hint
            confirmButton.text = context.getString(R.string.domo_dialog_confirm_text)
            confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
            cancelButton.text = context.getString(R.string.domo_back)
        }
        val dialog = DialogHelper.createTransparentDialog(context, contentView)
        contentView.cancelButton.setOnClickListener {
            contentView.dismiss()
            dialog.dismissSafely()
        }
        return Pair(dialog, contentView)
    }

    /**
     * Integer input only: the key listener allows no sign or decimal point. A null value starts
     * the field empty.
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
        val (dialog, contentView) = createInputDialog(ctx, hint)
        contentView.editText.inputType = InputType.TYPE_CLASS_NUMBER
        contentView.editText.keyListener = DigitsKeyListener.getInstance("0123456789")
        if (lengthLimit != null) contentView.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(lengthLimit))
        contentView.setTitle(title)
        contentView.editText.setText(value?.toString() ?: "")

        contentView.confirmButton.setOnClickListener {
            // An empty field, or digits beyond the Long range, parse to null. Example: with range
            // 1..4, "0" parses but fails the range check, and the dialog stays open.
            val newValue = contentView.editText.text.toString().toLongOrNull()
            if (newValue == null) {
                showMessage(
                    ctx.getString(R.string.domo_ai_artwork_dialog_num_valid_error),
                    ToastBuilder.ToastStyle.ERROR
                )
                return@setOnClickListener
            }
            // A null range skips the bounds check entirely.
            if (valueRange != null && newValue !in valueRange) {
                showMessage(
                    ctx.getString(
                        R.string.domo_ai_artwork_dialog_valid_num_range,
                        valueRange.start.toString(),
                        valueRange.endInclusive.toString()
                    ),
                    ToastBuilder.ToastStyle.ERROR
                )
                return@setOnClickListener
            }
            onUpdate(newValue)
            dialog.dismissSafely()
        }

        dialog.showSafely()
        contentView.show()
    }

    // ──────────────────── Availability ──────────────────────────

    private fun loadAvailability() {
        val ctx = context ?: return
        loadingDialog = DomoLoadingView.show(ctx)
        loadingDialog?.showSafely()
        val service = DomoServiceProvider.domoService()

        // The preset's model version wins. Otherwise initAIModelIdData is used, with 0 treated as
        // no model and sent as null.
        service.getCosInfoV3(cachedPreset?.modelVersion ?: getPostViewModel().initAIModelIdData.value?.takeIf { it != 0 })
            .enqueue(object : DomoBaseApiCallback<DomoResult<PostAIArtworkAvaOut>>() {
                // A failure shows the retry-or-exit dialog, so the editor never stays open without
                // options.
                override fun onError(e: Throwable) {
                    loadingDialog?.dismissSafely()
                    showLoadError()
                }

                override fun onSuccess(body: DomoResult<PostAIArtworkAvaOut>) {
                    loadingDialog?.dismissSafely()
                    // The options are set before applyPreset because applying a preset depends on
                    // them.
                    getAiArtworkViewModel().setArtworkOptions(body.data)
                    applyPreset()
                }
            })
    }

    /**
     * The dialog cannot be cancelled, so the user must either retry the load or finish the
     * activity.
     */
    private fun showLoadError() {
        val ctx = context ?: return
        val dialog = DialogStyleFactory.createBuilder(ctx)
            .setTitle(getString(R.string.domo_network_error))
            .setMessage(getString(R.string.domo_please_try_again))
            .setPositiveButton(getString(R.string.domo_common_retry)) { _, _ -> loadAvailability() }
            .setNegativeButton(getString(R.string.domo_exit_edit)) { _, _ -> activity?.finish() }
            .setCancelable(false)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setTextColor(ContextCompat.getColor(ctx, R.color.domo_static_green))
                setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
                setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
            }
        }
        dialog.showSafely()
    }

    private fun submitCreateRequest(
        userToken: String,
        subdomoId: String,
        request: PostCreateAIArtworkCosV3,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit
    ) {
        // This runs after any upload patch, so the draw area is removed even from uploaded images.
        if (clearDrawArea) {
            request.drawAreaImage = null
        }
        val call = DomoServiceProvider.domoService(userToken).createAiArtworkCosV3(request)
        call.enqueue(
            PostTimelineCallback(success, userToken, failure, this, *PostCreateAIArtworkErrorCodeV2.values())
        )
    }

    /**
     * This returns without calling either callback when there is no context, state or image. An
     * empty image list, or no uploader, is reported through failure.
     */
    private fun uploadReferenceImagesThenSubmit(
        userToken: String,
        subdomoId: String,
        createRequest: PostCreateAIArtworkCosV3,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
    ) {
        val ctx = context ?: return
        val artworkState = getAiArtworkViewModel().artworkState ?: return
        val referenceImage = artworkState.referenceImage ?: return
        // imageItems decides what is uploaded, and an empty list is reported through failure.
        val images = referenceImage.imageItems
        if (images.isEmpty()) return failure(IllegalStateException("No reference images"), null)
        val manager = DimoCommunity.getImageUploader() ?: return failure(IllegalStateException("No image uploader"), null)
        manager.uploadAll(
            ctx,
            ImageType.AI_ARTWORK_REFERENCE_IMAGE,
            userToken,
            images,
            { results ->
                // The request was built before the upload; it is sent with the uploaded images.
                referenceImage.applyUploads(results)
                createRequest.image = referenceImage.image.remoteImageRef
                createRequest.drawAreaImage = referenceImage.drawAreaImage?.remoteImageRef
                submitCreateRequest(userToken, subdomoId, createRequest, success, failure)
            },
            { e -> failure(e, null) })
    }

    private fun openVipPage() {
        val activity = activity ?: return
        DimoCommunity.openVipPage(activity)
    }

    // ──────────── FragmentResult handlers ────────────────────────

    private fun onBatchCountResult(key: String, bundle: Bundle) {
        // A missing key reads as 0. Any count below 1 is ignored; a valid count is stored and then
        // publishing starts through onDismiss.
        val batchCount = bundle.getInt("BATCH_COUNT", 0)
        if (batchCount < 1) return
        getAiArtworkViewModel().updateBatchCount(batchCount)
        onDismiss()
    }

    private fun onCategoryResult(key: String, bundle: Bundle) {
        // Set to null when the bundle has no "categoryId".
        categoryId = bundle.getString("categoryId")
    }

    private fun onModelResult(key: String, bundle: Bundle) {
        // API 33 and later use the typed getParcelable. Older versions use the deprecated form
        // with a safe cast. A missing or wrong-typed model is ignored.
        val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(
                "model",
                AIArtworkModelData::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("model") as? AIArtworkModelData
        }
        if (model != null) {
            getAiArtworkViewModel().setModel(model)
        }
    }

    /**
     * Keeps a strong reference to the fragment for the whole network call. Every error first goes
     * to onFailureCallback, and the UI reaction for the specific code follows.
     */
    class PostTimelineCallback(
        private val onSuccessCallback: (PostTimeline) -> Unit,
        private val uid: String,
        private val onFailureCallback: (Throwable, DomoErrorCode?) -> Unit,
        private val fragment: AIArtworkCosCommandFragment,
        vararg errorCodes: PostCreateAIArtworkErrorCodeV2
    ) : DomoResultApiCallback<PostTimeline, PostCreateAIArtworkErrorCodeV2>(arrayOf(*errorCodes)) {

        override fun onError(
            t: Throwable,
            errorCode: PostCreateAIArtworkErrorCodeV2?,
            errorBody: Map<String, *>?,
            httpErrorCode: Int?
        ) {
            onFailureCallback.invoke(t, errorCode)
            when (errorCode) {
                PostCreateAIArtworkErrorCodeV2.DOMO_COINS_INSUFFICIENT_BALANCE -> {
                    // Insufficient coins show the reward-ad dialog with claiming off, and no error
                    // toast is shown.
                    fragment.onAdStateChanged(false)
                    return
                }
                PostCreateAIArtworkErrorCodeV2.QUEUED_TASKS_EXCEEDED -> {
                    // Both counts must be present to show the queue limit dialog
                    val currentQueuedTasks = errorBody?.get("current_queued_tasks") as? Double ?: return
                    val queuedCount = currentQueuedTasks.toInt()
                    val maxNewTasks = errorBody?.get("max_new_tasks_can_be_added") as? Double ?: return
                    ErrorDialogs.newInstance(queuedCount, maxNewTasks.toInt())
                        .show(fragment.childFragmentManager, "")
                    return
                }
                PostCreateAIArtworkErrorCodeV2.VIP_REQUIRED -> {
                    val context = fragment.context
                    // If handleVipError takes care of the error, nothing more happens. Otherwise
                    // control falls through to the toast.
                    if (context != null && AIArtworkColorPalette.handleVipError(context, errorBody)) {
                        return
                    }
                }
                PostCreateAIArtworkErrorCodeV2.CONTENT_NON_COMPLIANCE -> {
                    @Suppress("UNCHECKED_CAST")
                    val words = errorBody?.get("words") as? ArrayList<String> ?: return
                    fragment.binding?.configView?.prohibitedWords = words
                }
                else -> {}
            }
            fragment.context?.let {
                // Uses the code's localized description when there is a code, and the generic
                // create_failure text otherwise.
                val message = errorCode?.localizedDescription(it)
                    ?: it.getString(com.talribex.community.R.string.create_failure)
                fragment.showMessage(message, ToastBuilder.ToastStyle.ERROR)
            }
        }

        override fun onSuccess(body: DomoResult<PostTimeline>) {
            onSuccessCallback.invoke(body.data)
            // Refreshes the profile with the value passed as uid, which submitCreateRequest fills
            // from userToken. Both result lambdas are empty.
            UserCenter.getInstance().fetchProfile(uid, {}, {})
        }
    }
}
