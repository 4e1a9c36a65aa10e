/*
 * A bottom sheet where the user writes a report description and, for the infringement type,
 * attaches up to nine images before sending. onCreateDialog inflates the binding, runs initView,
 * builds the ReportSubmitter from the arguments and stretches the sheet to full height. Images
 * reach selectedImages through camera-then-crop or photo-picker results, and the preview
 * activity's selection callback rebuilds that list. On submit, infringement reports first upload
 * every image without a remote reference through DimoCommunity.imageUploader and then send a
 * CommonReportCreate; other types send straight away with no images. Success closes the loading
 * dialog, the parent sheet and this dialog, while each failure shows an error toast that also
 * closes the loading dialog.
 */
package com.talribex.community.report

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import app.image.upload.LocalImage
import app.ui.binding2.ReportDescriptionFragmentBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.DimoCommunity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.ValidationLimits
import com.talribex.community.createPost.EditorImage
import com.talribex.community.createPost.MultiImagePickerView
import com.talribex.community.createPost.PostImageCropActivity
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.model.CommonReportCreate
import com.talribex.community.service.model.DomoImage
import com.talribex.community.usercenter.UserCenter
import com.talribex.photopicker.PhotoPickerActivity
import com.talribex.photopicker.model.PreviewImage
import com.talribex.photopicker.preview.PreviewActivity
import com.talribex.photopicker.preview.PreviewPresenter
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import com.talribex.uikit.fragmentStorageRequest
import com.talribex.uikit.view.clipToRoundedOutline
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import sh.tyy.tycore.focusAndShowKeyboard
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely
import java.util.UUID

