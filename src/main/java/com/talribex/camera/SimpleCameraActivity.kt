/*
 * Turns the generic camera screen into a capture-only flow that hands one image back to its
 * caller. A caller launches it through CameraResultContract, optionally passing its own permission
 * rationale texts. onCreate reads those texts and locks the toolbar to capture mode. When the crop
 * UI appears, the preview bitmap is written as a PNG to a temporary file in the cache directory on
 * an IO coroutine. The activity then finishes with the file's URI, which parseResult turns back
 * into a Uri, or finishes cancelled if writing fails.
 */
package com.talribex.camera

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.activityCameraRequest
import com.talribex.uikit.activityStorageRequest
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.dispatcher.ktx.PermissionsRequester
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

open class SimpleCameraActivity : CameraActivity() {

    /**
     * Filled from intent extras in onCreate. When null, the requesters fall back to the
     * companion's string resource ids.
     */
    private var cameraPermissionMessage: String? = null
    private var photoLibraryPermissionMessage: String? = null

    /**
     * The caller-supplied text wins over the resource. permissionRetryFlag is read when the
     * requester is built, so it picks up the companion's value at that moment.
     */
    override fun createCameraPermissionRequester(requiresPermission: () -> Unit): PermissionsRequester {
        return activityCameraRequest(
            cameraPermissionMessage ?: getString(cameraPermissionMessageStringId),
            {},
            {},
            requiresPermission,
            permissionRetryFlag
        )
    }

    override fun showCropUi() {
        super.showCropUi()
        // With no preview bitmap the method stops after the base crop UI, so no dialog is shown
        // and no result is set.
        val bitmap = previewImageView.bitmap ?: return
        val dialog = DimoLogoView.createHudDialog(this)
        dialog.showSafely()
        // Writes the captured bitmap to a temporary file and returns its URI to the caller.
        lifecycleScope.launch(Dispatchers.IO) {
            // createTempFile adds a unique suffix, so repeated captures never overwrite each
            // other's files.
            val file = File.createTempFile("captured_image", ".png", cacheDir)
            val out = FileOutputStream(file)
            try {
                out.use {
                    // Quality 100 has no effect for PNG, which is lossless, so the full bitmap is
                    // stored unchanged.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }

                // Dismissing the dialog, setting the result and finishing all touch the UI, so
                // they are posted back to the main thread.
                runOnUiThread {
                    finishWithImageResult(dialog, file, this@SimpleCameraActivity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    dialog.dismissSafely()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    private fun finishWithImageResult(dialog: Dialog, file: File, activity: SimpleCameraActivity) {
        dialog.dismissSafely()
        val intent = Intent()
        intent.putExtra(IMAGE_EXTRA, Uri.fromFile(file).toString())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
        // Zero resource ids suppress the exit animation.
        activity.overridePendingTransition(0, 0)
    }

    override fun createGalleryPermissionRequester(requiresPermission: () -> Unit): PermissionsRequester {
        return activityStorageRequest(
            photoLibraryPermissionMessage ?: getString(photoLibraryPermissionMessageStringId),
            {},
            {},
            requiresPermission,
            permissionRetryFlag
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraPermissionMessage = intent.getStringExtra(CAMERA_PERMISSION_MESSAGE_EXTRA)
        photoLibraryPermissionMessage = intent.getStringExtra(PHOTO_LIBRARY_PERMISSION_MESSAGE_EXTRA)
        // Capture is made the only mode and the tab layout is hidden, so the user cannot switch
        // away from capture.
        tabToolbar.modes = listOf(CameraTabToolBar.Mode.CAPTURE)
        tabToolbar.mode = CameraTabToolBar.Mode.CAPTURE
        tabToolbar.getTabLayout().visibility = View.GONE
    }

    companion object {

        private const val IMAGE_EXTRA = "image"
        private const val CAMERA_PERMISSION_MESSAGE_EXTRA = "cameraPermissionMessage"
        private const val PHOTO_LIBRARY_PERMISSION_MESSAGE_EXTRA = "photoLibraryPermissionMessage"

        /**
         * These companion vars are shared by every instance in the process, so a change applies to
         * every screen opened afterwards.
         */
        @StringRes
        var cameraPermissionMessageStringId: Int = R.string.iknc_permission_usage_camera

        @StringRes
        var photoLibraryPermissionMessageStringId: Int = R.string.iknc_permission_usage_photo_library

        var permissionRetryFlag: Boolean = false

    }

    class CameraResultContract : ActivityResultContract<PermissionMessage?, Uri?>() {
        /**
         * A null input puts null extras, so the activity falls back to the resource strings.
         */
        override fun createIntent(context: Context, input: PermissionMessage?): Intent {
            return Intent(context, SimpleCameraActivity::class.java).apply {
                putExtra(CAMERA_PERMISSION_MESSAGE_EXTRA, input?.cameraPermissionMessage)
                putExtra(PHOTO_LIBRARY_PERMISSION_MESSAGE_EXTRA, input?.photoLibraryPermissionMessage)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // Any result code other than RESULT_OK, including a cancel, gives null.
            return if (resultCode != Activity.RESULT_OK) null else {
                Uri.parse(intent?.getStringExtra(IMAGE_EXTRA))
            }
        }

    }

    /**
     * Both texts are required, so a caller who passes this object replaces both rationale
     * messages.
     */
    data class PermissionMessage(
        val cameraPermissionMessage: String,
        val photoLibraryPermissionMessage: String,
    )

}
