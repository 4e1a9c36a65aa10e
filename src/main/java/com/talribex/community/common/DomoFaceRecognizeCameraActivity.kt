/*
 * Hosts a front-camera capture screen on top of CameraActivity and hands the chosen photo back to
 * the caller as a file URI. Callers launch it through CaptureImageContract, and the user either
 * takes a photo or picks one from the gallery. finishWithResult then writes the preview bitmap to
 * a PNG in the cache directory and returns its URI and capture source as extras. The contract
 * reads those same extras, keyed by the companion constants, back into Data. showCaptureUi and
 * showCropUi switch the camera and controls between live preview and review, and gallery picks
 * skip review.
 */
package com.talribex.community.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import io.fotoapparat.parameter.LensPosition
import com.talribex.camera.CameraActivity
import com.talribex.camera.CameraTabToolBar
import com.talribex.camera.CaptureSource
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.activityCameraRequest
import com.talribex.uikit.activityStorageRequest
import io.fotoapparat.Fotoapparat
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.log.fileLogger
import io.fotoapparat.log.logcat
import io.fotoapparat.log.loggers
import io.fotoapparat.selector.back
import io.fotoapparat.selector.external
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.front
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

class DomoFaceRecognizeCameraActivity : CameraActivity() {

    /**
     * Result handed to the caller: the saved image URI and how the image was obtained.
     */
    data class Data(
        val uri: Uri?,
        val cameraImageFromType: CaptureSource,
    )

    /**
     * Launches this activity with no input and turns its result into Data, or into null whenever
     * the result code is not RESULT_OK.
     */
    class CaptureImageContract : ActivityResultContract<Unit, Data?>() {

        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, DomoFaceRecognizeCameraActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?): Data? {
            if (resultCode != RESULT_OK) {
                return null
            }

            val uri = intent?.getStringExtra(EXTRA_IMAGE)
            // API 33 added the typed getSerializableExtra overload, so older releases use the
            // deprecated untyped one; the safe cast drops any value that is not a CaptureSource.
            val cameraImageFromType = if (Build.VERSION.SDK_INT >= 33) {
                intent?.getSerializableExtra(EXTRA_IMAGE_FROM_TYPE, CaptureSource::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getSerializableExtra(EXTRA_IMAGE_FROM_TYPE)
            } as? CaptureSource
            // A missing source falls back to CaptureSource.CAPTURE, so the returned Data always
            // carries a non-null type.
            return Data(
                Uri.parse(uri),
                cameraImageFromType ?: CaptureSource.CAPTURE,
            )
        }
    }

    /**
     * Extra keys written by finishWithResult and read by CaptureImageContract; both sides must use
     * the same keys.
     */
    companion object {

        private const val EXTRA_IMAGE = "image"

        private const val EXTRA_IMAGE_FROM_TYPE = "image_from_type"
    }

