/*
 * Hosts the hairstylist AI-artwork editor. A ComposeView renders AIArtworkHairstylistEditorView
 * from Compose state fields that onViewCreated copies from the view model's LiveData, and the
 * overridden editor callbacks open pickers, dialogs, the VIP page or the host's publish. When the
 * view is created, the fragment takes any preset left in AIArtworkPresetCache and then requests
 * the hairstylist info; on success that info is stored in the view model and the preset, or else
 * the saved visibility, is applied on top. A reference image comes straight from the face camera,
 * or goes from the gallery or photo picker through the crop activity, and is stored in the view
 * model as a local asset. Publishing first checks that a reference image exists and that the title
 * width fits, then either uploads the reference images or sends the create request directly.
 */
package com.talribex.community.createPost.aiArtwork.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.net.Uri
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.camera.CaptureSource
import com.talribex.community.CommunityPreferences
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.cache.AIArtworkPresetCache
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.common.DomoFaceRecognizeCameraActivity
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.PostViewModel
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.DomoAIArtworkAvatarCropActivity
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkFastModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkRelaxModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkHairstylistEditorView
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkStyleListener
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkModelPickerBottomDialogFragment
import com.talribex.community.createPost.aiArtwork.tips.AIArtworkCameraGuideActivity
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkCosGenderViewModel
import com.talribex.community.createPost.contentEditor.collapseBlankLines
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.service.model.HairstylistGender
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostCreateAIArtworkHairstylist
import com.talribex.community.service.model.PostCreateAIArtworkErrorCodeV2
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.TextLengthCalculator
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialog
import com.talribex.uikit.fragmentStorageRequest
import app.image.upload.LocalImage
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import app.ui.binding2.DomoAiArtworkReferenceEditSheetBinding
import app.ui.binding2.DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding
import java.util.UUID

