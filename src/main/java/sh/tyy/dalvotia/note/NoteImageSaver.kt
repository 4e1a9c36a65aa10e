/*
 * Asks for storage permission, then loads an image from a URI with Picasso and writes it to the
 * photo library through ImageSaver. A loading HUD shows while this runs, and a toast reports the
 * outcome. saveImage builds the permission requester and launches it. Only when permission is
 * granted does it open the HUD and start the load. The shared Target callback then closes that HUD
 * on success or failure.
 */
package sh.tyy.dalvotia.note

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityStorageRequest
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import permissions.dispatcher.ktx.PermissionsRequester
import dalvotia.app.R
import platform.ImageSaver

class NoteImageSaver(private val context: Context) {

    fun saveImage(activity: FragmentActivity, uri: Uri) {
        requester = activity.activityStorageRequest(
            message = activity.getString(R.string.talribex_permission_usage_save_note_images),
            onPermissionDenied = {
                Log.e(TAG, "save note image [$uri] fail, onPermissionDenied")
            },
            onNeverAskAgain = {
                Log.e(TAG, "save note image [$uri] fail, onNeverAskAgain")
            },
            requiresPermission = {
                // save note image
                dialog?.dismiss()
                this.dialog = DimoLogoView.createHudDialog(context).apply {
                    show()
                }
                Picasso.get().load(uri).into(callback)
            },
            skipRationale = false
        )
        requester?.launch()
    }

    private var dialog: Dialog? = null
    private var requester: PermissionsRequester? = null
    /**
     * Held in a field because Picasso keeps Targets only weakly, so a local object could be
     * collected before the load finishes.
     */
    private val callback = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            dialog?.dismiss()
            // A null bitmap ends the flow silently, with the HUD closed but no toast.
            if (bitmap == null) {
                return
            }
            // The file name uses seconds since the epoch, so 1700000000123 ms gives
            // "dimo-note-1700000000".
            ImageSaver.saveImage(
                context,
                bitmap,
                filename = "dimo-note-${System.currentTimeMillis() / 1000}",
                description = context.resources.getString(R.string.save_photo_library_img_desc)
            )
            ToastBuilder(context)
                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                .setText(context.resources.getString(R.string.save_photo_library_success))
                .show()
        }

        override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
            dialog?.dismiss()
            ToastBuilder(context)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(context.resources.getString(R.string.save_photo_library_fail))
                .show()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }

    }

    companion object {
        internal const val TAG = "NoteActionHelper"
    }

}