    /**
     * Saves the bitmap currently shown in previewImageView and returns it to the caller; it does
     * nothing when no bitmap is loaded.
     */
    private fun finishWithResult() {
        val bitmap =
            previewImageView.bitmap ?: return
        // The HUD dialog covers the screen while the PNG is encoded off the main thread.
        val dialog = DimoLogoView.createHudDialog(this)
        dialog.showSafely()
        lifecycleScope.launch(Dispatchers.IO) {
            // createTempFile picks a fresh name in cacheDir on each call, so repeated captures do
            // not overwrite one another.
            val file = File.createTempFile("captured_image", ".png", cacheDir)

            val outStream = FileOutputStream(file)
            try {
                outStream.use {
                    // PNG is lossless, so the quality argument of 100 has no effect; use closes
                    // the stream after the flush.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    it.flush()
                }

                // Dismissing the dialog, setting the result and finishing all touch the UI, so
                // they go back to the main thread.
                runOnUiThread {
                    dialog.dismissSafely()
                    val intent = Intent().apply {
                        putExtra(EXTRA_IMAGE, Uri.fromFile(file).toString())
                        putExtra(
                            EXTRA_IMAGE_FROM_TYPE,
                            captureSource
                        )
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                    // Zero animation resources make the activity close without a transition.
                    overridePendingTransition(0, 0)
                }
            } catch (e: Exception) {
                // When the write fails, the dialog is dismissed but no result is set, and the
                // activity stays open.
                e.printStackTrace()
                runOnUiThread {
                    dialog.dismissSafely()
                }
            }
        }
    }

    /**
     * Binds Fotoapparat to cameraView with centre-crop scaling. It prefers the front lens, then
     * back, then external, and logs to both logcat and a file logger.
     */
    override fun setupCamera() {
        fotoapparat = Fotoapparat(
            context = this,
            view = cameraView,
            scaleType = ScaleType.CenterCrop,
            lensPosition = firstAvailable(
                front(),
                back(),
                external(),
            ),
            logger = loggers(
                logcat(),
                fileLogger(this)
            ),
            cameraErrorCallback = {

            },
        )
    }

    /**
     * Live-preview state: restarts the camera, hides the preview image and crop overlay (clearing
     * its areas), and shows the shutter icon, album button, toolbar and tips.
     */
    override fun showCaptureUi() {
        fotoapparat.start()
        previewImageView.visibility = View.INVISIBLE
        cropView.visibility = View.INVISIBLE
        cropView.clearAreas()
        rightButton.visibility = View.VISIBLE
        takePhotoButton.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                com.talribex.community.R.drawable.camera_take_photo_normal
            )
        )
        recaptureButton.visibility = View.INVISIBLE
        albumButton.visibility = View.VISIBLE
        tabToolbar.visibility = View.VISIBLE
        bottomTipsContainerView.visibility = View.VISIBLE
    }

    /**
     * Camera permission requester built by the uikit helper with the capture usage string;
     * requiresPermission is passed through unchanged along with the community permission dialog
     * flag.
     */
    override fun createCameraPermissionRequester(requiresPermission: () -> Unit): PermissionsRequester {
        return activityCameraRequest(
            getString(com.talribex.community.R.string.domo_permission_usage_capture_post_image),
            {}, {},
            requiresPermission,
            DimoCommunity.permissionDialogFlag()
        )
    }

    /**
     * Review state after a capture or a pick; the camera is stopped first in both cases.
     */
    override fun showCropUi() {
        fotoapparat.stop()

        // Gallery images get no review step, so they are saved and returned at once.
        if (captureSource == CaptureSource.Gallery) {
            finishWithResult()
            return
        }

        // Shows the captured frame, swaps the shutter icon for the confirm icon, and offers
        // recapture in place of the album button, toolbar and tips.
        previewImageView.visibility = View.VISIBLE
        rightButton.visibility = View.INVISIBLE
        takePhotoButton.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                com.talribex.community.R.drawable.camera_confirm
            )
        )
        recaptureButton.visibility = View.VISIBLE
        albumButton.visibility = View.INVISIBLE
        tabToolbar.visibility = View.INVISIBLE
        bottomTipsContainerView.visibility = View.INVISIBLE
    }

    /**
     * Gallery permission requester built the same way as the camera one, but with the storage
     * helper and the pick usage string.
     */
    override fun createGalleryPermissionRequester(requiresPermission: () -> Unit): PermissionsRequester {
        return activityStorageRequest(
            getString(com.talribex.community.R.string.domo_permission_usage_pick_post_image),
            {}, {},
            requiresPermission,
            DimoCommunity.permissionDialogFlag()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.init(this)

        // Tips text shown under the camera, wrapped in a ComposeView so it can be added to the
        // bottomTipsContainerView ViewGroup.
        val bottomTipsView = ComposeView(this).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 30.dp)
                        .padding(bottom = 32.dp)
                ) {

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        color = Color.White,
                        text = stringResource(id = R.string.domo_camera_tips),
                        style = TextStyle(
                            fontSize = 14.sp,
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        scale = 1.0f

        // Only the capture mode is offered, so the tab layout is hidden because there is nothing
        // to switch to.
        val cameraModes = listOf(
            CameraTabToolBar.Mode.CAPTURE,
        )
        tabToolbar.modes = cameraModes
        tabToolbar.mode = cameraModes.first()
        tabToolbar.getTabLayout().visibility = View.GONE
        // Starts on the front lens, in line with the front-first selector in setupCamera.
        lensPosition = LensPosition.Front

        bottomTipsContainerView.addView(bottomTipsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Makes faceRecognizeImageView visible with the drawable shown over the preview.
        faceRecognizeImageView.visibility = View.VISIBLE
        faceRecognizeImageView.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                com.talribex.community.R.drawable.camera_face_recognizing_no_word
            )
        )

        // In CAPTURE mode the button takes a photo; in any other mode it saves and returns the
        // preview bitmap.
        takePhotoButton.setOnClickListener {
            when(mode) {
                CameraMode.CAPTURE -> {
                    capturePhoto()
                }
                else -> {
                    finishWithResult()
                }
            }
        }
    }
}
