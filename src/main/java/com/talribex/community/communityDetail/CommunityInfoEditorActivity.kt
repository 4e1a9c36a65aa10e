/*
 * Lets the user edit an existing subdomo's icon, banner, member and moderator aliases and
 * description, then saves the changes to the server. On create it reads the subdomo id from the
 * intent, fetches the detail, and wraps it in an EditableSubdomo draft whose setter redraws every
 * view. Edits made through the dialogs, image pickers and text watcher are written into that
 * draft. Saving validates the description, then runs a chain that uploads a changed icon, then a
 * changed banner, and only afterwards sends the update request. A successful update posts a local
 * broadcast and closes the screen.
 */
package com.talribex.community.communityDetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.binding2.CommunityInfoEditorBinding
import app.ui.binding2.ImagePickerBottomSheetBinding
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.AppRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.LengthBound
import com.talribex.community.R
import com.talribex.community.TextLimitValidator
import com.talribex.community.TextValidationRule
import com.talribex.community.ValidationLimits
import com.talribex.community.common.withDPrefix
import com.talribex.community.createPost.EditorImage
import com.talribex.community.createcommunity.DomoCountingEditTextView
import com.talribex.community.createcommunity.DomoSquareCropActivity
import com.talribex.community.infoeditor.EditInfoActivity
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.ModCommunityUpdate
import com.talribex.community.service.model.ModUpdateSubdomoInfoErrorCode
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.EditTextDialog
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import app.image.upload.LocalImage
import java.util.UUID

class CommunityInfoEditorActivity : EditInfoActivity() {

    /**
     * Inflated in onCreate before anything else touches views; bindDraftToViews and every listener
     * read it, so they must not run earlier.
     */
    private lateinit var binding: CommunityInfoEditorBinding

    /**
     * Read from the "subdomoId" intent extra; when absent, loadSubdomoDetail returns early and the
     * draft stays null.
     */
    private var subdomoId: String? = null

    /**
     * Holds the edited values that every handler reads and writes. Assigning it, which happens
     * once the detail loads, rebinds all views at once; while it is null the editing handlers do
     * nothing because they reach it through safe calls.
     */
    private var draft: EditableSubdomo? = null
        set(value) {
            field = value
            bindDraftToViews()
        }

    /**
     * Chooses which alias showNicknameDialog edits. It is lateinit, so each click handler assigns
     * it before opening the dialog; reading it earlier would throw.
     */
    private lateinit var inputType: InputType

    // Receives the square-cropped icon image
    private val imagePickerLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(DomoSquareCropActivity.CropImageContract()) { result ->
            if (result == null) {
                // The contract produced nothing, so the draft is left untouched.
                return@registerForActivityResult
            }
            val error = result.error
            // A crop error is shown as an error toast and no image is stored.
            if (error != null) {
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(error.localizedMessage ?: "")
                    .show()
                return@registerForActivityResult
            }
            result.uri?.let { setImage(it, EditInfoActivity.ImageType.ICON) }
        }

    /**
     * Order matters: the binding must exist before setContentView and toolbar setup. The detail
     * request is only enqueued here and its callback runs later on the main thread, after initView
     * has installed the listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommunityInfoEditorBinding.inflate(layoutInflater)
        DimensionUtils.setStatusBarColor(this, R.color.domo_window_background_color)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        subdomoId = intent.getStringExtra("subdomoId")
        loadSubdomoDetail()
        initView()
    }

    /**
     * Stores a picked image as the pending edit of the icon or banner, keyed by a fresh random
     * UUID; the old remote image stays in the draft. Nothing is stored if the draft has not loaded
     * yet, but the views are still rebound.
     */
    override fun setImage(imageUri: Uri, imageType: EditInfoActivity.ImageType) {
        when (imageType) {
            EditInfoActivity.ImageType.ICON -> {
                draft?.icon?.pendingEdit = EditorImage(null, LocalImage(UUID.randomUUID().toString(), imageUri))
            }
            EditInfoActivity.ImageType.BANNER -> {
                draft?.bannerImage?.pendingEdit = EditorImage(null, LocalImage(UUID.randomUUID().toString(), imageUri))
            }
        }
        bindDraftToViews()
    }

