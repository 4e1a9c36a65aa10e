/*
 * Lets the signed-in user edit their own profile: username, gender, birthday, description and
 * banner image, while the avatar is changed in a separate activity. Each edit is held as a pending
 * value in an EditableProfile built from the current user, and the save button is enabled only
 * while that model reports a pending value. Saving checks the username and description, uploads a
 * newly chosen banner first if the model says its remote image is missing, and then sends one
 * SelfProfileUpdate. A local broadcast and onStart both reload the avatar, so changes made
 * elsewhere show up here.
 */
package com.talribex.community.userDetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.community.R
import com.talribex.community.DimoCommunity
import com.talribex.community.TextLimitValidator
import com.talribex.community.TextSanitizer
import com.talribex.community.TextValidationRule
import com.talribex.community.LengthBound
import com.talribex.community.ImageType as UploadImageType
import com.talribex.community.ValidationLimits
import com.talribex.community.avatar.AvatarEditorActivity
import com.talribex.community.createPost.EditorImage
import com.talribex.community.createcommunity.DomoCountingEditTextView
import com.talribex.community.infoeditor.EditInfoActivity
import com.talribex.community.infoeditor.EditInfoActivity.ImageType
import com.talribex.community.loadAvatar
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.Gender
import com.talribex.community.service.model.SelfProfileUpdate
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.utils.AgeRestrictionHelper
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.EditTextDialog
import com.talribex.uikit.view.clipToRoundedOutline
import app.image.upload.LocalImage
import app.ui.binding2.DomoActionSheetBirthdayPickerBinding
import app.ui.binding2.DomoActionSheetGenderBinding
import app.ui.binding2.SelfProfileEditorActivityBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID

/**
 * Works as an EditInfoActivity; it supplies the views and the image launcher that the base class's
 * image and scrolling helpers use.
 */
class SelfProfileEditorActivity : EditInfoActivity() {

    companion object {
        const val LOG_TAG = "UserInfoEditor"
    }

    /**
     * Assigned in onCreate before any other method reads it; the receiver, the launchers and the
     * listeners all assume it is already set.
     */
    private lateinit var binding: SelfProfileEditorActivityBinding

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Built once, when the activity is constructed, from whoever is signed in at that moment; if
     * no user is signed in it stays null, so every edit below becomes a no-op and the save button
     * stays disabled.
     */
    private var viewModel: EditableProfile? =
        UserCenter.getInstance().user?.let { EditableProfile(it) }

    /**
     * Gives the moment exactly eighteen years before now; the date picker opens on it when no
     * birthday has been entered yet.
     */
    private fun minimumBirthDate() = Calendar.getInstance().apply {
        add(Calendar.YEAR, -18)
    }.time

