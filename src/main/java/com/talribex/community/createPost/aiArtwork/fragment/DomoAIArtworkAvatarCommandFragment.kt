/*
 * Provides an editor screen for creating an AI artwork post from one reference image, with a title
 * prompt, a model channel, a batch count and a visibility setting. When the view is created, it
 * fetches avatar info from the service, resets the view model with it, then applies either a
 * one-time cached preset or the stored visibility. The view model's LiveData values are copied
 * into Compose state objects, and the ComposeView content reads those objects. The reference image
 * comes from the camera or the gallery and then passes through the crop activity. On submit, an
 * invalid reference image is uploaded first and the create request is sent afterwards.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.ValidationLimits
import com.talribex.community.CommunityPreferences
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.ImageType
import com.talribex.community.cache.AIArtworkPreset
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.createPost.EditorImageAsset
import com.talribex.community.createPost.PostEditorActivity
import com.talribex.community.createPost.PostViewModel
import com.talribex.community.createPost.aiArtwork.AIArtworkAcgConfig
import com.talribex.community.createPost.aiArtwork.DomoAIArtworkAvatarCropActivity
import com.talribex.community.createPost.aiArtwork.ReferenceImage
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkFastModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.dialog.AIArtworkRelaxModelDetailBottomFragment
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkChannelPickerListener
import com.talribex.community.createPost.aiArtwork.editor.AIArtworkAvatarEditorView
import com.talribex.community.createPost.aiArtwork.picker.AIArtworkModelPickerBottomDialogFragment
import com.talribex.community.createPost.aiArtwork.viewModel.AIArtworkViewModel
import com.talribex.community.createPost.contentEditor.collapseBlankLines
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkChannel
import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostCreateAIArtworkAva
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.measureTextWidth
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.createPermissionsRequester
import com.talribex.uikit.dialog.InputDialogView
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding2.DomoAiArtworkReferenceEditSheetBinding
import app.ui.binding2.DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding
import app.image.upload.LocalImage
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.UUID

class DomoAIArtworkAvatarCommandFragment(
) : AIArtworkAdFragment(), AIArtworkChannelPickerListener {

    /**
     * Preset taken from the shared preset cache in onViewCreated; when it is non-null,
     * submitArtwork applies it instead of the stored visibility.
     */
    private var cachedDraft: AIArtworkPreset? = null
    private var firstLoad: Boolean = true
    // When set, the draw area image is dropped from the create request.
    private var clearDrawArea = false
    private var loadingDialog: Dialog? = null
    /**
     * Compose mirror of the view model's artwork state, written by the artworkStateLiveData
     * observer so the editor recomposes when it changes.
     */
    private val artworkState = mutableStateOf<AIArtworkAcgConfig?>(null)
    private val titleState = mutableStateOf(TextFieldValue(""))
    /**
     * Holds the cost from costLiveData, not a count the user types; a null cost is stored as 0.
     */
    private val batchCountState = mutableStateOf(0)
    /**
     * Extra items shown by the editor; reset to null whenever the prompt text changes length.
     */
    private val additionCategoriesState = mutableStateOf<List<String>?>(null)
    override var title: String = ""

    private val artwork
        get() = artworkState.value
    private val createPostViewModel: PostViewModel by viewModels(ownerProducer = { requireActivity() })
    private val aiArtworkViewModel: AIArtworkViewModel by viewModels()
    private var permissionsRequester: PermissionsRequester? = null
    private var cameraLauncher: ActivityResultLauncher<SimpleCameraActivity.PermissionMessage?>? = null
    private var galleryLauncher: ActivityResultLauncher<String>? = null
    private var launcherCrop: ActivityResultLauncher<Uri>? = null
    private val additionCategories get() = additionCategoriesState.value
    private var categoryId: String? = null
    private val titleValue get() = titleState.value

    /**
     * Reads and writes the same Compose state that the cost observer fills, so a value set here is
     * replaced on the next cost update.
     */
    var batchCount: Int
        get() {
            return batchCountState.value
        }
        set(value) {
            batchCountState.value = value
        }

    override fun hasUnsavedChanges(): Boolean {
        // Unsaved when the base class reports changes or the artwork has an input image or prompt;
        // a missing artwork state counts as no change.
        return super.hasUnsavedChanges() || aiArtworkViewModel.artworkState?.hasInputImageOrPrompt() ?: false
    }

    /**
     * Publishing requires the fragment to be attached and a reference image to be set; the title
     * is checked separately in validateInput.
     */
    override fun canPublish(): Boolean {
        if (!this.isAdded) {
            return false
        }
        return aiArtworkViewModel.artworkState?.referenceImage != null
    }

    /**
     * Opens the visible-range picker seeded with the current visibility; the chosen value is both
     * persisted and pushed to the view model.
     */
    override fun onConfirm() {
        val context = this.context ?: return
        val config = aiArtworkViewModel.artworkState ?: return
        DomoBottomSheetDialogUtils.visibleRangePickerDialog(
            context,
            config.postVisibility,
        ) { visibility ->
            CommunityPreferences.also {
                // The preference is written only when it differs, and submitArtwork later reads it
                // as the default visibility for drafts without a preset.
                if (it.aiArtworkVisibleRange != visibility.raw) {
                    it.aiArtworkVisibleRange = visibility.raw
                }
            }
            aiArtworkViewModel.setVisibility(visibility)
        }
    }

    override fun onCancel() {
        // Users who are not VIP, or when no user is signed in, are sent to the store; VIP users
        // get no action.
        if (UserCenter.instance.getUser()?.isVip != true) {
            activity?.let { DimoCommunity.instance.openStore(it) }
        }
    }

    override fun onReset() {
        // Publishing goes through the hosting PostEditorActivity; when hosted elsewhere this does
        // nothing.
        val activity = activity as? PostEditorActivity ?: return
        activity.publish()
    }

    override fun onRetry() {
        val context = this.context ?: return
        val config = aiArtworkViewModel.artworkState ?: return
        // The allowed batch range comes from the user's VIP level, falling back to
        // ValidationLimits.columnRange when there is no user or level.
        val range = UserCenter.instance.getUser()?.vipLevel?.batchCountRange ?: ValidationLimits.columnRange
        val hintText = context.getString(R.string.domo_ai_artwork_batch_count_dialog_title, range.start, range.endInclusive)
        // The input length limit is the digit count of the range end, e.g. range 1..10 gives a
        // limit of 2 characters, so 99 can be typed but is rejected on confirm.
        showNumberInputDialog(hintText, context.getString(R.string.domo_ai_artwork_batch_count_dialog_hint), config.batchCount.toLong(), LongRange(range.start.toLong(), range.endInclusive.toLong()), { newValue -> aiArtworkViewModel.updateBatchCount(newValue.toInt()) }, range.endInclusive.toLong().toString().length)
    }

    override fun onDelete() {
        // Opens the model picker for the current sub-domo, or an empty id when none is set,
        // passing the last category chosen through the selectedCategory result.
        val avaInfo = aiArtworkViewModel.avaOut.value ?: return
        val config = aiArtworkViewModel.artworkState ?: return
        val subDomoId = createPostViewModel.subdomoLiveData().value?.id ?: ""
        AIArtworkModelPickerBottomDialogFragment.newInstance(subDomoId, config.selectedModel.id, avaInfo.additionCategories, categoryId).show(childFragmentManager, "")
    }

    override fun submitPost(userToken: String, subdomoId: String, success: (PostTimeline) -> Unit, failure: (Throwable, DomoErrorCode?) -> Unit) {
        val config = aiArtworkViewModel.artworkState ?: return
        val postCreateAvatar    = PostCreateAIArtworkAva.postCreate(collapseBlankLines(title), config)
        val referenceImage = config.referenceImage
        // A reference image that reports itself not valid is uploaded before the post is created;
        // otherwise, or with no reference image, the request is sent directly.
        if (referenceImage != null && !referenceImage.isValid) {
            submitWithReferences(userToken, success, failure, postCreateAvatar)
        } else {
            requestPost(userToken, postCreateAvatar, success, failure)
        }
    }

    /**
     * Every dismissal opens the store, with no VIP check, unlike onCancel.
     */
    override fun onDismiss() {
        activity?.let { DimoCommunity.instance.openStore(it) }
    }

    override fun validateInput(): Throwable? {
        // With no context there is nothing to check and no error is returned; the reference image
        // check comes before the title check.
        val context = this.context ?: return null
        if (aiArtworkViewModel.artworkState?.referenceImage == null) {
            return Throwable(getString(R.string.post_images_can_not_empty))
        }
        // The title is rejected when its measured width exceeds the upper bound of
        // ValidationLimits.sizeRange.
        return if (title.measureTextWidth() > ValidationLimits.sizeRange.endInclusive) {
            Throwable(context.getString(R.string.post_title_length_upper_limit_error))
        } else {
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Reading the state-backed properties inside setContent makes Compose recompose when
            // the observers update them; coinCost takes the value fed by costLiveData.
            setContent { AIArtworkAvatarEditorView(titleValue, artwork, this@DomoAIArtworkAvatarCommandFragment, aiArtworkViewModel, coinCost = batchCount, extraItems = additionCategories) }
        }
    }

    override fun onDestroyView() {
        // Dismisses the loading dialog with the view so it does not outlive it, then drops the
        // reference.
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preset = com.talribex.community.cache.AIArtworkPresetCache.preset
        // The cached preset is consumed once: it is copied here and cleared in the cache so a
        // later view creation does not apply it again.
        if (preset != null) {
            cachedDraft = preset
            firstLoad = false
            com.talribex.community.cache.AIArtworkPresetCache.preset = null
        }
        // initView starts the avatar info request, so the preset must be captured before it runs.
        initView()
        registerLaunchers()
        // These observers are tied to the view lifecycle and only copy values into the Compose
        // state objects.
        aiArtworkViewModel.artworkStateLiveData.observe(viewLifecycleOwner) { value -> artworkState.value = value }
        aiArtworkViewModel.costLiveData.observe(viewLifecycleOwner) { cost ->
            callback?.onEditorChanged(this)
            batchCountState.value = cost ?: 0
        }
        aiArtworkViewModel.promptData.observe(viewLifecycleOwner) { value ->
            value.also { val prevText = titleValue.text
                // Only a change in length clears the extra items: "cat" to "cats" clears them,
                // while "cat" to "dog" keeps them.
                if (it.text.length != prevText.length) {
                    additionCategoriesState.value = null
                }
                titleState.value = it
                // The plain title string is kept in step with the prompt, because submitPost and
                // validateInput read it.
                title = it.text
            }
            callback?.onEditorChanged(this)
        }
        childFragmentManager.setFragmentResultListener("RESULT_PUBLISH", viewLifecycleOwner) { _, bundle ->
            val batchCount = bundle.getInt("BATCH_COUNT", 0)
            // A missing BATCH_COUNT key reads as 0, so results without a positive count are
            // ignored and nothing is published.
            if (batchCount < 1) return@setFragmentResultListener
            aiArtworkViewModel.updateBatchCount(batchCount)
            onReset()
        }
        childFragmentManager.setFragmentResultListener("selectedCategory", viewLifecycleOwner) { _, bundle ->
            categoryId = bundle.getString("categoryId")
        }
        childFragmentManager.setFragmentResultListener("RESULT_PUBLISH", viewLifecycleOwner) { _, bundle ->
            val newValue = bundle.getInt("BATCH_COUNT", 0)
            if (newValue < 1) return@setFragmentResultListener
            aiArtworkViewModel.updateBatchCount(newValue)
            onReset()
        }
        childFragmentManager.setFragmentResultListener("selectedModel", viewLifecycleOwner) { _, bundle ->
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("model", AIArtworkModelData::class.java)
            } else {
                bundle.getParcelable<Parcelable>("model") as? AIArtworkModelData
            }
            // A missing or wrong-typed model leaves the current model unchanged.
            result?.let { model -> aiArtworkViewModel.updateModel(model) }
        }
        loadRewardAd()
    }

    override fun getRewardType(): Int? {
        // The reward type is the artwork's steps value, or null before the state exists.
        return aiArtworkViewModel.artworkState?.steps
    }

    private fun registerLaunchers() {
        // Both capture paths end in this crop launcher; a null result or one carrying an error is
        // discarded.
        this.launcherCrop = registerForActivityResult(DomoAIArtworkAvatarCropActivity.CropContract()) { result ->
            if (result == null || result.error != null) return@registerForActivityResult
            // Each cropped image becomes a new reference image with a fresh random local id,
            // replacing any previous one.
            result.uri?.let { url -> aiArtworkViewModel.setReferenceImages(ReferenceImage(EditorImageAsset(null, LocalImage(UUID.randomUUID().toString(), url)), null)) }
        }
        this.cameraLauncher = registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { imageUri: Uri? ->
            imageUri?.let { launcherCrop?.launch(imageUri) }
        }
        this.galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { imageUri: Uri? ->
            imageUri?.let { launcherCrop?.launch(imageUri) }
        }
    }

    private fun initView() {
        if (UserCenter.instance.getUser()?.isVip == true) {
            // VIP users get the watermark setting from preferences, inverted: the watermark is on
            // when the disabled flag is false; for other users it is left unchanged.
            aiArtworkViewModel.setWatermark(CommunityPreferences.isAiArtworkWatermarkDisabled.let { !it })
        }
        generateArtwork()
    }

    private fun requestPost(
        userToken: String,
        postCreate: PostCreateAIArtworkAva,
        onSuccess: (PostTimeline) -> Unit,
        onError: (Throwable, DomoErrorCode?) -> Unit,
    ) {
        // The draw area image is removed just before sending, so it is dropped even when the
        // upload path has filled it.
        if (clearDrawArea) {
            postCreate.drawAreaImage = null
        }
        // The request is sent with the caller's user token, and the result comes back through the
        // callbacks only.
        DomoServiceProvider.domoService(userToken).createAva(postCreate).enqueue(object : DomoBaseApiCallback<DomoResult<PostTimeline>>() {
            override fun onSuccess(result: DomoResult<PostTimeline>) {
                // A success response with null data is reported through onError.
                val postTimeline = result.data ?: return onError(IllegalStateException("Empty post data"), null)
                onSuccess(postTimeline)
            }

            override fun onError(t: Throwable) {
                onError(t, null)
            }
        })
    }

    private fun generateArtwork() {
        context?.let {
            loadingDialog = DomoLoadingView.show(it)?.also { dialog -> dialog.showSafely() }
            // The avatar id comes from the cached preset's model version, otherwise from the
            // activity's initial model id; a value of 0 is treated as absent and sent as null.
            val avaId = cachedDraft?.modelVersion ?: createPostViewModel.initAIModelIdData.value?.takeIf { it != 0 }
            DomoServiceProvider.domoService().getAvaInfo(avaId).enqueue(object : DomoBaseApiCallback<DomoResult<PostAIArtworkAvaOut>>() {
                override fun onError(exception: Throwable) {
                    loadingDialog?.dismissSafely()
                    val ctx = context ?: return
                    // On failure a non-cancelable dialog lets the user either retry, which runs
                    // this method again with a new loading dialog, or finish the activity.
                    DialogStyleFactory.createBuilder(ctx).setTitle(getString(R.string.domo_network_error)).setMessage(getString(R.string.domo_please_try_again)).setPositiveButton(getString(R.string.domo_common_retry)) { _, _ ->
                        generateArtwork()
                    }.setNegativeButton(getString(R.string.domo_exit_edit)) { _, _ ->
                        activity?.finish()
                    }.apply { setCancelable(false) }.create().apply {
                        // The buttons are styled in the show listener, once the dialog has been
                        // shown, rather than when it is built.
                        setOnShowListener { _ ->
                            getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                                setTextColor(ContextCompat.getColor(ctx, R.color.domo_static_green))
                                setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
                            }
                            getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
                                setTextColor(ContextCompat.getColor(ctx, R.color.domo_primary_text_color))
                            }
                        }
                    }.also { dialog -> dialog.showSafely() }
                }

                override fun onSuccess(result: DomoResult<PostAIArtworkAvaOut>) {
                    loadingDialog?.dismissSafely()
                    // The state is reset from the response before submitArtwork, so a preset
                    // applied there is not overwritten by the reset.
                    aiArtworkViewModel.resetState(result.data)
                    submitArtwork()
                }
            })
        }
    }

    private fun submitArtwork() {
        // Without a cached preset, only the visibility is restored from preferences; with one, the
        // whole preset is applied.
        when (cachedDraft) {
            null -> aiArtworkViewModel.setVisibility(PostVisibility.from(CommunityPreferences.aiArtworkVisibleRange))
            else -> aiArtworkViewModel.applyPreset(cachedDraft!!)
        }
    }

    private fun showNumberInputDialog(title: String, hint: String, initialValue: Long?, numberRange: ClosedRange<Long>?, onNumberUpdate: (Long) -> Unit, maxLength: Int? = null) {
        val context = this.context ?: return
        // The dialog and its content view are created together; the cancel button dismisses both.
        val (dialog, dialogContentView) = createEditDialog(context, hint)
        dialogContentView.editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The key listener accepts only ASCII digits, so no sign or decimal point can be entered.
        dialogContentView.editText.keyListener = DigitsKeyListener.getInstance("0123456789")
        if (maxLength != null) {
            dialogContentView.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
        dialogContentView.setTitle(title)
        // A null initial value leaves the field empty.
        dialogContentView.editText.setText(initialValue?.toString() ?: "")
        dialogContentView.confirmButton.setOnClickListener { handleConfirmClick(dialogContentView, numberRange, context, onNumberUpdate, dialog) }
        // The dialog window is shown before the content view's own show call.
        dialog.showSafely()
        dialogContentView.show()
    }

    private fun handleConfirmClick(
        dialogContentView: InputDialogView,
        numberRange: ClosedRange<Long>?,
        context: Context,
        onNumberUpdate: (Long) -> Unit,
        dialog: Dialog
    ) {
        // Empty or overflowing text parses to null and shows the format error; a number outside
        // the range shows a range error. In both cases the dialog stays open, e.g. "0" with range
        // 1..4 shows the range error.
        dialogContentView.editText.text.toString().toLongOrNull()?.also { newValue ->
            if (numberRange == null || numberRange.contains(newValue)) {
                onNumberUpdate(newValue)
                dialog.dismissSafely()
            } else {
                (context.getString(R.string.domo_ai_artwork_dialog_valid_num_range, numberRange.start.toString(), numberRange.endInclusive.toString())).also { validationMsg ->
                    showMessage(validationMsg, ToastBuilder.ToastStyle.ERROR)
                }
            }
        } ?: showMessage(context.getString(R.string.domo_ai_artwork_dialog_num_valid_error), ToastBuilder.ToastStyle.ERROR)
    }

    /**
     * Builds the input view with hint and button labels, wraps it in a transparent dialog, and
     * returns the pair.
     */
    private fun createEditDialog(context: Context, hintString: String): Pair<Dialog, InputDialogView> = InputDialogView(context).apply {
        editText.hint = hintString
        confirmButton.text = context.getString(R.string.domo_dialog_confirm_text)
        confirmButton.setTextColor(ContextCompat.getColor(context, R.color.domo_static_green))
        cancelButton.text = context.getString(R.string.domo_back)
    }.let { contentView -> DialogHelper.createTransparentDialog(context, contentView).also { pairedDialog -> contentView.cancelButton.setOnClickListener { _ -> contentView.dismiss().also { _ -> pairedDialog.dismissSafely() } } } to contentView }

    // Asks for the required permission first, then opens the image picker.
    private fun pickImage() {
        // The requester is rebuilt on each call while attached, with empty denial callbacks, so
        // only a grant opens the gallery for any image type.
        if (activity != null) {
            val message = getString(R.string.domo_permission_usage_pick_post_image)
            val requiresPermission = DimoCommunity.instance.requiresStoragePermission()
            permissionsRequester = createPermissionsRequester(this, message, {}, {}, { galleryLauncher?.launch("image/*") }, requiresPermission)
        }
        // When the fragment is detached, the last requester, if any, is launched again.
        permissionsRequester?.launch()
    }

    private fun showEditMenu() {
        val ctx = context ?: return
        val config = aiArtworkViewModel.artworkState ?: return
        // The sheet works on the artwork state captured when it is opened.
        val dialogSurface = BottomSheetDialog(ctx)
        DomoAiArtworkReferenceEditSheetBinding.inflate(layoutInflater, null, false).apply {
            editButton.setDebouncedClickListener {
                // Edit re-crops the source of the first reference image; its result replaces the
                // reference image through the crop callback.
                config.referenceImage?.imageItems?.firstOrNull()?.let { image -> launcherCrop?.launch(image.sourceUri) }
                dialogSurface.dismissSafely()
            }
            // Delete clears the reference image, which makes onAction show the add menu next time.
            deleteButton.setDebouncedClickListener { aiArtworkViewModel.setReferenceImages(null).also { dialogSurface.dismissSafely() } }
            cancelButton.setDebouncedClickListener { dialogSurface.dismissSafely() }
            refreshUploadButton.setDebouncedClickListener { showAddMenu().also { dialogSurface.dismissSafely() } }
        }.run {
            dialogSurface.setContentView(root)
            // The sheet's parent container gets a transparent background; any failure here is
            // printed and ignored.
            try {
                (root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialogSurface.showSafely()
    }

    private fun showAddMenu() {
        val ctx = context ?: return
        // The add menu is offered only after the avatar info has produced an artwork state.
        if (aiArtworkViewModel.artworkState == null) return
        val bottomSheet = BottomSheetDialog(ctx)
        DomoAiArtworkReferenceImagePickerBottomSheetDialogBinding.inflate(layoutInflater, null, false).apply {
            // The camera is launched with two permission messages, one for capture and one for
            // picking images; the sheet closes either way.
            cameraButton.setDebouncedClickListener { cameraLauncher?.let { simple -> simple.launch(SimpleCameraActivity.PermissionMessage(getString(R.string.domo_permission_usage_capture_post_image), getString(R.string.domo_permission_usage_pick_post_image))) }.also { bottomSheet.dismissSafely() } }
            photoLibraryButton.setDebouncedClickListener { pickImage().also { bottomSheet.dismissSafely() } }
            // Both separators are hidden.
            separationView0.visibility = ViewGroup.GONE
            separationView1.visibility = ViewGroup.GONE
            cancelButton.setDebouncedClickListener { bottomSheet.dismissSafely() }
        }.run {
            bottomSheet.setContentView(root)
            try {
                (root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        bottomSheet.showSafely()
    }

    override fun onAction() {
        // The action is ignored until the state exists; it adds an image when none is set,
        // otherwise it opens the edit menu.
        val artwork = aiArtworkViewModel.artworkState ?: return
        if (artwork.referenceImage == null) {
            showAddMenu()
        } else {
            showEditMenu()
        }
    }

    override fun onChannelChanged(channel: AIArtworkChannel) {
        val prevChannel = aiArtworkViewModel.artworkState?.channel
        // Tapping the channel already selected opens its detail sheet instead of switching.
        if (channel == prevChannel) {
            when (channel) {
                AIArtworkChannel.FAST -> AIArtworkFastModelDetailBottomFragment().show(childFragmentManager, "")
                AIArtworkChannel.RELAX -> AIArtworkRelaxModelDetailBottomFragment().show(childFragmentManager, "")
                else -> {}
            }
        } else {
            when (channel) {
                AIArtworkChannel.FAST -> aiArtworkViewModel.setModelType(channel)
                AIArtworkChannel.RELAX -> {
                    // Switching to RELAX requires a VIP user whose level is not BASIC; anyone else
                    // gets the relax detail sheet and the channel stays unchanged.
                    if (UserCenter.instance.getUser()?.isVip == true && UserCenter.instance.getUser()?.vipLevel != DomoVIPLevel.BASIC) {
                        aiArtworkViewModel.setModelType(channel)
                    } else {
                        AIArtworkRelaxModelDetailBottomFragment().show(childFragmentManager, "")
                    }
                }
                else -> {}
            }
        }
    }

    override fun onAdStateChanged(showOnly: Boolean) {
        val cost = aiArtworkViewModel.costLiveData.value ?: 0
        // No reward dialog is shown before the avatar info is loaded, or when the cost is zero or
        // missing; the ad flag defaults to false.
        val domoCoinsCountPerRewardAD = aiArtworkViewModel.avaOut.value?.domoCoinsCountPerRewardAD ?: return
        val enabled = aiArtworkViewModel.avaOut.value?.adEnabled ?: false
        if (cost <= 0) return
        showRewardDialog(showOnly, cost, domoCoinsCountPerRewardAD, enabled)
    }

    private fun submitWithReferences(
        userToken: String,
        onSuccess: (PostTimeline) -> Unit,
        onError: (Throwable, DomoErrorCode?) -> Unit,
        postCreate: PostCreateAIArtworkAva
    ) {
        // A missing context, state or image list returns without invoking either callback.
        val context = this.context ?: return
        val config = aiArtworkViewModel.artworkState ?: return
        val referenceImages = config.referenceImage?.imageItems ?: return
        // An empty image list, or a null uploader, is reported through onError.
        if (referenceImages.isEmpty()) return onError(IllegalStateException("No reference images"), null)

        (DimoCommunity.imageUploader() ?: return onError(IllegalStateException("No image uploader"), null)).uploadAll(
            context,
            ImageType.AI_ARTWORK_REFERENCE_IMAGE,
            userToken,
            referenceImages,
            { results ->
                // The request was built before the upload; it is sent with the uploaded images.
                config.referenceImage?.applyUploads(results)
                // After the uploads are applied, the request's image and draw area fields take the
                // remote references of the updated reference image.
                postCreate.image = config.referenceImage?.image?.remoteImageRef
                postCreate.drawAreaImage = config.referenceImage?.drawAreaImage?.remoteImageRef
                requestPost(userToken, postCreate, onSuccess, onError)
            },
            { throwable ->
                onError(throwable, null)
            }
        )
    }
}