    /**
     * Opens an edit dialog prefilled with the current alias for inputType. Confirm validates with
     * checkAliasValidity; a valid value, including an empty one, is written into the draft and the
     * matching cell, which falls back to the default member or moderator label when empty. An
     * invalid value keeps the dialog open and toasts a message chosen by rule type.
     */
    private fun showNicknameDialog() {
        val contentView = EditTextDialog(this)
        when (inputType) {
            InputType.MEMBER_NICKNAME -> {
                contentView.setTitle(getString(R.string.member_nickname))
                contentView.editText.hint = getString(R.string.input_member_nickname_dialog_hint)
                contentView.editText.setText(draft?.membersAlias?.value ?: "")
            }
            InputType.MODERATOR_NICKNAME -> {
                contentView.setTitle(getString(R.string.moderator_nickname))
                contentView.editText.hint = getString(R.string.input_moderator_nickname_dialog_hint)
                contentView.editText.setText(draft?.moderatorsAlias?.value ?: "")
            }
        }
        val dialog = DialogHelper.createTransparentDialog(this, contentView)
        contentView.confirmButton.setTextColor(ContextCompat.getColor(this, R.color.domo_static_green))
        contentView.confirmButton.text = getString(R.string.domo_dialog_confirm_text)
        contentView.cancelButton.text = getString(R.string.domo_back)
        contentView.confirmButton.setOnClickListener {
            val text = contentView.editText.text.toString()
            // Null means the text passed every alias rule.
            val validError = TextLimitValidator.checkAliasValidity(text)
            if (validError == null) {
                when (inputType) {
                    InputType.MEMBER_NICKNAME -> {
                        draft?.membersAlias?.updateValue(text)
                        binding.cellMemberNickname.detailText = text.ifEmpty { getString(R.string.member) }
                    }
                    InputType.MODERATOR_NICKNAME -> {
                        draft?.moderatorsAlias?.updateValue(text)
                        binding.cellModeratorNickname.detailText = text.ifEmpty { getString(R.string.moderator) }
                    }
                }
                updateSaveButtonState()
                contentView.hideKeyboard()
                dialog.dismissSafely()
                return@setOnClickListener
            }
            // Each rule type maps to its own message; the two bound rules pass validError.length
            // into their format strings.
            val message = when (validError.type) {
                TextValidationRule.LOWER_BOUND -> getString(
                    R.string.subdomo_alias_lower_bound_limit_error_format,
                    validError.length
                )
                TextValidationRule.UPPER_BOUND -> getString(
                    R.string.subdomo_alias_upper_bound_limit_error_format,
                    validError.length
                )
                TextValidationRule.CHARACTER_SET -> getString(R.string.user_username_special_characters_error)
            }
            showToast(message, ToastBuilder.ToastStyle.ERROR)
        }
        contentView.cancelButton.setOnClickListener {
            contentView.hideKeyboard()
            dialog.dismissSafely()
        }
        dialog.showSafely()
        contentView.showKeyboard()
    }

