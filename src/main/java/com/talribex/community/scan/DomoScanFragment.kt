/*
 * Runs the QR scanning screen, which decodes codes from the live camera or from an image picked in
 * the gallery. Every decoded string goes to onScanQRCodeSuccess, which rewrites user-profile links
 * into a "u-summary" form and passes them to DeepLinkRouter. Unreadable or unroutable results show
 * an error toast, and spotting restarts after RESCAN_DELAY_MS. The camera follows resume and
 * pause, and also this screen's presence as the current navigation destination. The binding exists
 * only from onCreateView to onDestroyView, and requireBinding throws outside that window.
 */
package com.talribex.community.scan

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.activity.result.contract.ActivityResultContracts
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.findNavController
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.utils.DomainConfig
import com.talribex.community.utils.MediaSaveHelper
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.fragmentCameraRequest
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.DomoScanFragmentBinding
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoScanFragment : Fragment(), QRCodeView.Delegate {

    private var binding: DomoScanFragmentBinding? = null

    /**
     * Stops the camera while another destination is shown and restarts it on return; it
     * dereferences requireBinding, so it must be detached before the binding is cleared.
     */
    private val navListener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
        if (destination.id != R.id.domo_scan_fragment) {
            requireBinding.zxingView.stopCamera()
        } else {
            requireBinding.zxingView.startCamera()
            requireBinding.zxingView.startSpotAndShowRect()
        }
    }

    private val requireBinding: DomoScanFragmentBinding
        get() = binding!!

    private var imagePickerLauncher: ActivityResultLauncher<String>? = null

    private var permissionsRequester: PermissionsRequester? = null
    /**
     * Becomes true only inside the requiresPermission callback; camera-open errors before that
     * show no toast.
     */
    private var permissionDenied = false

    private var toast: Toast? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reads the nullable binding, so a delayed run after the view is gone does nothing.
     */
    private var rescanTask = Runnable {
        binding?.zxingView?.startSpotAndShowRect()
    }

    override fun onScanQRCodeOpenCameraError() {
        if (permissionDenied) {
            showToast(R.string.domo_scan_failure, ToastBuilder.ToastStyle.ERROR)
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        if (result == null) {
            showToast(R.string.domo_scan_failure, ToastBuilder.ToastStyle.ERROR)
            // RESCAN_DELAY_MS is 1500, so spotting resumes 1.5 seconds after the toast.
            mainHandler.postDelayed(rescanTask, RESCAN_DELAY_MS) // 结果失败后过一段时间再进行扫描
            return
        }
        var uri = result.toUri()
        // An in-app link such as <scheme>://u/42 has path "/42", which splits to ["", "42"]; index
        // 1 gives "42", and the URI becomes <scheme>://u-summary/42.
        if (uri.scheme == DomainConfig.inAppScheme && uri.host == "u") {
            val userId = uri.path?.split("/")?.getOrNull(1)
            uri = Uri.Builder()
                .scheme(uri.scheme)
                .authority("u-summary")
                .appendPath(userId)
                .build()
        } else if (uri.path?.split("/")?.getOrNull(1) == "u") {
            val userId = uri.path?.split("/")?.getOrNull(2) ?: uri.getQueryParameter("id")
            uri = Uri.Builder()
                .scheme(uri.scheme)
                .authority(uri.authority)
                .appendPath("u-summary")
                .appendPath(userId)
                .build()
        }
        // Without a NavController nothing happens and no rescan is scheduled; a rescan is queued
        // only when the router rejects the URI.
        findNavController(this)?.let {
            if (!DeepLinkRouter.handleUri(uri, it)) {
                showToast(R.string.domo_scan_failure, ToastBuilder.ToastStyle.ERROR)
                mainHandler.postDelayed(rescanTask, RESCAN_DELAY_MS)
            }
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DomoScanFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // The listener is removed before the binding is nulled because it reads requireBinding.
        findNavController(this)?.removeOnDestinationChangedListener(navListener)
        requireBinding.zxingView.onDestroy()
        binding = null
        // Undoes the dark status-bar setting from onViewCreated, but only when the system is not
        // in dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.let {
                if (!DimensionUtils.isDarkMode(it)) {
                    DimensionUtils.setStatusBarDarkMode(it, false)
                }
            }
        }
        super.onDestroyView()
        imagePickerLauncher = null
    }

    override fun onPause() {
        // Releasing the camera on pause and reopening it on resume keeps it held only while the
        // screen is visible.
        requireBinding.zxingView.stopCamera()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireBinding.zxingView.startCamera()
        requireBinding.zxingView.startSpotAndShowRect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.let { DimensionUtils.setStatusBarDarkMode(it, true) }
        }
        // Only 2D codes are decoded.
        requireBinding.zxingView.setType(BarcodeType.TWO_DIMENSION, null)
        requireBinding.menuView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        requireBinding.zxingView.setDelegate(this)
        // Registered here, before the fragment reaches STARTED, which the Activity Result API
        // requires; picked images go to ImagePickCallback.
        imagePickerLauncher = registerForActivityResult(
            ActivityResultContracts.GetContent(),
            ImagePickCallback(view, this),
        )
        // Opens the share-image screen for the user subject with a fade transition.
        requireBinding.qrCodeCell.setDebouncedClickListener(callback = {

            startActivity(
                DomoShareImageActivity.createIntent(
                    it.context,
                    ShareSubjectType.USER,
                )
            )
            activity?.overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)
        })
        requireBinding.galleryCell.setDebouncedClickListener(callback = {
            imagePickerLauncher?.launch("image/*")
        })
        requireBinding.backButton.setOnClickListener(this::onBackClick)
        activity?.let {
            // Denial pops this screen; the never-ask-again callback does nothing; a grant starts
            // the camera and spotting if the view still exists.
            permissionsRequester = fragmentCameraRequest(
                message = getString(R.string.domo_permission_usage_scan_qrcode),
                onPermissionDenied = {
                    findNavController(this)?.popBackStack()
                },
                onNeverAskAgain = {

                },
                requiresPermission = {
                    binding?.let {
                        it.zxingView.startCamera()
                        it.zxingView.startSpotAndShowRect()
                        permissionDenied = true
                    }
                },
                skipRationale = DimoCommunity.isSettingsEnabled()
            )
        }
        permissionsRequester?.launch()
        findNavController(this)?.addOnDestinationChangedListener(navListener)
    }

    private fun onBackClick(view: View) {
        findNavController(this)?.popBackStack()
    }

    /**
     * Cancels the previous toast so repeated failures don't queue up, and does nothing once the
     * fragment has no context.
     */
    private fun showToast(@StringRes messageRes: Int, toastStyle: ToastBuilder.ToastStyle) {
        val context = context ?: return
        toast?.cancel()
        val message = getString(messageRes)
        toast = ToastBuilder(context)
            .setStyle(toastStyle)
            .setText(message)
            .build()
        toast?.show()
    }

    private class ImagePickCallback(
        private val view: View,
        private val fragment: DomoScanFragment,
    ) : ActivityResultCallback<Uri?> {

        override fun onActivityResult(result: Uri?) {
            // A null result means the picker was dismissed without a choice.
            if (result == null) {
                return
            }
            // Loads the picked URI as a bitmap through Glide, with animation off.
            val requestBuilder = Glide.with(view.context).asBitmap().load(result).dontAnimate()
            requestBuilder.into(ScanImageTarget(view, fragment))
        }

        private class ScanImageTarget(
            private val view: View,
            private val fragment: DomoScanFragment,
        ) : SimpleTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                try {
                    // The bitmap is written to the cache under one fixed name, so each pick
                    // overwrites the last file, and the scanner view then decodes that path; any
                    // failure is only printed.
                    val file = MediaSaveHelper.saveBitmapToCache(
                        context = view.context,
                        filename = SCAN_URI_FILE_NAME,
                        bitmap = resource,
                    )
                    // Skipped when the view has been destroyed before the image finished loading.
                    fragment.binding?.zxingView?.decodeQRCode(file.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        private const val SCAN_URI_FILE_NAME = "DOMO_SCAN_URI_FILE_NAME"
        // 结果失败后过一段时间再进行扫描
        private const val RESCAN_DELAY_MS = 1500L
    }
}
