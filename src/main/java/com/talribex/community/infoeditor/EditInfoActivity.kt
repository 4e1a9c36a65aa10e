/*
 * Base screen for editing an item's info, where the user picks an icon or banner image from the
 * camera or the photo library. requestImage stores the chosen ImageType in selectedType. The
 * camera or library launcher then returns a Uri, which goes to the subclass's iconLauncher for
 * icons or to the banner crop contract for banners, and a successful crop ends in setImage. The
 * library path first goes through a storage permission request built in onCreate. Between onStart
 * and onStop, a layout listener scrolls the form to the bottom when the layout shrinks while the
 * description field is focused.
 */
package com.talribex.community.infoeditor

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.widget.NestedScrollView
import androidx.activity.result.contract.ActivityResultContracts
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.createcommunity.DomoCountingEditTextView
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityStorageRequest
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.showSafely

@StabilityInferred(parameters = 0)
abstract class EditInfoActivity : DomoBaseActivity() {
    /**
     * Assigned in onCreate; because it is lateinit, choosing the library option before then would
     * throw.
     */
    lateinit var showPhotoLibrary: PermissionsRequester
    enum class ImageType {
        ICON, BANNER
    }

    /**
     * Keeps the last toast so that a new one cancels it instead of stacking on top of it.
     */
    private var currentToast: Toast? = null

    protected fun showToast(
        text: String,
        style: ToastBuilder.ToastStyle,
    ) {
        currentToast?.cancel()
        currentToast =
            ToastBuilder(this).setStyle(style).setText(
                text
            ).build()
        currentToast?.show()
    }

    abstract val layoutView: View
    abstract val scrollView: NestedScrollView
    abstract val descriptionEditText: DomoCountingEditTextView

    fun showError(errorMessage: String) {
        dismissLoadingDialog()
        showToast(errorMessage, ToastBuilder.ToastStyle.ERROR)
    }

    abstract fun setImage(uri: Uri, type: ImageType)

    abstract val iconLauncher: ActivityResultLauncher<Uri>

    /**
     * Shared by requestImage and both image callbacks; if it is null when a Uri arrives, the image
     * is dropped.
     */
    var selectedType: ImageType? = null

    /**
     * A null result means cancelled. An error is shown as a toast, with empty text when it has no
     * message. Only a non-null uri reaches setImage as a banner.
     */
    private val bannerImageLauncher = registerForActivityResult(BannerCropActivity.BannerCropContract()) { result ->
        if (result == null) {
            // cancelled
            return@registerForActivityResult
        }
        result.error?.let {
            ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR).setText(
                it.localizedMessage.orEmpty()
            ).show()
            return@registerForActivityResult
        }
        val uri = result.uri ?: return@registerForActivityResult
        setImage(uri, ImageType.BANNER)
    }

    /**
     * The positive choice opens the camera and the neutral choice starts the library permission
     * flow. Both record type first, so the result callbacks know where to route the Uri.
     */
    fun requestImage(type: ImageType) {
        (
            BottomSheetHelper.createBottomSheet(this, object : BottomSheetHelper.BottomSheetCallback {
                override fun onPositive() {
                    selectedType = type
                    cameraLauncher.launch(
                        SimpleCameraActivity.PermissionMessage(
                            getString(R.string.domo_permission_usage_capture_info_images),
                            getString(R.string.domo_permission_usage_pick_info_images),
                        )
                    )
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

                override fun onNeutral() {
                    selectedType = type
                    showPhotoLibrary.launch()
                }

                override fun onCancel() {

                }
            })
        ).showSafely()
    }

    /**
     * A null Uri means nothing was picked. Icons go to the subclass's iconLauncher and banners go
     * to the 343:148 crop screen.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { imageUri ->
        imageUri ?: return@registerForActivityResult
        when(selectedType) {
            null -> return@registerForActivityResult
            ImageType.ICON -> iconLauncher.launch(imageUri)
            ImageType.BANNER -> bannerImageLauncher.launch(imageUri)
        }
    }

    /**
     * Uses the same routing as pickImageLauncher, for images returned by the camera screen.
     */
    val cameraLauncher = registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { imageUri ->
        imageUri ?: return@registerForActivityResult
        when(selectedType) {
            null -> return@registerForActivityResult
            ImageType.ICON -> iconLauncher.launch(imageUri)
            ImageType.BANNER -> bannerImageLauncher.launch(imageUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This rationale is passed to the storage request. Its third callback opens the content
        // picker for any image type, and the other two callbacks are empty.
        val rationale = getString(R.string.domo_permission_usage_pick_info_images)
        showPhotoLibrary =
            activityStorageRequest(rationale, {}, {}, {
                pickImageLauncher.launch("image/*")
            }, !DimoCommunity.shouldShowRationale())
    }

    /**
     * Built once so that the same instance can be removed in onStop; a fresh method reference
     * there would not match the one that was added.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener(::onLayoutChanged)

    override fun onStart() {
        super.onStart()

        // Listening only while started keeps layout callbacks off a stopped screen.
        layoutView.addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onStop() {
        layoutView.removeOnLayoutChangeListener(layoutChangeListener)
        super.onStop()
    }

    // When the layout gets shorter while the description is focused, scroll to the bottom
    private fun onLayoutChanged(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val rect = Rect(left, top, right, bottom)
        val oldRect = Rect(oldLeft, oldTop, oldRight, oldBottom)
        // Only height matters here. For example, a move from top 0 to top 50 that keeps the height
        // at 1800 returns early.
        if (rect.height() == oldRect.height()) {
            return
        }

        // Only a shrink while the description is focused scrolls, such as height 1800 to 1100;
        // growing back to 1800 does nothing.
        if (descriptionEditText.editText.isFocused && rect.height() < oldRect.height()){
            // Posting runs the scroll after this layout callback returns, not during the layout
            // pass.
            scrollView.post {
                scrollToBottom()
            }
        }
    }

    private fun scrollToBottom() {
        // Targets the first child's full height; NestedScrollView clamps this to its maximum
        // scroll, which brings the bottom into view.
        scrollView.smoothScrollTo(0, scrollView.getChildAt(0).height)
    }
}
