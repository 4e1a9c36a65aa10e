/*
 * Abstract base activity that lets a user-detail screen change the avatar and choose a birth date.
 * Tapping the avatar view opens a bottom sheet. Its positive choice launches the camera, and its
 * neutral choice requests storage access and then opens the image picker. Either image goes to the
 * crop screen, and the cropped file is decoded and uploaded. The shared userInfo then gets the new
 * avatar URL and the view is reloaded. Subclasses supply userInfo and implement onUploadSuccess,
 * which receives the still-showing progress dialog.
 */
package sh.tyy.dalvotia.usercenter

import android.app.Dialog
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.camera.SimpleCameraActivity
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityStorageRequest
import com.squareup.picasso.Picasso
import databinding.RnCommonActionSheetBinding
import androidx.activity.result.contract.ActivityResultContracts
import sh.tyy.dalvotia.usercenter.crop.AvatarCropActivity
import sh.tyy.dalvotia.usercenter.storage.OssManager
import sh.tyy.dalvotia.usercenter.storage.uploadAvatar
import sh.tyy.wheelpicker.WheelDatePickerView
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

abstract class BaseUserDetailActivity: AppCompatActivity() {

    companion object {
        const val TAG = "BaseUserDetail"
    }

    /**
     * Source of the avatar URL and the birthday. refreshAvatar and showDatePicker read it, and
     * uploadAvatar does nothing while it or its dimoIdValue is null.
     */
    open var userInfo: UserDetail? = null

    /**
     * Assigning a view clears the previous view's click listener, attaches the avatar bottom sheet
     * to the new view and loads the current avatar into it. Assigning null only detaches the old
     * view.
     */
    var avatarView: ImageView? = null
        set(value) {
            field?.setOnClickListener(null)
            field = value
            if (value != null) {
                value.setOnClickListener {
                    BottomSheetHelper.createBottomSheet(this, object : BottomSheetHelper.BottomSheetCallback {
                        override fun onCancel() {}

                        override fun onPositive() {
                            // Opens the camera screen with the two permission usage texts. Its
                            // result path flows through cameraLauncher into cropping.
                            cameraLauncher.launch(SimpleCameraActivity.PermissionMessage(resources.getString(R.string.usercenter_permission_usage_capture_info_images), resources.getString(R.string.usercenter_permission_usage_pick_info_images)))
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        }

                        override fun onNeutral() {
                            // Runs the storage permission request built in permissionsRequester,
                            // whose callback opens the image picker.
                            permissionsRequester.launch()
                        }

                    }).show()
                }
            }
            refreshAvatar()
        }

    /**
     * Loads the placeholder when userInfo or its avatar is null or empty. Otherwise it loads the
     * URL scaled down to fit 1024x1024, keeping the aspect ratio and never enlarging: a 3000x2000
     * image becomes about 1024x683, and a 500x500 image stays 500x500.
     */
    fun refreshAvatar() {
        // Nothing to draw into until avatarView is set; the avatarView setter calls this again
        // once it is.
        val iv = avatarView ?: return
        val remoteUrl = userInfo?.avatar
        if (remoteUrl.isNullOrEmpty()) {
            Picasso.get().load(R.drawable.empty_avator).into(iv)
        } else {
            Picasso.get().load(remoteUrl).resize(1024, 1024).centerInside().onlyScaleDown().into(iv)
        }
    }

    /**
     * Called on the main thread after the new URL has been stored in userInfo and the view
     * refreshed. The HUD dialog is still showing, so the implementation decides when to dismiss
     * it.
     */
    abstract fun onUploadSuccess(dialog: Dialog?)
    abstract fun onUploadFailed(dialog: Dialog?)