    /**
     * Reloads the avatar whenever the profile-change broadcast arrives, so an avatar saved in
     * another screen appears without reopening this one.
     */
    private val profileChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.profile.did.change" -> {
                    loadAvatar()
                }
            }
        }
    }

    /**
     * Reads the avatar URL from UserCenter's current user rather than from viewModel, because
     * avatar changes are saved elsewhere and never pass through this model.
     */
    private fun loadAvatar() {
        Glide
            .with(this)
            .loadAvatar(UserCenter.getInstance().user?.avatar?.imageURL)
            .into(binding.avatarImageView)
    }

    /**
     * A null model counts as having no changes, so the button is disabled and drawn at 0.4 alpha.
     */
    private fun updateSaveButton() {
        val hasPendingChanges = viewModel?.hasAnyValue() == true
        binding.saveButton.globalAlpha =
            if (hasPendingChanges) {
                1F
            } else {
                0.4F
            }
        binding.saveButton.isEnabled = hasPendingChanges
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelfProfileEditorActivityBinding.inflate(layoutInflater)
        DimensionUtils.setWindowBackground(this, R.color.domo_window_background_color)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // Starts disabled; refreshViews then sets the real state from the model.
        binding.saveButton.isEnabled = false
        // Runs before initView so that filling in the description text happens before the
        // description TextWatcher is attached and does not feed straight back into the model.
        refreshViews()
        initView()

        // Registered here and removed in onDestroy, so the receiver lives exactly as long as the
        // activity.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                profileChangeReceiver,
                IntentFilter("cool.domo.user.center.user.profile.did.change"),
            )
    }

    override fun onDestroy() {
        hideSoftInput()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileChangeReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideSoftInput()
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Also runs when the user comes back from AvatarEditorActivity, which reloads any avatar
        // changed there.
        loadAvatar()
    }


    /**
     * Must be registered while the activity is being constructed, which is why it is a property
     * initializer and not set up in onCreate.
     */
    private val cropLauncher =
        registerForActivityResult(UserAvatarCropActivity.CropContract()) { result ->
            val r = result ?: return@registerForActivityResult
            r.error?.let { error ->
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(error.localizedMessage ?: "")
                    .show()
                return@registerForActivityResult
            }
            // The cropped image is passed on as an ICON; setImage below keeps only BANNER images,
            // so here this only refreshes the views.
            r.uri?.let { outputUri ->
                setImage(outputUri, ImageType.ICON)
            }
        }

    /**
     * Points the base class's icon request at the crop contract, so chosen images are cropped
     * before they reach setImage.
     */
    override val iconLauncher: ActivityResultLauncher<Uri>
        get() = cropLauncher

    override val descriptionEditText: DomoCountingEditTextView
        get() = binding.editTextView

    override val layoutView: View
        get() = binding.root

    override val scrollView: NestedScrollView
        get() = binding.scrollView

    /**
     * For BANNER, wraps the Uri in a LocalImage with a fresh random UUID and stores it as the
     * pending banner; its remote reference stays null until uploadBanner fills it in.
     */
    override fun setImage(imageUri: Uri, imageType: ImageType) {
        when (imageType) {
            ImageType.BANNER -> {
                viewModel?.bannerImage?.pendingEdit = EditorImage(
                    null, LocalImage(UUID.randomUUID().toString(), imageUri)
                )
            }

            else -> {}
        }
        refreshViews()
    }


    /**
     * Puts the model on screen: a pending local banner wins over the old remote URL, and every
     * cell shows the model's current value, pending or original.
     */
    private fun refreshViews() {
        val localBannerImage = viewModel?.bannerImage?.pendingEdit
        if (localBannerImage != null) {
            binding.editBannerView.imageURL = localBannerImage.localImageRef.sourceUri
        } else {
            val remoteBannerImageUrl = viewModel?.bannerImage?.old?.url
            binding.editBannerView.imageURL = remoteBannerImageUrl
        }
        binding.dimoIdTextView.text = UserCenter.getInstance().user?.uid.toString()
        binding.cellUserName.detailText = viewModel?.username?.value
        binding.cellGender.detailText = viewModel?.gender?.value?.localizedName(this)
        binding.cellBirthday.detailText = viewModel?.birthday?.value?.let { dateFormat.format(it) }
        binding.editTextView.editText.setText(viewModel?.description?.value)

        updateSaveButton()
    }


    private fun showDatePickerSheet(callback: (date: Date) -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(this)
        val contentView = LayoutInflater.from(this)
            .let { DomoActionSheetBirthdayPickerBinding.inflate(it, null, false) }

        // Opens on the saved or pending birthday, or on the eighteen-years-ago date if there is
        // none.
        val calendar = Calendar.getInstance().apply {
            time = viewModel?.birthday?.value ?: minimumBirthDate()
        }
        val datePicker = contentView.datePicker.apply {
            isHapticFeedbackEnabled = false
            // Stops the picker from offering any day after today.
            maxDate = Date().time
            // Posted so the date is applied only after the freshly inflated picker has been
            // attached and laid out.
            post {
                updateDate(
                    /* year = */ calendar.get(Calendar.YEAR),
                    /* monthOfYear = */ calendar.get(Calendar.MONTH),
                    /* dayOfMonth = */ calendar.get(Calendar.DAY_OF_MONTH)
                )
            }
        }
        // DatePicker months start at zero, the same as GregorianCalendar, so they pass straight
        // through: month 0 with day 15 gives January 15 at midnight. The minOf with now still
        // clamps the result if the picker reports a day after today.
        val pickerCompletion = {
            // The picked date never lies after today
            val date =
                minOf(Date(), GregorianCalendar(datePicker.year, datePicker.month, datePicker.dayOfMonth).time)
            callback(date)
        }

        // The OK button and the cancel listener below both commit the date shown, so closing the
        // sheet any other way still stores the picked date.
        contentView.okButton.setOnClickListener {
            pickerCompletion()
            updateSaveButton()
            bottomSheetDialog.dismissSafely()
        }

        // Swiping is turned off so that spinning the picker does not drag the sheet away.
        bottomSheetDialog.behavior.isDraggable = false
        bottomSheetDialog.setContentView(contentView.root)
        try {
            // Clears the sheet container's default background so the inflated layout's own shape
            // shows; a failure here is only logged and the sheet still opens.
            val parent = contentView.root.parent as? ViewGroup
            parent?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bottomSheetDialog.setOnCancelListener {
            pickerCompletion()
            updateSaveButton()
        }
        bottomSheetDialog.showSafely()
    }

    private fun showGenderSheet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val bindSheetView = DomoActionSheetGenderBinding.inflate(layoutInflater, null, false)

        // Shared by all five gender buttons: it stores the choice as pending, updates the save
        // button and the cell text, then closes the sheet. Cancel closes the sheet without
        // changing anything.
        val selectedGenderCompletion: (gender: Gender) -> Unit = { gender ->
            viewModel?.gender?.updateValue(gender)
            updateSaveButton()
            binding.cellGender.detailText = viewModel?.gender?.value?.localizedName(this)
            bottomSheetDialog.dismissSafely()
        }

        bindSheetView.cancelButton.setOnClickListener { bottomSheetDialog.dismissSafely() }
        bindSheetView.maleButton.setOnClickListener { selectedGenderCompletion(Gender.MALE) }
        bindSheetView.femaleButton.setOnClickListener { selectedGenderCompletion(Gender.FEMALE) }
        bindSheetView.transgenderManButton.setOnClickListener { selectedGenderCompletion(Gender.TRANSGENDER_MAN) }
        bindSheetView.transgenderWomanButton.setOnClickListener { selectedGenderCompletion(Gender.TRANSGENDER_WOMAN) }
        bindSheetView.nonBinaryButton.setOnClickListener { selectedGenderCompletion(Gender.NON_BINARY) }

        bottomSheetDialog.setContentView(bindSheetView.root)
        try {
            val parent = bindSheetView.root.parent as? ViewGroup
            parent?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bottomSheetDialog.showSafely()
    }

    private fun showNameDialog() {
        val editDialog = EditTextDialog(this)
        editDialog.editText.hint = getString(R.string.input_user_name_dialog_hint)
        editDialog.setTitle(getString(R.string.setting_user_name_text))
        // Starts from the current pending or original username, or an empty field if there is
        // none.
        editDialog.editText.setText((viewModel?.username?.value ?: ""))

        val dialog = DialogHelper.createTransparentDialog(this, editDialog)

        editDialog.confirmButton.setTextColor(ContextCompat.getColor(this, R.color.domo_static_green))
        editDialog.confirmButton.text = getString(R.string.domo_dialog_confirm_text)
        editDialog.cancelButton.text = getString(R.string.domo_cancel)
        editDialog.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Cleans the text on every keystroke with trim off, so spaces typed between words are
            // not removed while typing; the full trim happens on confirm. The text is replaced
            // only when it differs, and setTextKeepState keeps the cursor where it was.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    return
                }
                val safeText = TextSanitizer.toSafeKey(
                    s,
                    trim = false,
                )
                if (s.toString() != safeText) {
                    editDialog.editText.setTextKeepState(safeText)
                }
            }
        })

        // Runs the default-trim sanitizer and then the alias check; any error is shown as a toast,
        // and the dialog stays open with the model unchanged.
        editDialog.confirmButton.setOnClickListener {
            val username = editDialog.editText.text
            val safeText = TextSanitizer.toSafeKey(username)
            TextLimitValidator.checkAliasValidity(safeText)?.also { error ->
                val message = when (error.type) {
                    TextValidationRule.LOWER_BOUND -> getString(R.string.user_name_can_not_empty)
                    TextValidationRule.UPPER_BOUND -> getString(
                        R.string.user_username_upper_bound_limit_error_format, error.length
                    )

                    TextValidationRule.CHARACTER_SET -> getString(R.string.user_username_special_characters_error)
                }
                showToast(message, ToastBuilder.ToastStyle.ERROR)
                return@setOnClickListener
            }
            viewModel?.username?.updateValue(safeText)

            updateSaveButton()
            binding.cellUserName.detailText = viewModel?.username?.value
            editDialog.reset()
            dialog.dismissSafely()
        }

        editDialog.cancelButton.setOnClickListener {
            editDialog.reset()
            dialog.dismissSafely()
        }
        // The transparent host dialog is shown first and then the edit view inside it.
        dialog.showSafely()
        editDialog.show()
    }

    private fun sendProfileUpdate(token: String, update: SelfProfileUpdate) {
        // On success the loading dialog is dismissed, a toast is shown and the activity finishes,
        // unless it is already finishing. On failure the error code's localized message is used,
        // or the generic network message when there is no code.
        UserCenter.getInstance().updateProfile(token, update, {
            if (isFinishing) {
                return@updateProfile
            }
            dismissLoadingDialog()
            ToastBuilder(this)
                .setText(getString(R.string.profile_edit_update_success))
                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                .show()
            finish()
        }, { throwable, errorCode ->
            Log.e(
                SelfProfileEditorActivity.LOG_TAG, "updateProfile fail, error: ${throwable}, errorCode: $errorCode"
            )
            val errorText = errorCode?.localizedErrorMessage(this) ?: getString(R.string.common_error_network)
            showError(errorText)
        })
    }

    private fun submitProfile() {
        // Does nothing if there is no signed-in user, no token or no model; no loading dialog has
        // been shown yet at that point.
        val user = UserCenter.getInstance().user ?: return
        val token = user.token ?: return
        val model = viewModel ?: return

        // The checks here are repeated because a pending value may not have come through the
        // dialog, for example the description, which is typed straight into the view. The first
        // failure shows a toast and stops the save.
        model.username?.pendingValue?.let { username ->
            TextLimitValidator.checkAliasValidity(username)?.also { error ->
                val message = when (error.type) {
                    TextValidationRule.LOWER_BOUND -> getString(R.string.user_name_can_not_empty)
                    TextValidationRule.UPPER_BOUND -> getString(
                        R.string.user_username_upper_bound_limit_error_format, error.length
                    )

                    TextValidationRule.CHARACTER_SET -> getString(R.string.user_username_special_characters_error)
                }
                showToast(message, ToastBuilder.ToastStyle.ERROR)
                return
            }
        }
        model.description?.pendingValue?.let { description ->
            TextLimitValidator.checkSubjectLength(description)?.also { error ->
                val message = when (error.type) {
                    LengthBound.LOWER_BOUND -> getString(R.string.user_description_lower_bound_limit_error)
                    LengthBound.UPPER_BOUND -> getString(
                        R.string.user_description_upper_bound_limit_error_format, error.length
                    )
                }
                showToast(message, ToastBuilder.ToastStyle.ERROR)
                return
            }
        }

        // Checked after validation, so an empty edit set never shows the loading dialog or starts
        // a request.
        if (!model.hasAnyValue()) {
            return
        }

        // The loading dialog is dismissed later by sendProfileUpdate or by the upload callback.
        showLoadingDialog()
        saveProfile(token, model)
    }


    /**
     * Two phases: if the model reports the banner as missing and a local image is pending, it
     * uploads that image and returns; the upload callback stores the remote reference and calls
     * this method again. Otherwise the whole model is sent as one update.
     */
    private fun saveProfile(token: String, model: EditableProfile) {
        if (model.isBannerImageMissing) {
            Log.i(LOG_TAG, "prepare to upload user banner")
            val localImageRef = model.bannerImage?.pendingEdit?.localImageRef
            if (localImageRef != null) {
                uploadBanner(token, localImageRef.identifier, localImageRef.sourceUri)
                return
            }
        }
        sendProfileUpdate(token, model.toSelfProfileUpdate())
    }

    private fun hideSoftInput() {
        // Uses the description field's window token, so the keyboard is hidden even when the
        // username dialog was the last thing focused.
        val imm: InputMethodManager = baseContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.editTextView.editText.windowToken, 0)
    }


    private fun uploadBanner(token: String, imageId: String, uri: Uri) {
        val uploader = DimoCommunity.imageUploader
        // The callback gets a null result when the upload fails; it then shows the upload error
        // and the profile update is never sent.
        uploader?.upload(this, UploadImageType.USER_BANNER, token, LocalImage(imageId, uri)) { _, result ->
            if (result == null) {
                showError(getString(R.string.error_upload_user_banner_fail_title))
                return@upload
            }
            Log.i(LOG_TAG, "upload user banner success: $result")
            // Sets the remote reference on the same pending banner object, which is what
            // saveProfile reads on its next pass.
            viewModel?.bannerImage?.pendingEdit?.remoteImageRef =
                DomoImage(result.remoteUri, result.imageWidth, result.imageHeight)

            val model = viewModel
            // If the model has become null, the loading dialog is dismissed here because no update
            // will follow.
            if (model == null) {
                dismissLoadingDialog()
                return@upload
            }
            saveProfile(token, model)
        }
    }

    private fun initView() {

        binding.editTextView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.cellContainer.clipToRoundedOutline(DimensionUtils.dpToPx(16))

        // The count is taken in the DOMO_BYTES_LENGTH mode rather than as characters, with the
        // maximum taken from the upper end of ValidationLimits.paddingRange.
        binding.editTextView.countingMode = DomoCountingEditTextView.CountingMode.DOMO_BYTES_LENGTH
        binding.editTextView.maxLength = ValidationLimits.paddingRange.endInclusive.toInt()


        // Hides the keyboard before submitting so it does not stay open over the loading dialog or
        // the error toasts.
        binding.saveButton.setDebouncedClickListener {
            hideSoftInput()
            submitProfile()
        }


        binding.cellUserName.setDebouncedClickListener {
            showNameDialog()
        }

        binding.cellGender.setDebouncedClickListener {
            showGenderSheet()
        }

        binding.cellBirthday.setDebouncedClickListener {
            // Stores the date and shows it, then, only when age restriction is on, checks it
            // against the helper's limit; the dialog's firm button signs the user out. The pending
            // birthday is stored either way.
            showDatePickerSheet {
                viewModel?.birthday?.updateValue(it)
                binding.cellBirthday.detailText = dateFormat.format(it)
                if (DimoCommunity.isAgeRestrictionEnabled) {
                    if (!AgeRestrictionHelper.isOlderThanLimit(it)) {
                        AgeRestrictionHelper.showAgeRestrictionDialog(
                            context = this,
                            onClickFirmButton = {
                                UserCenter.getInstance().logout()
                            },
                        )
                    }
                }
            }
        }

        binding.editBannerView.setDebouncedClickListener {
            // Goes through the base class's image request, which ends up calling setImage with
            // BANNER.
            requestImage(ImageType.BANNER)
        }

        binding.avatarImageView.setDebouncedClickListener {
            val intent = Intent(this, AvatarEditorActivity::class.java)
            startActivity(intent)
        }

        binding.editTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Copies the whole text into the model after every change, so the description's
                // pending value always matches the field.
                viewModel?.description?.updateValue(binding.editTextView.editText.text.toString())
                updateSaveButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }
}