    /**
     * Bottom sheet for choosing a new icon. The camera and photo library buttons both record ICON
     * as the selected type before launching, so either path targets the icon; each button
     * dismisses the sheet after acting.
     */
    private fun showImagePickerSheet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val dialogBinding = ImagePickerBottomSheetBinding.inflate(layoutInflater, null, false)
        dialogBinding.cameraButton.setDebouncedClickListener {
            selectedType = EditInfoActivity.ImageType.ICON
            cameraLauncher.launch(
                SimpleCameraActivity.PermissionMessage(
                    getString(R.string.domo_permission_usage_capture_info_images),
                    getString(R.string.domo_permission_usage_pick_info_images)
                )
            )
            bottomSheetDialog.dismissSafely()
        }
        dialogBinding.photoLibraryButton.setDebouncedClickListener {
            selectedType = EditInfoActivity.ImageType.ICON
            showPhotoLibrary.launch()
            bottomSheetDialog.dismissSafely()
        }
        dialogBinding.domoIconMaterialDownloadButton.setDebouncedClickListener {
            AppRouter.openInExternalBrowser(this, HelpUrls.iconMaterialDownloadUrl)
            bottomSheetDialog.dismissSafely()
        }
        // The material download entry and its separator are hidden in the global version.
        if (DimoCommunity.isGlobalVersion) {
            dialogBinding.domoIconMaterialDownloadButton.visibility = View.GONE
            dialogBinding.materialDownloadSeparator.visibility = View.GONE
        }
        dialogBinding.cancelButton.setDebouncedClickListener {
            bottomSheetDialog.dismissSafely()
        }
        bottomSheetDialog.setContentView(dialogBinding.root)
        // Clears the background of the sheet's container so the rounded layout shows through; any
        // failure here is only logged, and the sheet still opens.
        try {
            (dialogBinding.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bottomSheetDialog.showSafely()
    }

    /**
     * Runs on Save. Returns silently without a logged-in user or a loaded draft. A non-null
     * description must pass checkBodyLength first; on failure a toast explains the bound and
     * nothing is sent. With no edits the call also stops; otherwise a loading dialog is shown and
     * the upload-then-update chain starts.
     */
    private fun validateAndSubmit() {
        val token = UserCenter.shared.currentUser?.token ?: return
        val subdomo = draft ?: return
        val description = subdomo.description.value
        if (description != null) {
            val validError = TextLimitValidator.checkBodyLength(description)
            if (validError != null) {
                val message = when (validError.type) {
                    LengthBound.LOWER_BOUND -> getString(R.string.subdomo_description_lower_bound_limit_error)
                    LengthBound.UPPER_BOUND -> getString(
                        R.string.subdomo_description_upper_bound_limit_error_format,
                        validError.length
                    )
                }
                showToast(message, ToastBuilder.ToastStyle.ERROR)
                return
            }
        }
        if (!subdomo.hasEdits()) {
            return
        }
        showLoadingDialog()
        uploadImagesThenUpdate(token, subdomo)
    }

    /**
     * Sends the assembled update. Both callbacks bail out when the activity is finishing so they
     * never touch a closing screen. A null body is treated as failure: the error body is parsed as
     * DomoCodeResult and its code mapped to a localized message, falling back to the generic
     * network error when parsing fails or the code is unknown. Any non-null body counts as
     * success.
     */
    private fun updateSubdomoProfile(token: String, profile: ModCommunityUpdate) {
        DomoServiceProvider.create(token).updateSubdomoInfo(profile)
            .enqueue(object : Callback<DomoResult<SubdomoDetail>> {
                override fun onFailure(call: Call<DomoResult<SubdomoDetail>>, t: Throwable) {
                    Log.e(TAG, "updateProfile fail, error: $t")
                    if (isFinishing) {
                        return
                    }
                    showError(getString(R.string.common_error_network))
                }

                override fun onResponse(
                    call: Call<DomoResult<SubdomoDetail>>,
                    response: Response<DomoResult<SubdomoDetail>>
                ) {
                    if (isFinishing) {
                        return
                    }
                    if (response.body() == null) {
                        var errorMessage: String? = null
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            try {
                                val result = Gson().fromJson(errorBody.charStream(), DomoCodeResult::class.java)
                                val code = ModUpdateSubdomoInfoErrorCode.from(result?.code)
                                if (code != null) {
                                    errorMessage = code.localizedErrorMessage(this@CommunityInfoEditorActivity)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        Log.e(TAG, "updateProfile fail")
                        showError(errorMessage ?: getString(R.string.common_error_network))
                        return
                    }
                    // Success path: close loading, tell listeners the subdomo changed, toast, and
                    // leave the editor.
                    dismissLoadingDialog()
                    sendSubdomoChangedBroadcast()
                    ToastBuilder(this@CommunityInfoEditorActivity)
                        .setText(getString(R.string.profile_edit_update_success))
                        .setStyle(ToastBuilder.ToastStyle.NORMAL)
                        .show()
                    finish()
                }
            })
    }

    /**
     * Pushes the draft into the views. For icon and banner a pending local image wins over the old
     * remote one, so a freshly picked picture shows before it is uploaded. Empty aliases display
     * the default labels. Setting the description text fires the doAfterTextChanged watcher once
     * initView has installed it, which writes the same text back and refreshes the save button.
     */
    private fun bindDraftToViews() {
        draft?.icon?.pendingEdit?.let {
            Glide.with(this).load(it.localImageRef.sourceUri).into(binding.avatarImageView)
        } ?: Glide.with(this).load(draft?.icon?.old).into(binding.avatarImageView)

        draft?.bannerImage?.pendingEdit?.let {
            binding.editBannerView.imageURL = it.localImageRef.sourceUri
        } ?: run { binding.editBannerView.imageURL = draft?.bannerImage?.old?.url }

        binding.nameTextView.text = draft?.name?.withDPrefix() ?: ""

        if (!draft?.membersAlias?.value.isNullOrEmpty()) {
            binding.cellMemberNickname.detailText = draft?.membersAlias?.value
        } else {
            binding.cellMemberNickname.detailText = getString(R.string.member)
        }

        if (!draft?.moderatorsAlias?.value.isNullOrEmpty()) {
            binding.cellModeratorNickname.detailText = draft?.moderatorsAlias?.value
        } else {
            binding.cellModeratorNickname.detailText = getString(R.string.moderator)
        }

        binding.editTextView.editText.setText(draft?.description?.value ?: "")
    }

    // Uploads the changed icon, then the changed banner, then submits the profile update
    private fun uploadImagesThenUpdate(token: String, draft: EditableSubdomo) {
        // Each pass starts at most one upload and returns; the upload callback re-enters this
        // method with the updated draft, so the icon, then the banner, then the profile update run
        // strictly one after another. When no local image is pending for a step, that step is
        // skipped.
        if (draft.isIconMissing()) {
            Log.i(TAG, "prepare to upload subdomo icon")
            val localImage = draft.icon.pendingEdit?.localImageRef
            if (localImage != null) {
                uploadIcon(token, localImage.identifier, localImage.sourceUri)
                return
            }
        }
        if (draft.isBannerImageMissing()) {
            Log.i(TAG, "prepare to upload subdomo banner")
            val localImage = draft.bannerImage.pendingEdit?.localImageRef
            if (localImage != null) {
                uploadBanner(token, localImage.identifier, localImage.sourceUri)
                return
            }
        }
        updateSubdomoProfile(token, draft.toModCommunityUpdate())
    }

    /**
     * Uploads a banner through the shared image uploader. On failure an error is shown and the
     * chain stops. On success the remote URI and dimensions are stored in the pending edit as
     * remoteImageRef, and the chain continues from uploadImagesThenUpdate.
     */
    private fun uploadBanner(token: String, imageId: String, imageUri: Uri) {
        DimoCommunity.imageUploader?.upload(
            this,
            com.talribex.community.ImageType.SUBDOMO_BANNER,
            token,
            LocalImage(imageId, imageUri)
        ) { _, uploadedImage ->
            if (uploadedImage == null) {
                showError(getString(R.string.error_upload_subdomo_banner_fail_title))
                return@upload
            }
            Log.i(TAG, "upload subdomo banner success: $uploadedImage")
            draft?.bannerImage?.pendingEdit?.remoteImageRef =
                DomoImage(uploadedImage.remoteUri, uploadedImage.imageWidth, uploadedImage.imageHeight)
            val currentDraft = draft
            // Without a draft there is nothing to submit, so loading is dismissed and the chain
            // ends.
            if (currentDraft == null) {
                dismissLoadingDialog()
                return@upload
            }
            uploadImagesThenUpdate(token, currentDraft)
        }
    }

    /**
     * Same flow as uploadBanner, but with the icon image type, the icon's pending edit and its own
     * failure message.
     */
    private fun uploadIcon(token: String, imageId: String, imageUri: Uri) {
        DimoCommunity.imageUploader?.upload(
            this,
            com.talribex.community.ImageType.SUBDOMO_ICON,
            token,
            LocalImage(imageId, imageUri)
        ) { _, uploadedImage ->
            if (uploadedImage == null) {
                showError(getString(R.string.error_upload_subdomo_icon_fail_title))
                return@upload
            }
            Log.i(TAG, "upload subdomo icon success: $uploadedImage")
            draft?.icon?.pendingEdit?.remoteImageRef =
                DomoImage(uploadedImage.remoteUri, uploadedImage.imageWidth, uploadedImage.imageHeight)
            val currentDraft = draft
            if (currentDraft == null) {
                dismissLoadingDialog()
                return@upload
            }
            uploadImagesThenUpdate(token, currentDraft)
        }
    }

    /**
     * These overrides hand the base editor its launcher and views; the icon launcher goes through
     * the square crop contract.
     */
    override val iconLauncher: ActivityResultLauncher<Uri>
        get() = imagePickerLauncher

    override val scrollView: NestedScrollView
        get() = binding.scrollView

    override val descriptionEditText: DomoCountingEditTextView
        get() = binding.editTextView

    override val layoutView: View
        get() = binding.root

    /**
     * Installs view settings and listeners once. Save starts disabled until the draft reports
     * edits. The description counts in DOMO_BYTES_LENGTH mode, capped at the upper end of
     * ValidationLimits.widthRange. The banner goes through requestImage while the icon opens the
     * picker sheet.
     */
    private fun initView() {
        bindDraftToViews()
        binding.saveButton.isEnabled = false
        binding.editTextView.countingMode = DomoCountingEditTextView.CountingMode.DOMO_BYTES_LENGTH
        binding.editTextView.maxLength = ValidationLimits.widthRange.endInclusive.toInt()
        binding.editTextView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.cellContainer.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.cellModeratorNickname.setDebouncedClickListener {
            inputType = InputType.MODERATOR_NICKNAME
            showNicknameDialog()
        }
        binding.cellMemberNickname.setDebouncedClickListener {
            inputType = InputType.MEMBER_NICKNAME
            showNicknameDialog()
        }
        binding.saveButton.setDebouncedClickListener {
            validateAndSubmit()
        }
        binding.editBannerView.setDebouncedClickListener {
            requestImage(EditInfoActivity.ImageType.BANNER)
        }
        binding.avatarImageViewContainer.setDebouncedClickListener {
            showImagePickerSheet()
        }
        // Every text change copies the text into the draft and re-evaluates the save button.
        binding.editTextView.editText.doAfterTextChanged {
            draft?.description?.updateValue(binding.editTextView.editText.text.toString())
            updateSaveButtonState()
        }
    }

    /**
     * Enables Save only when the draft has edits; a missing draft counts as none. The disabled
     * state is also dimmed to 0.4 alpha.
     */
    private fun updateSaveButtonState() {
        val hasChanges = draft?.hasEdits() ?: false
        binding.saveButton.globalAlpha = if (hasChanges) 1.0f else 0.4f
        binding.saveButton.isEnabled = hasChanges
    }

    /**
     * Fetches the current subdomo detail. Without a token or id nothing is requested. A null body
     * is ignored silently, a non-zero result code or a network failure shows a toast, and code 0
     * builds the draft, whose setter rebinds the views.
     */
    private fun loadSubdomoDetail() {
        val token = UserCenter.shared.currentUser?.token ?: return
        val id = subdomoId ?: return
        DomoServiceProvider.create(token).getSubdomoDetail(id)
            .enqueue(object : Callback<DomoResult<SubdomoDetail>> {
                override fun onFailure(call: Call<DomoResult<SubdomoDetail>>, t: Throwable) {
                    showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
                }

                override fun onResponse(
                    call: Call<DomoResult<SubdomoDetail>>,
                    response: Response<DomoResult<SubdomoDetail>>
                ) {
                    val result = response.body() ?: return
                    if (result.code != 0) {
                        showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
                        return
                    }
                    draft = EditableSubdomo(result.data)
                }
            })
    }

    /**
     * Sends a local broadcast with this action so in-process receivers registered for it can
     * refresh subdomo info; it does not leave the app.
     */
    private fun sendSubdomoChangedBroadcast() {
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent()
        intent.action = "cool.domo.user.center.subdomo.info.did.change"
        broadcastManager.sendBroadcast(intent)
    }

    enum class InputType(val raw: String) {
        MEMBER_NICKNAME("member_nickname"),
        MODERATOR_NICKNAME("moderator_nickname")
    }

    /**
     * TAG labels this screen's log lines.
     */
    companion object {
        const val TAG = "SubdomoInfoEditor"
    }
}