class AIArtworkHairstylistCommandFragment : AIArtworkAdFragment(),
    AIArtworkStyleListener {

    /**
     * Compose state set by the costLiveData observer in onViewCreated, with null stored as 0; the
     * editor receives it as coinBalance.
     */
    var batchCount by mutableStateOf(0)

    /**
     * Every launcher stays null until registerResultLaunchers runs in onViewCreated, so the
     * `?.launch` calls do nothing before then. This one takes a picked, captured or existing image
     * Uri, and its result replaces the reference image.
     */
    internal var avatarCropLauncher: ActivityResultLauncher<Uri>? = null
    private var faceCameraLauncher: ActivityResultLauncher<Unit>? = null
    private var permissionsRequester: PermissionsRequester? = null
    private var photoPickerLauncher: ActivityResultLauncher<String>? = null
    private var cameraGuideLauncher: ActivityResultLauncher<Unit>? = null

    /**
     * Scoped to the host activity, so it is shared with the editor screen; aiArtworkViewModel
     * below is scoped to this fragment alone.
     */
    private val postViewModel: PostViewModel by viewModels(ownerProducer = { requireActivity() })
    private val aiArtworkViewModel: AIArtworkCosGenderViewModel by viewModels()

    /**
     * Set from AIArtworkPresetCache in onViewCreated. generateAvatar reads its modelVersion as the
     * template id and submitArtwork applies it once the info has loaded.
     */
    private var cachedDraft: AIArtworkPreset? = null
    private var loadingDialog: Dialog? = null
    /**
     * Becomes false only when a preset was taken from the cache.
     */
    private var isNewDraft: Boolean = true

    /**
     * Read by validateInput for the width check and collapsed in submitPost; this file gives it no
     * value other than the empty initial one.
     */
    override var title: String = ""

    /**
     * Filled by the "selectedCategory" fragment result and passed back to the model picker in
     * onDelete, so the picker can reopen on the last category.
     */
    private var categoryId: String? = null
    /**
     * These three fields copy the gender, enabled and artwork-state LiveData, so a change in the
     * view model recomposes the editor.
     */
    private var hairstylistGender by mutableStateOf(HairstylistGender.FEMALE)
    private var watermarkEnabled by mutableStateOf(false)
    private var selectedArtwork by mutableStateOf<AIArtworkAcgConfig?>(null)

    /**
     * A missing artwork state counts as no change here, because `== true` is false for null.
     */
    override fun hasUnsavedChanges(): Boolean {
        return super.hasUnsavedChanges() || aiArtworkViewModel.artworkState?.hasInputImageOrPrompt() == true
    }

    /**
     * Returns false while the fragment is detached; otherwise a reference image is the only
     * requirement.
     */
    override fun canPublish(): Boolean {
        if (!isAdded) return false
        return aiArtworkViewModel.artworkState?.referenceImage != null
    }

    /**
     * Opens the visibility picker at the current visibility. The preference is written only when
     * the choice differs from it, and the view model is always updated. submitArtwork restores
     * this stored value when no preset exists.
     */
    override fun onConfirm() {
        val ctx = context ?: return
        val artworkState = aiArtworkViewModel.artworkState ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(
            ctx,
            artworkState.postVisibility
        ) { visibility ->
            if (CommunityPreferences.aiArtworkVisibleRange != visibility.raw) {
                CommunityPreferences.aiArtworkVisibleRange = visibility.raw
            }
            aiArtworkViewModel.setVisibility(visibility)
        }
    }

    override fun onCancel() {
        // `!= true` also covers a logged-out user (null), so guests are sent to the VIP page as
        // well.
        if (UserCenter.instance.user?.isVip != true) {
            activity?.let { DimoCommunity.openVipPage(it) }
        }
    }

    /**
     * Hands publishing to the host. Nothing happens if the activity is not a PostEditorActivity.
     */
    override fun onReset() {
        (activity as? PostEditorActivity)?.publish()
    }

    /**
     * Asks for a batch count. The range comes from the user's VIP level, or from
     * ValidationLimits.columnRange when there is no user or level, and the title shows both
     * bounds. The input length is capped at the number of digits in the upper bound, so an upper
     * bound of 10 allows two digits. A value such as 50 can still be typed and is then rejected by
     * the range check in showNumberInputDialog.
     */
    override fun onRetry() {
        val context = context ?: return
        val artworkState = aiArtworkViewModel.artworkState ?: return
        val batchCountRange = UserCenter.instance.user?.vipLevel?.batchCountRange
            ?: ValidationLimits.columnRange
        val title = context.getString(
            R.string.domo_ai_artwork_hairstylist_batch_count_dialog_title,
            batchCountRange.start,
            batchCountRange.endInclusive
        )
        val hint = context.getString(R.string.domo_ai_artwork_hairstylist_batch_count_dialog_hint)
        val initValue = artworkState.batchCount.toLong()
        showNumberInputDialog(
            title,
            hint,
            initValue,
            batchCountRange.start.toLong()..batchCountRange.endInclusive.toLong(),
            onUpdate = { value ->
                aiArtworkViewModel.updateBatchCount(value.toInt())
            },
            batchCountRange.endInclusive.toLong().toString().length
        )
    }

    /**
     * Opens the model picker and does nothing until both the hairstylist info (avaOut) and the
     * artwork state exist. A missing subdomo id is sent as an empty string. The "selectedModel"
     * and "selectedCategory" results on childFragmentManager are handled in onViewCreated.
     */
    override fun onDelete() {
        val avaOut = aiArtworkViewModel.avaOut.value ?: return
        val artworkState = aiArtworkViewModel.artworkState ?: return
        AIArtworkModelPickerBottomDialogFragment.newInstance(
            postViewModel.subdomoLiveData().value?.id ?: "",
            artworkState.selectedModel.id,
            avaOut.additionCategories,
            categoryId
        ).show(childFragmentManager, "")
    }

    override fun onDismiss() {
        // Opens the VIP page without checking VIP status, unlike onCancel.
        activity?.let { DimoCommunity.openVipPage(it) }
    }

    /**
     * Returns null, meaning no error, while detached. The reference image is checked before the
     * title, so a post that has no image and a title that is too long reports only the missing
     * image.
     */
    override fun validateInput(): Throwable? {
        val context = context ?: return null
        if (aiArtworkViewModel.artworkState?.referenceImage == null) {
            return Throwable(getString(R.string.post_images_can_not_empty))
        }
        if (TextLengthCalculator.measureTextWidth(title) > ValidationLimits.sizeRange.endInclusive) {
            return Throwable(context.getString(R.string.post_title_length_upper_limit_error))
        }
        return null
    }

    /**
     * When there is no artwork state this returns without calling success or failure. Missing
     * flags fall back to false and FEMALE. Upload-first is taken only when isValid is exactly
     * false; a null reference image or a valid one goes straight to the create request.
     */
    override fun submitPost(
        userToken: String,
        subdomoId: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit
    ) {
        val artworkState = aiArtworkViewModel.artworkState ?: return
        val command = PostCreateAIArtworkHairstylist.postCreate(
            title.collapseBlankLines(),
            aiArtworkViewModel.enabled.value ?: false,
            aiArtworkViewModel.gender.value ?: HairstylistGender.FEMALE,
            artworkState
        )
        if (artworkState.referenceImage?.isValid == false) {
            generateWithReferences(userToken, success, failure, command)
        } else {
            requestHairstylistGeneration(userToken, command, success, failure)
        }
    }

    // Uploads the local reference images first, then creates the post.
    private fun generateWithReferences(
        userToken: String,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit,
        command: PostCreateAIArtworkHairstylist
    ) {
        val context = context ?: return
        // If the reference image or its imageItems is null, this returns without calling either
        // callback.
        val artworkState = aiArtworkViewModel.artworkState ?: return
        // With no draw-area images, or no uploader, failure is called before uploading.
        val assets = artworkState.referenceImage?.imageItems ?: return
        // An empty list reports failure with a null error code and uploads nothing.
        if (assets.isEmpty()) return failure(IllegalStateException("No reference images"), null)

        (DimoCommunity.imageUploader ?: return failure(IllegalStateException("No image uploader"), null)).uploadAll(
            context,
            ImageType.AI_ARTWORK_REFERENCE_IMAGE,
            userToken,
            assets,
            { results ->
                // The create request is sent only after every reference upload succeeds, with the
                // uploaded image. An upload failure is reported with a null error code, and no
                // post is created.
                artworkState.referenceImage?.applyUploads(results)
                command.image = artworkState.referenceImage?.image?.remoteImageRef
                requestHairstylistGeneration(userToken, command, success, failure)
            },
            { throwable ->
                failure(throwable, null)
            }
        )
    }

    private fun requestHairstylistGeneration(
        userToken: String,
        command: PostCreateAIArtworkHairstylist,
        success: (PostTimeline) -> Unit,
        failure: (Throwable, DomoErrorCode?) -> Unit
    ) {
        // Sends the create call with the user token. The callback gets both callbacks, the token,
        // this fragment and every PostCreateAIArtworkErrorCodeV2 value, spread as varargs.
        DomoServiceProvider.domoService(userToken)
            .createHairstylist(command)
            .enqueue(HairstylistPostCreateCallback(success, userToken, failure, this, *PostCreateAIArtworkErrorCodeV2.values()))
    }

    /**
     * The cost is taken as 0 when the LiveData holds null. No dialog appears if the hairstylist
     * info has not loaded or the cost is 0 or less. adEnabled is true only when avaOut explicitly
     * reports true.
     */
    override fun onAdStateChanged(isDismiss: Boolean) {
        val adAmount = aiArtworkViewModel.costLiveData.value ?: 0
        val avaOut = aiArtworkViewModel.avaOut.value ?: return
        val coinsPerAd = avaOut.domoCoinsCountPerRewardAD
        val adEnabled = aiArtworkViewModel.avaOut.value?.adEnabled == true
        if (adAmount <= 0) return
        showRewardDialog(isDismiss, adAmount, coinsPerAd, adEnabled)
    }

    /**
     * Returns the remaining ad count, or null before the artwork state exists.
     */
    override fun getRewardType(): Int? {
        val artworkState = aiArtworkViewModel.artworkState
        return artworkState?.remainingAdTimes
    }

    /**
     * On the first run the guide is launched and marked as read before its result arrives. A ready
     * result calls onAction again, which then skips the guide. After that, a missing reference
     * image opens the source sheet and an existing one opens the edit sheet. Without an artwork
     * state nothing happens and the guide flag stays unset.
     */
    override fun onAction() {
        val artworkState = aiArtworkViewModel.artworkState ?: return
        if (!CommunityPreferences.didReadAiArtworkHairstylistCameraGuide) {
            cameraGuideLauncher?.launch(Unit)
            CommunityPreferences.didReadAiArtworkHairstylistCameraGuide = true
            return
        }
        if (artworkState.referenceImage == null) {
            showAvatarSourceSheetDialog()
        } else {
            showArtworkOptionsSheet()
        }
    }

    /**
     * Tapping the channel already selected shows its detail sheet instead of switching. Switching
     * to FAST always applies. RELAX applies only for a VIP user whose level is not BASIC; everyone
     * else, including logged-out users, sees the Relax detail sheet. Other channels are ignored.
     */
    override fun onChannelChanged(channel: AIArtworkChannel) {
        val cachedChannel = aiArtworkViewModel.artworkState?.channel
        if (channel == cachedChannel) {
            when (channel) {
                AIArtworkChannel.FAST -> {
                    AIArtworkFastModelDetailBottomFragment().show(childFragmentManager, "")
                }

                AIArtworkChannel.RELAX -> {
                    AIArtworkRelaxModelDetailBottomFragment().show(childFragmentManager, "")
                }

                else -> {}
            }
        } else {
            when (channel) {

                AIArtworkChannel.FAST -> {
                    aiArtworkViewModel.setModelType(channel)
                }

                AIArtworkChannel.RELAX -> {
                    val user = UserCenter.instance.user
                    if (!(user != null && user.isVip) || UserCenter.instance.user?.vipLevel == DomoVIPLevel.BASIC) {
                        AIArtworkRelaxModelDetailBottomFragment().show(childFragmentManager, "")
                    } else {
                        aiArtworkViewModel.setModelType(channel)
                    }
                }

                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The composition reads the mutableState fields, so any update from the observers redraws
        // the editor without rebuilding the view.
        return ComposeView(requireContext()).apply {
            setContent {
                AIArtworkHairstylistEditorView(
                    selectedArtwork,
                    this@AIArtworkHairstylistCommandFragment,
                    aiArtworkViewModel,
                    coinBalance = batchCount,
                    gender = hairstylistGender,
                    hasGlasses = watermarkEnabled
                )
            }
        }
    }

    override fun onDestroyView() {
        // Dismisses the loading dialog and drops the reference so the dialog does not outlive the
        // view.
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
    }

    /**
     * Runs after the hairstylist info has loaded. With no preset it restores the visibility saved
     * by onConfirm; otherwise the preset's values are applied through the view model.
     */
    private fun submitArtwork() {
        val preset = cachedDraft
        if (preset == null) {
            val visibility = PostVisibility.from(CommunityPreferences.aiArtworkVisibleRange)
            aiArtworkViewModel.setVisibility(visibility)
            return
        }
        aiArtworkViewModel.applyPreset(preset)
    }

    /**
     * Shows a loading dialog and requests the hairstylist info. An error shows a dialog that
     * cannot be cancelled: retry calls this method again, which replaces loadingDialog, and exit
     * finishes the activity.
     */
    private fun generateAvatar() {
        val ctx = context ?: return
        val dialog = DomoLoadingView.createDialog(ctx)
        loadingDialog = dialog
        dialog?.showSafely()

        // The preset's modelVersion wins. Otherwise the activity's initial model id is used, with
        // 0 treated as none; for example, no preset and an initial id of 0 send a null templateId.
        val templateId = cachedDraft?.modelVersion ?: postViewModel.initAIModelIdData.value?.takeIf { it != 0 }

        DomoServiceProvider.domoService()
            .getHairstylistInfo(templateId)
            .enqueue(object : DomoBaseApiCallback<DomoResult<PostAIArtworkAvaOut>>() {
                override fun onError(throwable: Throwable) {
                    loadingDialog?.dismissSafely()

                    context?.let { ctx ->
                        DialogStyleFactory.createBuilder(ctx)
                            .setTitle(getString(R.string.domo_network_error))
                            .setMessage(getString(R.string.domo_please_try_again))
                            .setPositiveButton(getString(R.string.domo_common_retry)) { _, _ ->
                                generateAvatar()
                            }
                            .setNegativeButton(getString(R.string.domo_exit_edit)) { _, _ ->
                                activity?.finish()
                            }
                            .setCancelable(false)
                            .create()
                            .apply {
                                // Buttons are styled when the dialog is shown, and the safe calls
                                // skip any button that is missing.
                                setOnShowListener {
                                    getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                                        setTextColor(
                                            ContextCompat.getColor(
                                                ctx,
                                                R.color.domo_static_green
                                            )
                                        )
                                        setTypeface(Typeface.DEFAULT_BOLD, 0)
                                    }
                                    getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
                                        setTextColor(
                                            ContextCompat.getColor(
                                                ctx,
                                                R.color.domo_primary_text_color
                                            )
                                        )
                                    }
                                }
                            }
                            .showSafely()
                    }
                }

                // Stores the info before submitArtwork so that the preset or visibility is applied
                // on top of the loaded data.
                override fun onSuccess(result: DomoResult<PostAIArtworkAvaOut>) {
                    loadingDialog?.dismissSafely()
                    aiArtworkViewModel.setAvaOut(result.data)
                    submitArtwork()
                }
            })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Takes the preset before initView, because generateAvatar reads cachedDraft. Clearing the
        // cache means a preset is consumed by only one editor.
        AIArtworkPresetCache.preset.let {
            if (it != null) {
                cachedDraft = it
                isNewDraft = false
                AIArtworkPresetCache.preset = null
            }
        }

        initView()
        registerResultLaunchers()

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // while the fragment lives on.
        aiArtworkViewModel.artworkStateLiveData.observe(viewLifecycleOwner) {
            selectedArtwork = it
        }

        aiArtworkViewModel.costLiveData.observe(viewLifecycleOwner) {
            // Notifies the host editor on every cost change, for example so it can refresh its
            // publish state.
            callback?.onEditorChanged(this)
            batchCount = it ?: 0
        }

        aiArtworkViewModel.gender.observe(viewLifecycleOwner) {
            hairstylistGender = it
        }

        aiArtworkViewModel.enabled.observe(viewLifecycleOwner) {
            watermarkEnabled = it
        }

        childFragmentManager.setFragmentResultListener(
            "RESULT_PUBLISH",
            viewLifecycleOwner
        ) { _: String, bundle: Bundle ->
            val count = bundle.getInt("BATCH_COUNT", 0)
            // A missing key defaults to 0, so it is ignored in the same way as any count below 1.
            // A valid count is stored and then publishing starts through onReset.
            if (count < 1) return@setFragmentResultListener
            aiArtworkViewModel.updateBatchCount(count)
            onReset()
        }

        childFragmentManager.setFragmentResultListener(
            "selectedCategory",
            viewLifecycleOwner
        ) { _: String, result: Bundle ->
            categoryId = result.getString("categoryId")
        }

        childFragmentManager.setFragmentResultListener(
            "RESULT_PUBLISH",
            viewLifecycleOwner
        ) { _: String, result: Bundle ->
            val count = result.getInt("BATCH_COUNT", 0)
            if (count < 1) return@setFragmentResultListener
            aiArtworkViewModel.updateBatchCount(count)
            onReset()
        }
        childFragmentManager.setFragmentResultListener(
            "selectedModel",
            viewLifecycleOwner
        ) { _: String, bundle: Bundle ->
            val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("model", AIArtworkModelData::class.java)
            } else {
                bundle.getParcelable<Parcelable>("model") as? AIArtworkModelData
            }
            if (model == null) return@setFragmentResultListener
            aiArtworkViewModel.setModel(model)
        }

        loadRewardAd()
    }

    private fun initView() {
        // Only VIP users get the watermark flag, set to the inverse of the stored "disabled"
        // preference; for others the view model's default stays. The info request follows.
        if (UserCenter.instance.user?.isVip == true) {
            aiArtworkViewModel.applyWatermark(!CommunityPreferences.isAiArtworkWatermarkDisabled)
        }

        generateAvatar()
    }

    private fun registerResultLaunchers() {
        avatarCropLauncher = registerForActivityResult(DomoAIArtworkAvatarCropActivity.CropContract()) { result ->
            if (result == null) return@registerForActivityResult
            if (result.error != null) return@registerForActivityResult
            val croppedUri = result.uri ?: return@registerForActivityResult
            val assets = EditorImageAsset(
                null,
                LocalImage(UUID.randomUUID().toString(), croppedUri)
            )
            val referenceImage = ReferenceImage(assets, null)
            aiArtworkViewModel.setReferenceImages(referenceImage)
        }

        faceCameraLauncher =
            registerForActivityResult(DomoFaceRecognizeCameraActivity.CaptureImageContract()) { payload ->
                val resolved = payload ?: return@registerForActivityResult
                val imageUri = resolved.uri ?: return@registerForActivityResult
                // A camera capture becomes the reference image directly, without cropping; a
                // gallery image goes through the crop activity first. Other sources are ignored.
                when (resolved.cameraImageFromType) {
                    CaptureSource.CAPTURE -> {
                        val assets =
                            EditorImageAsset(
                                null,
                                LocalImage(UUID.randomUUID().toString(), imageUri)
                            )
                        val referenceImage = ReferenceImage(assets, null)
                        aiArtworkViewModel.setReferenceImages(referenceImage)
                    }

                    CaptureSource.Gallery -> avatarCropLauncher?.launch(imageUri)
                    else -> {}
                }
            }

        photoPickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri ?: return@registerForActivityResult
            avatarCropLauncher?.launch(uri)
        }

        cameraGuideLauncher =
            registerForActivityResult(AIArtworkCameraGuideActivity.CameraGuideContract()) { ready ->
                if (!ready) return@registerForActivityResult
                onAction()
            }
    }

    /**
     * The requester is rebuilt on each call while an activity is attached, and its granted path
     * opens the photo picker for any image type.
     */
    private fun requestImagePermission() {
        if (activity != null) {
            val message = getString(R.string.domo_permission_usage_pick_post_image)
            val photoPickerEnabled = DimoCommunity.isPhotoPickerEnabled
            permissionsRequester = fragmentStorageRequest(
                message,
                {},
                {},
                { photoPickerLauncher?.launch("image/*") },
                photoPickerEnabled
            )
        }
        permissionsRequester?.launch()
    }

    /**
     * Edit sheet for an existing reference image: edit crops the current image again (doing
     * nothing without a Uri), re-upload opens the source sheet, and delete clears the reference
     * image. Every button dismisses the sheet.
     */
    private fun showArtworkOptionsSheet() {
        val ctx = context ?: return
        val artworkState = aiArtworkViewModel.artworkState ?: return
        val dialog = BottomSheetDialog(ctx)
        val binding =
            DomoAiArtworkReferenceEditSheetBinding.inflate(layoutInflater, null, false)

        binding.editButton.setDebouncedClickListener {
            artworkState.referenceImage?.image?.imageUri?.let {
                avatarCropLauncher?.launch(it)
            }
            dialog.dismissSafely()
        }

        binding.refreshUploadButton.setDebouncedClickListener {
            showAvatarSourceSheetDialog()
            dialog.dismissSafely()
        }

        binding.deleteButton.setDebouncedClickListener {
            aiArtworkViewModel.setReferenceImages(null)
            dialog.dismissSafely()
        }

        binding.cancelButton.setDebouncedClickListener {
            dialog.dismissSafely()
        }
        dialog.setContentView(binding.root)

        // Makes the sheet container transparent; any exception is only printed, and the sheet is
        // still shown.
        try {
            (binding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dialog.showSafely()
    }

    /**
     * Source sheet: camera opens the face camera and library goes through the permission request
     * to the picker. The paint-board option and its separator are hidden.
     */
    private fun showAvatarSourceSheetDialog() {
        val ctx = context ?: return
        val dialog = BottomSheetDialog(ctx)
        val binding =
            DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding.inflate(
                layoutInflater,
                null,
                false
            )
        binding.cameraButton.setDebouncedClickListener {
            faceCameraLauncher?.launch(Unit)
            dialog.dismissSafely()
        }

        binding.photoLibraryButton.setDebouncedClickListener {
            requestImagePermission()
            dialog.dismissSafely()
        }

        binding.paintBoardButton.visibility = View.GONE
        binding.separationView1.visibility = View.GONE
        binding.cancelButton.setDebouncedClickListener {
            dialog.dismissSafely()
        }
        dialog.setContentView(binding.root)

        try {
            (binding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dialog.showSafely()
    }

    /**
     * Builds the input dialog with the back button wired to hide the keyboard and dismiss. The
     * confirm handler is left to the caller.
     */
    private fun createNumberInputDialog(context: Context, hint: String): Pair<Dialog, InputDialog> {
        val contentView = InputDialog(context)
        contentView.editText.hint = hint
        contentView.confirmButton.text = context.getString(R.string.domo_dialog_confirm_text)
        contentView.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
        contentView.cancelButton.text = context.getString(R.string.domo_back)
        val dialog = DialogHelper.createTransparentDialog(context, contentView)
        contentView.cancelButton.setOnClickListener {
            contentView.hideKeyboard()
            dialog.dismissSafely()
        }
        return Pair(dialog, contentView)
    }

    /**
     * Confirm parses the text as a Long. Text that does not parse, such as an empty field, shows
     * an error toast and keeps the dialog open. A value outside valueRange shows the bounds; for
     * example, with 1..4 an input of 7 is rejected. Only a valid value reaches onUpdate, and then
     * the dialog closes.
     */
    private fun showNumberInputDialog(
        title: String,
        hint: String,
        value: Long?,
        valueRange: ClosedRange<Long>?,
        onUpdate: (Long) -> Unit,
        lengthLimit: Int? = null
    ) {
        val ctx = context ?: return
        val (dialog, contentView) = createNumberInputDialog(ctx, hint)
        contentView.editText.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // Only digits can be typed, so negative values cannot be entered.
            keyListener = DigitsKeyListener.getInstance("0123456789")
            // Assigning filters replaces any the field already had.
            lengthLimit?.let { filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it)) }
        }

        contentView.setTitle(title)
        // A null value leaves the field empty.
        contentView.editText.setText(value?.toString() ?: "")
        contentView.confirmButton.setOnClickListener {
            val parsed = contentView.editText.text.toString().toLongOrNull()
            if (parsed == null) {
                val message = ctx.getString(R.string.domo_ai_artwork_dialog_num_valid_error)
                showMessage(message, ToastBuilder.ToastStyle.ERROR)
                return@setOnClickListener
            }

            if (valueRange != null && !valueRange.contains(parsed)) {
                val message = ctx.getString(
                    R.string.domo_ai_artwork_dialog_valid_num_range,
                    valueRange.start.toString(),
                    valueRange.endInclusive.toString()
                )
                showMessage(message, ToastBuilder.ToastStyle.ERROR)
                return@setOnClickListener
            }

            onUpdate(parsed)
            dialog.dismissSafely()
        }

        dialog.showSafely()
        // The keyboard is raised after the dialog is shown so the input field can receive it.
        contentView.showKeyboard()
    }
}
