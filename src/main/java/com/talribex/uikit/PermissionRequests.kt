package com.talribex.uikit

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest

fun Fragment.fragmentCameraRequest(
    message: String,
    onPermissionDenied: (() -> Unit)? = null,
    onNeverAskAgain: (() -> Unit)? = null,
    requiresPermission: () -> Unit,
    skipRationale: Boolean = false
): PermissionsRequester {
    val permissions = arrayOf(
        Manifest.permission.CAMERA
    )
    val request = constructPermissionsRequest(
        *permissions,
        // The system rationale callback always proceeds with the request
        onShowRationale = { it.proceed() },
        onPermissionDenied = onPermissionDenied,
        onNeverAskAgain = onNeverAskAgain,
        requiresPermission = requiresPermission
    )
    // The dialog is hosted in the childFragmentManager of the last fragment listed by
    // parentFragmentManager; last() throws NoSuchElementException when that list is empty.
    return if (skipRationale) request
    else PermissionRequesterWithRationale(
        parentFragmentManager.fragments.last().childFragmentManager,
        request,
        permissions,
        listOf(
            getString(R.string.ikn_permission_camera) to message
        )
    )
}

fun FragmentActivity.activityCameraRequest(
    message: String,
    onPermissionDenied: (() -> Unit)? = null,
    onNeverAskAgain: (() -> Unit)? = null,
    requiresPermission: () -> Unit,
    skipRationale: Boolean = false
): PermissionsRequester {
    val permissions = arrayOf(
        Manifest.permission.CAMERA
    )
    val request = constructPermissionsRequest(
        *permissions,
        // The system rationale callback always proceeds with the request
        onShowRationale = { it.proceed() },
        onPermissionDenied = onPermissionDenied,
        onNeverAskAgain = onNeverAskAgain,
        requiresPermission = requiresPermission
    )
    // The activity variant shows the dialog directly on its own supportFragmentManager.
    return if (skipRationale) request
    else PermissionRequesterWithRationale(
        supportFragmentManager,
        request,
        permissions,
        listOf(
            getString(R.string.ikn_permission_camera) to message
        )
    )
}

private fun Context.storagePermissionPair(message: String): Pair<Array<String>, Pair<String, String>> {
    val sdkInt = Build.VERSION.SDK_INT
    // Chooses by SDK level: 30 falls in 29..32 and gets READ_EXTERNAL_STORAGE alone, 34 gets the
    // media images and video pair, and 28 gets read plus write external storage.
    val (title, permissions) = when (sdkInt) {
        in 29..32 -> getString(R.string.ikn_permission_read_external_storage) to arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        in 33..Int.MAX_VALUE -> getString(R.string.ikn_permission_read_media_images_videos) to arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
        )

        else -> getString(R.string.ikn_permission_read_write_external_storage) to arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
    // Callers destructure the result into the permission array and the (title, message) pair for
    // the dialog.
    return permissions to (title to message)
}

fun Fragment.fragmentStorageRequest(
    message: String,
    onPermissionDenied: (() -> Unit)? = null,
    onNeverAskAgain: (() -> Unit)? = null,
    requiresPermission: () -> Unit,
    skipRationale: Boolean = false
): PermissionsRequester {
    // requireContext throws IllegalStateException if the fragment is not attached, so this must be
    // called while the fragment is attached.
    val (permissions, permissionDesc) = requireContext().storagePermissionPair(message)

    val request = constructPermissionsRequest(
        *permissions,
        // The system rationale callback always proceeds with the request
        onShowRationale = { it.proceed() },
        onPermissionDenied = onPermissionDenied,
        onNeverAskAgain = onNeverAskAgain,
        requiresPermission = requiresPermission
    )
    return if (skipRationale) request
    else PermissionRequesterWithRationale(
        parentFragmentManager.fragments.last().childFragmentManager,
        request,
        permissions,
        listOf(permissionDesc)
    )
}

fun FragmentActivity.activityStorageRequest(
    message: String,
    onPermissionDenied: (() -> Unit)? = null,
    onNeverAskAgain: (() -> Unit)? = null,
    requiresPermission: () -> Unit,
    skipRationale: Boolean = false
): PermissionsRequester {
    // Unlike the fragment variant, this needs no attachment check because the activity is itself
    // the Context.
    val (permissions, permissionDesc) = storagePermissionPair(message)

    val request = constructPermissionsRequest(
        *permissions,
        // The system rationale callback always proceeds with the request
        onShowRationale = { it.proceed() },
        onPermissionDenied = onPermissionDenied,
        onNeverAskAgain = onNeverAskAgain,
        requiresPermission = requiresPermission
    )
    return if (skipRationale) request
    else PermissionRequesterWithRationale(
        supportFragmentManager,
        request,
        permissions,
        listOf(permissionDesc)
    )
}

/**
 * A storage request made for [fragment]. When [needsPermission] is false nothing is asked and
 * [requiresPermission] runs at once on launch.
 */
fun createPermissionsRequester(
    fragment: Fragment,
    message: String,
    onPermissionDenied: (() -> Unit)?,
    onNeverAskAgain: (() -> Unit)?,
    requiresPermission: () -> Unit,
    needsPermission: Boolean
): PermissionsRequester = if (needsPermission) {
    // skipRationale keeps its default of false here, so this path always returns the wrapper with
    // the rationale dialog.
    fragment.fragmentStorageRequest(message, onPermissionDenied, onNeverAskAgain, requiresPermission)
} else {
    object : PermissionsRequester {
        /**
         * Runs requiresPermission synchronously, with no check or dialog; onPermissionDenied and
         * onNeverAskAgain are never called on this path.
         */
        override fun launch() = requiresPermission()
    }
}