    /**
     * Launchers are created as property initializers, so they are registered before the activity
     * starts, as registerForActivityResult requires. A null crop result ends silently, an error is
     * shown as a toast, and a cropped URI is uploaded.
     */
    private val cropLauncher = registerForActivityResult(AvatarCropActivity.CropContract()) { result ->
        if (result == null) {
            return@registerForActivityResult
        }
        if (result.error != null) {
            ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR).setText(result.error.localizedMessage ?: "").show()
            return@registerForActivityResult
        }
        val uri = result.uri ?: return@registerForActivityResult
        uploadAvatar(uri)
    }

    /**
     * A null path ends the flow; otherwise the captured image goes to cropping.
     */
    private val cameraLauncher = registerForActivityResult(SimpleCameraActivity.CameraResultContract()) { imagePath ->
        imagePath ?: return@registerForActivityResult
        Log.d(TAG , "captured image: $imagePath")
        cropLauncher.launch(imagePath)
    }

    /**
     * Result of the system content picker; a null URI means nothing was picked.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { path ->
        if (path == null) {
            return@registerForActivityResult
        }
        cropLauncher.launch(path)
    }

    /**
     * Built on first use, the first time the neutral option is tapped. The callback passed last
     * launches the content picker filtered to image MIME types.
     */
    private val permissionsRequester by lazy {
        val requestUsage = resources.getString(R.string.usercenter_permission_usage_pick_info_images)
        activityStorageRequest(requestUsage, {}, {}, {
            pickLauncher.launch("image/*")
        }, false)
    }

    /**
     * Returns without any feedback unless both userInfo and its dimoIdValue are present. Only the
     * URI's path is used, decoded as a local file.
     */
    private fun uploadAvatar(uri: Uri) {
        val info = userInfo ?: return
        val dimoId = info.dimoIdValue ?: return
        val bitmap = BitmapFactory.decodeFile(uri.path)

        val hud = DimoLogoView.createHudDialog(this)
        hud.show()
        // The upload callback is posted to the main looper before it touches the HUD, the views or
        // the toasts.
        OssManager.uploadAvatar(bitmap, dimoId) { err, remoteUrl ->
            Handler(Looper.getMainLooper()).post {
                // On error the HUD is dismissed here and onUploadSuccess is not called.
                if (err != null) {
                    hud.dismiss()
                    Log.e(TAG, "upload image fail: $err")
                    ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR).setText(err.localizedMessage ?: "").show()
                    return@post
                }
                // A null remote URL counts as a failure and shows the generic network error.
                val urlString = remoteUrl?.toString()
                if (urlString != null) {
                    userInfo?.avatar = urlString
                    refreshAvatar()

                    onUploadSuccess(hud)
                } else {
                    hud.dismiss()
                    Log.w(TAG, "upload image fail, remote url is unvalid")
                    val errMsg = resources.getString(R.string.usercenter_network_error)
                    ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR).setText(errMsg).show()
                }
            }
        }
    }

    // MARK: - Date

    protected val maxBirthDate: Date
        get() {
            // Recomputed on each read as the current date and time moved back 18 calendar years.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, -18)
            return calendar.time
        }

    /**
     * Shows a non-draggable bottom sheet with a wheel date picker, preset to the stored birthday
     * or else to maxBirthDate. Completion receives the picked date when the title cancel button is
     * tapped and when the sheet is cancelled by back or an outside touch.
     */
    protected fun showDatePicker(completion: (Date) -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(this@BaseUserDetailActivity)
        val sheet = RnCommonActionSheetBinding.inflate(LayoutInflater.from(this@BaseUserDetailActivity), null, false)

        val picker = WheelDatePickerView(this@BaseUserDetailActivity)
        sheet.contentContainer.addView(picker)
        picker.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        val calendar = Calendar.getInstance()
        val birthdayDate = userInfo?.birthday
        if (birthdayDate != null) {
            calendar.time = birthdayDate
        } else {
            calendar.time = maxBirthDate
        }
        picker.isHapticFeedbackEnabled = false
        // Today is the latest selectable date, even though the default preset lies 18 years back.
        picker.maxDate = Date()
        // Setting the date is deferred to a posted runnable, so it runs after the picker is
        // attached to the sheet.
        picker.post {
            // Calendar.MONTH is zero-based. The value read back as picker.month is passed straight
            // to GregorianCalendar, which also takes a zero-based month.
            picker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }

        // Builds the picked day at local midnight, so picking today gives a time earlier than
        // Date() and that day is kept.
        val cancelAction = {
            // The picked date is never later than today
            val date = minOf(Date(), GregorianCalendar(picker.year, picker.month, picker.day).time)
            completion(date)
        }
        sheet.titleCancel.setOnClickListener {
            cancelAction()
            bottomSheetDialog.dismiss()
        }

        // With dragging off, the sheet cannot be swiped down while the wheels are scrolled.
        bottomSheetDialog.behavior.isDraggable = false
        bottomSheetDialog.setContentView(sheet.root)

        // Must follow setContentView, which gives sheet.root its parent. Clearing the parent's
        // background leaves only the layout's own background, and any exception is only printed.
        try {
            (sheet.root.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // dismiss() on its own does not fire this listener, so completion runs once per close.
        bottomSheetDialog.setOnCancelListener {
            cancelAction()
        }

        bottomSheetDialog.show()
    }
}
