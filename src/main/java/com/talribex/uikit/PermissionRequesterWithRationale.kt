/*
 * Wraps another PermissionsRequester so that a rationale dialog can appear before the real
 * request. On launch it uses reflection to read the wrapped requester's permissionRequestType and
 * activity fields. It then calls a checkPermissions method on that type. Only a false result shows
 * PermissionDialog, whose callback launches the wrapped requester. A true or null result launches
 * it at once, and any thrown error logs and launches it too.
 */
package com.talribex.uikit

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talribex.uikit.dialog.PermissionDialog
import permissions.dispatcher.ktx.PermissionsRequester

class PermissionRequesterWithRationale(
    private val fragmentManager: FragmentManager,
    private val requester: PermissionsRequester,
    private val permissions: Array<String>,
    private val permissionDescriptions: List<Pair<String, String>>
) : PermissionsRequester {

    override fun launch() {
        try {
            val requesterClass = requester.javaClass

            // Extract permissionRequestType field
            val typeField = requesterClass.getDeclaredField("permissionRequestType")
            // getDeclaredField with isAccessible reaches non-public fields, and a missing field
            // throws NoSuchFieldException, which the catch below handles.
            typeField.isAccessible = true
            val requestType = typeField.get(requester)

            // Extract activity field
            val activityField = requesterClass.getDeclaredField("activity")
            activityField.isAccessible = true
            val activity = activityField.get(requester) as FragmentActivity

            // Invoke requestType.checkPermissions(activity, permissions)
            val checkPermissionsFunction = requestType.javaClass.declaredMethods
                .firstOrNull { it.name == "checkPermissions" }
            // If no method with that name exists, or the call does not return a Boolean, isGranted
            // is null and the else branch launches with no dialog.
            val isGranted = checkPermissionsFunction?.invoke(requestType, activity, permissions) as? Boolean

            if (isGranted == false) {
                var descriptionStr = ""
                // Two pairs (A, a) and (B, b) give "<b>A</b><br/>a<br/><b>B</b><br/>b", with a
                // break placed only before entries after the first; an empty list gives an empty
                // dialog text.
                permissionDescriptions.forEachIndexed { i, (title, msg) ->
                    val it = "<b>$title</b><br/>$msg"
                    val str = if (i > 0) "<br/>$it" else it
                    descriptionStr += str
                }

                PermissionDialog.newInstance(descriptionStr) { requester.launch() }
                    .show(fragmentManager, "PermissionRequestDialogFragment")
            } else {
                requester.launch()
            }
        } catch (t: Throwable) {
            Log.e("DomoPermission", "cannot check launch permission request")
            requester.launch()
        }
    }
}