@StabilityInferred(parameters = 0)
class ReportDescriptionFragment :
    BottomSheetDialogFragment(),
    MultiImagePickerView.ImageListener,
    PreviewPresenter.SelectionListener {
    /**
     * Backing field for the view binding, set in onCreateDialog and cleared in onDestroyView.
     */
    private var _binding: ReportDescriptionFragmentBinding? = null
    /**
     * Throws if read before onCreateDialog inflates the layout or after onDestroyView clears it.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateDialog right after initView; submitReport reads its targetId, so
     * submitting before the dialog is created would throw.
     */
    private lateinit var presenter: ReportSubmitter
    /**
     * At most one loading dialog is tracked; showLoadingDialog dismisses the old one before
     * creating another.
     */
    private var loadingDialog: Dialog? = null
    /**
     * The latest toast is kept so showToast can cancel it before showing the next.
     */
    private var toast: Toast? = null

    /**
     * Only a default; initView overwrites it with the type passed in the arguments.
     */
    private var reportType: ReportType = ReportType.INFRINGEMENT
    /**
     * Mirrors the edit text through afterTextChanged; onSubmitClicked and submitReport validate
     * this copy, not the view.
     */
    private var reportContent: String = ""
    /**
     * Its order matches the picker view's cells, so onPhotoRemove indexes and onPhotoClick preview
     * indexes refer to this list; onSelectionChanged replaces it with a new list.
     */
    private var selectedImages: MutableList<EditorImage> = mutableListOf()

    /**
     * A null uri means the capture was cancelled; otherwise the photo goes on to cropping before
     * it is added.
     */
    private val cameraLauncher =
        registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { uri ->
            if (uri == null) return@registerForActivityResult
            // cropLauncher is declared below, but this lambda only runs on a result, after every
            // field has been initialised.
            cropLauncher.launch(uri)
        }

    private val cropLauncher =
        registerForActivityResult(PostImageCropActivity.CropImageContract()) { result ->
            if (result == null) return@registerForActivityResult
            // A crop error drops the image without any message to the user.
            result.error?.let {
                return@registerForActivityResult
            }

            // Each cropped image gets a fresh random id so it never matches, and so never
            // replaces, an image already in the list.
            result.uri?.let {
                selectedImages.add(
                    element = EditorImage(
                        remoteImageRef = null,
                        localImageRef = LocalImage(
                            // generate a random UUID
                            // add a new image, not modifying existing one
                            id = UUID.randomUUID().toString(),
                            uri = it
                        )
                    )
                )
            }
            // The view is refreshed even when no image was added.
            binding.multiImagePickerView.setData(selectedImages)
        }

    private lateinit var showPhotoPicker: PermissionsRequester
    /**
     * A null list means the picker was closed without a choice.
     */
    private val photoPickerLauncher =
        registerForActivityResult(PhotoPickerActivity.PickPhotosContract()) { images ->
            if (images == null) {
                return@registerForActivityResult
            }
            // Picked images take their id from the picker's imageId, which is later matched
            // against upload results and preview selections.
            for (image in images) {
                // add a new image, not modifying existing one
                selectedImages.add(
                    EditorImage(
                        remoteImageRef = null,
                        localImageRef = LocalImage(
                            id = image.imageId.toString(),
                            uri = image.contentUri
                        )
                    )
                )
            }
            binding.multiImagePickerView.setData(selectedImages)
        }

    private fun initView() {
        val context = context ?: return
        // A missing or non-ReportType argument falls back to INFRINGEMENT.
        val typePosition =
            arguments?.getSerializable(EXTRA_TYPE_POSITION) as? ReportType ?: ReportType.INFRINGEMENT
        reportType = typePosition
        when (typePosition) {
            ReportType.INFRINGEMENT -> {
                binding.infringementTipsTextView.visibility = View.VISIBLE
                binding.multiImagePickerView.visibility = View.VISIBLE
                binding.titleTextView.text = reportType.getLabel(context)
                // Seeds reportContent from the current text; the other branches leave it empty
                // until the first edit.
                reportContent = binding.editTextView.editText.text.toString()
            }

            ReportType.OTHER -> {
                binding.infringementTipsTextView.visibility = View.GONE
                binding.multiImagePickerView.visibility = View.GONE
                binding.titleTextView.text = reportType.getLabel(context)
            }

            else -> {
                binding.infringementTipsTextView.visibility = View.GONE
                binding.multiImagePickerView.visibility = View.GONE
                binding.titleTextView.text = context.getString(
                    R.string.report_text
                )
            }
        }

        binding.root.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        // The field's limit equals the top of charLimitRange, so the length check in submitReport
        // is a second guard for the same bound.
        binding.editTextView.maxLength = ValidationLimits.charLimitRange.last
        binding.editTextView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.editTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // nop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nop
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    // The button is only dimmed, not disabled; a tap with empty text reaches
                    // onSubmitClicked, which shows a toast.
                    binding.commitButton.alpha = 0.4f
                } else {
                    binding.commitButton.alpha = 1f
                }
                reportContent = binding.editTextView.editText.text.toString()
            }
        })
        binding.commitButton.setOnClickListener { onSubmitClicked(it) }
        binding.multiImagePickerView.listener = this

        // The picker launch is wrapped in a storage permission request; denial and "never ask
        // again" both do nothing.
        showPhotoPicker = fragmentStorageRequest(
            message = getString(R.string.domo_permission_usage_pick_post_image),
            onPermissionDenied = NoOpPermissionDeniedAction,
            onNeverAskAgain = NoOpNeverAskAgainAction,
            requiresPermission = {
                // at most 9 images can be attached
                val maxImageCount = 9 - selectedImages.size
                photoPickerLauncher.launch(
                    PhotoPickerActivity.PickPhotosContract.Params(
                        maxSelectCount = maxImageCount
                    )
                )
            },
            skipRationale = !DimoCommunity.isRationaleEnabled
        )
    }

    /**
     * Uploads only images that have no remote reference yet, under the user's token as the path,
     * and submits once they are back.
     */
    private fun uploadImagesThenSubmit(context: Context, targetId: String, token: String) {
        // to upload: find all local images without remote representation
        val toUpload = selectedImages.filter { it.remoteImageRef == null }
        DimoCommunity.imageUploader?.uploadAll(
            context,
            type = ImageType.REPORT,
            path = token,
            localImages = toUpload.map { it.localImageRef },
            onSuccess = { results ->
                for (result in results) {
                    // Results are matched to images by local identifier; a result whose id matches
                    // nothing is ignored.
                    selectedImages.firstOrNull { it.localImageRef.identifier == result.getImageId() }?.remoteImageRef =
                        DomoImage(
                            url = result.remoteUri,
                            width = result.imageWidth,
                            height = result.imageHeight
                        )
                }
                val urls = selectedImages.mapNotNull { it.remoteImageRef?.url }
                val report = CommonReportCreate(
                    targetId, reportType, reportContent, urls
                )
                submitCreate(report)
                Log.d("PostEditor", "upload post images success: $results")
            },
            onError = { error ->
                showErrorToast(R.string.create_failure)
                Log.e("PostEditor", "upload images fail: $error")
            }
        )
    }

    private fun submitReport() {
        // Returns silently without context, logged-in user or token, so no feedback is shown in
        // those cases.
        val context = context ?: return
        // not logged in
        val user = UserCenter.getInstance().user ?: return
        val token = user.token ?: return
        val content = reportContent
        // Text over the upper limit is refused with a toast before anything is sent.
        if (content.length > ValidationLimits.charLimitRange.last) {
            showErrorToast(R.string.text_length_upper_limit_error)
            return;
        }
        val typePosition = reportType
        // Non-infringement reports skip images and the loading dialog.
        if (typePosition != ReportType.INFRINGEMENT) {
            // other type can directly commit
            val report = CommonReportCreate(presenter.targetId, typePosition, content, emptyList())
            submitCreate(report)
            return
        }

        // Shown before either branch; submitCreate's success path or showErrorToast dismisses it.
        showLoadingDialog()
        // With no images, or all already uploaded, the else branch submits the existing URLs
        // (possibly an empty list).
        if (selectedImages.any { it.remoteImageRef == null }) {
            // needs image upload
            uploadImagesThenSubmit(
                context = context,
                targetId = presenter.targetId,
                token = token
            )
        } else {
            val urls = selectedImages.mapNotNull { it.remoteImageRef?.url }
            val report = CommonReportCreate(presenter.targetId, typePosition, content, urls)
            submitCreate(report)
        }
    }

    /**
     * Closes the hosting BottomSheetDialogFragment too, if this sheet was opened as its child; any
     * other parent, or none, is left alone.
     */
    private fun dismissParentSheet() {
        val sheet = parentFragment as? BottomSheetDialogFragment ?: return
        // A detached parent is skipped before its dialog is touched.
        if (sheet.isDetached) return
        sheet.dialog?.dismissSafely()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
    }

    private fun onSubmitClicked(view: View) {
        // Empty text is rejected here; whitespace-only text passes this check.
        if (reportContent.isEmpty()) {
            val message = getString(R.string.report_content_can_not_empty)
            showToast(message, ToastStyle.ERROR)
            return
        }
        submitReport()
    }

    private fun onCloseClicked(alert: BottomSheetDialog, view: View) {
        alert.dismissSafely()
    }

    private fun showErrorToast(@StringRes messageRes: Int) {
        // Every error path goes through here, so the loading dialog never stays up after a
        // failure.
        dismissLoadingDialog()
        context?.let {
            val errorMessage = getString(messageRes)
            showToast(errorMessage, ToastStyle.ERROR)
        }
    }

    private fun showKeyboard() {
        binding.editTextView.editText.focusAndShowKeyboard()
    }

    private fun submitCreate(report: CommonReportCreate) {
        // On success the loading dialog, toast, parent sheet and this dialog are handled in that
        // order; on failure only the network error toast shows.
        presenter.submit(
            report,
            success = {
                dismissLoadingDialog()
                context?.let {
                    val showInformationText = getString(R.string.report_success)
                    showToast(showInformationText, ToastStyle.NORMAL)
                }
                dismissParentSheet()
                dialog?.dismissSafely()
            },
            failure = {
                showErrorToast(R.string.common_error_network)
            }
        )
    }

    private fun showLoadingDialog() {
        // Dismisses any previous dialog first; with no context the new dialog is not created.
        loadingDialog?.dismissSafely()
        loadingDialog = DomoLoadingView.createDialog(context ?: return)
        loadingDialog?.showSafely()
    }

    private fun showToast(message: String, style: ToastStyle) {
        val context = context ?: return
        // Cancelling the previous toast keeps rapid messages from queueing up.
        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(message)
            .build()
        toast?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the view hierarchy is not held after destruction.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // show keyboard
        binding.editTextView.editText.post { showKeyboard() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only a BottomSheetDialog gets the layout, initView and presenter; any other dialog is
        // returned untouched.
        if (dialog !is BottomSheetDialog) return dialog
        val sheet = dialog
        _binding = ReportDescriptionFragmentBinding.inflate(LayoutInflater.from(context))
        initView()
        // Defaults to POST when the argument is missing or of another type.
        val reportTargetType =
            arguments?.getSerializable("extra_report_target_type") as? ReportTargetType
                ?: ReportTargetType.POST
        // A null or missing target id becomes an empty string.
        val targetId = arguments?.getString("extra_target_id") ?: ""
        presenter = ReportSubmitter(reportTargetType, targetId)
        sheet.setContentView(binding.root)
        // The material container view that holds the sheet content.
        val bottomSheet = sheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // stretch the sheet to the full screen height
        bottomSheet?.let {
            // Removing its background lets the root's rounded outline show.
            it.background = null
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The 12dp top margin leaves a strip of the screen above the sheet.
            layoutParams.setMargins(0, DimensionUtils.dpToPx(12), 0, 0)
            it.layoutParams = layoutParams
            val outMetrics = DisplayMetrics()
            val windowManager =
                sheet.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(outMetrics)
            val bottomSheetBehavior = sheet.behavior
            // Peek height equals the display height, e.g. 2400 px on a 2400 px screen, so the
            // sheet opens at full height.
            bottomSheetBehavior.peekHeight = outMetrics.heightPixels
            // With isHideable false the sheet cannot be swiped away; closing goes through the back
            // button or a dismiss call.
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.state = 3
        }
        // The back button only closes this sheet, not the parent one.
        binding.backButton.setOnClickListener { onCloseClicked(sheet, it) }
        return sheet
    }

    /**
     * image picker view callbacks
     */
    override fun onAddImage() {
        val context = context ?: return
        // With nine images already chosen the tap is ignored without any message.
        if (9 - selectedImages.size < 1) {
            // max number of selectable images reached
            return
        }
        // Positive opens the camera, neutral the photo picker behind the permission request,
        // cancel does nothing.
        BottomSheetHelper.createBottomSheet(
            context,
            object : BottomSheetHelper.BottomSheetCallback {
                override fun onPositive() {
                    val captureMsg = getString(R.string.domo_permission_usage_capture_feedback_image)
                    val pickMsg = getString(R.string.domo_permission_usage_pick_feedback_image)
                    cameraLauncher.launch(
                        SimpleCameraActivity.PermissionMessage(
                            cameraPermissionMessage = captureMsg,
                            photoLibraryPermissionMessage = pickMsg
                        )
                    )
                    // Applies a fade transition to the camera activity just launched.
                    activity?.overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }

                override fun onNeutral() {
                    showPhotoPicker.launch()
                }

                override fun onCancel() {
                    // nop
                }
            }
        ).show()
    }

    /**
     * callback when user selects an image to preview
     */
    override fun onPhotoClick(index: Int) {
        val context = context ?: return
        // Both the full and the selected list passed to the presenter are the current images, with
        // a cap of nine.
        val images = selectedImages.map {
            PreviewImage(
                it.localImageRef.identifier,
                it.localImageRef.sourceUri
            )
        }
        // This fragment is the SelectionListener, so changes made in the preview come back through
        // onSelectionChanged.
        val presenter = PreviewPresenter(
            context,
            9,
            images,
            images,
            this
        )
        val intent = PreviewActivity.createIntent(
            context,
            PreviewActivity.Params(images = images, currentIndex = index),
            presenter
        )
        context.startActivity(intent)
    }

    /**
     * callback when user interacts with the preview activity
     */
    override fun onSelectionChanged(images: List<PreviewImage>) {
        // Keeps only existing images whose identifier appears in the returned list, in that list's
        // order; ids not found are dropped, so the preview can remove or reorder but never add.
        selectedImages = images
            .map {
                val existing =
                    selectedImages.firstOrNull { e -> e.localImageRef.identifier == it.id }
                existing
            }
            .filterNotNull()
            .toMutableList()
        binding.multiImagePickerView.setData(selectedImages)
    }

    override fun onPhotoRemove(index: Int) {
        // The index must be in range or removeAt throws; the picker view is not refreshed here.
        selectedImages.removeAt(index)
    }

    /**
     * newInstance packs the type, target type and target id into arguments that onCreateDialog and
     * initView read back.
     */
    companion object Factory {

        const val EXTRA_TYPE_POSITION = "extra_type_position"

        fun newInstance(
            reportType: ReportType,
            reportTargetType: ReportTargetType,
            targetId: String?
        ): ReportDescriptionFragment {
            val fragment = ReportDescriptionFragment()
            val bundle = Bundle()
            // Enums are stored as Serializable and read back with safe casts that fall back to
            // defaults.
            bundle.putSerializable(EXTRA_TYPE_POSITION, reportType)
            bundle.putSerializable("extra_report_target_type", reportTargetType)
            bundle.putString("extra_target_id", targetId)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/**
 * Function object passed as the denial callback; it deliberately does nothing.
 */
private object NoOpPermissionDeniedAction : () -> Unit {
    override fun invoke() {
        // nop
    }
}

/**
 * Function object passed as the "never ask again" callback; it also does nothing.
 */
private object NoOpNeverAskAgainAction : () -> Unit {
    override fun invoke() {
        // nop
    }
}
