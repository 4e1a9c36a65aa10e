/*
 * Runs the last step of creating a subdomo. It takes the topic, name and description from the
 * caller, lets the user pick an icon from the camera or the gallery, sends either source through a
 * square crop, and previews the cropped file. On the complete button it uploads a local file
 * through the remote storage provider to get a remote URI, then sends the create request with that
 * URI. An asset that already holds a remote URI skips the upload. On success it broadcasts the
 * join, returns the new id through EditorContract and finishes; loadingDialog is shared state that
 * spans the upload and create calls.
 */
package com.talribex.community.createcommunity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import app.image.upload.LocalImage
import app.ui.binding2.SubdomoIconEditorActivityBinding
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talribex.camera.SimpleCameraActivity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.AppRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.ImageType
import com.talribex.community.R
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.model.ImageAsset
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.ModUpdateSubdomoInfoErrorCode
import com.talribex.community.service.model.Subdomo
import com.talribex.community.service.model.SubdomoCreate
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.BottomSheetHelper
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityStorageRequest
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import java.io.File
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class SubdomoIconEditorActivity : DomoBaseActivity() {

    /**
     * The extra keys are private, so only EditorContract can build the launch intent and read the
     * result.
     */
    companion object {
        const val TAG = "SubdomoIcon"

        private const val TOPIC_EXTRA = "topic"
        private const val NAME_EXTRA = "name"
        private const val DESCRIPTION_EXTRA = "description"

        private const val RESULT_SUBDOMO_ID_EXTRA = "result_subdomo_id"
    }

    /**
     * 创建小圈子的流程：
     * 用户提供小圈子标题、介绍、小圈子Icon
     * 先调用上传图片服务，获取图片最终的 URL
     * 又调用创建小圈子接口，将所有数据提交
     */
    class EditorContract : ActivityResultContract<EditorContract.Input, String?>() {

        /**
         * Carries the values the caller collected earlier; they are passed through unchanged as
         * extras.
         */
        data class Input(
            val topic: Topic,
            val name: String,
            val description: String
        )

        /**
         * onCreate reads the topic back with getSerializableExtra, so the key and the extra type
         * must stay matched with that read.
         */
        override fun createIntent(context: Context, input: Input): Intent {
            val intent = Intent(context, SubdomoIconEditorActivity::class.java)
            intent.putExtra(TOPIC_EXTRA, input.topic)
            intent.putExtra(NAME_EXTRA, input.name)
            intent.putExtra(DESCRIPTION_EXTRA, input.description)
            return intent
        }

        /**
         * Yields the new subdomo id only when the activity set RESULT_OK with an intent. A back
         * press or a failed create leaves the default result, so the caller gets null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return intent.getStringExtra(RESULT_SUBDOMO_ID_EXTRA)
            }
            return null
        }
    }

    private lateinit var binding: SubdomoIconEditorActivityBinding

    private lateinit var topic: Topic
    private lateinit var name: String
    private lateinit var description: String

    private var subdomoId: String? = null

    /**
     * Holds the icon the user chose; the complete button does nothing while this is null or empty.
     */
    private var selectedAsset: ImageAsset? = null
    private lateinit var permissionRequester: PermissionsRequester

    /**
     * A new dialog is created on each submit, and the field is nulled whenever it is dismissed.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Gets the crop outcome. Null means the crop was cancelled; an error shows a toast. Otherwise
     * the result URI's path is turned into a File, and the icon changes only if that file exists;
     * a missing file is ignored without any message.
     */
    private val cropLauncher = registerForActivityResult(
        DomoSquareCropActivity.CropImageContract()
    ) {
        if (it == null) return@registerForActivityResult
        val fail = it.error
        if (fail != null) {
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(fail.localizedMessage ?: "")
                .show()
            return@registerForActivityResult
        }
        val croppedResultUri = it.uri
        val imageFile = croppedResultUri?.path?.let { value -> File(value) }
        if (imageFile != null && imageFile.exists()) {
            showSelectedAsset(ImageAsset(imageFile))
        }
    }

    /**
     * The gallery content URI is passed straight to the crop step, so gallery picks never become
     * the icon uncropped.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        if (it == null) return@registerForActivityResult
        val contentUri = it
        cropLauncher.launch(contentUri)
    }

    /**
     * Camera captures also go through the crop, so both sources end up as a cropped local file.
     */
    private val cameraLauncher = registerForActivityResult(
        SimpleCameraActivity.CameraResultContract()
    ) {
        if (it == null) return@registerForActivityResult
        val imageUri = it
        Log.d(TAG, "captured image: ${imageUri}")
        cropLauncher.launch(imageUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The gallery opens only after storage permission is granted; denial and never-ask-again
        // do nothing. Debug builds skip the rationale.
        permissionRequester = activityStorageRequest(
            message = getString(R.string.domo_permission_usage_pick_info_images),
            onPermissionDenied = {

            },
            onNeverAskAgain = {

            },
            requiresPermission = {
                galleryLauncher.launch("image/*")
            },
            skipRationale = DimoCommunity.isDebugEnabled
        )

        DimensionUtils.setStatusBarColor(this, R.color.create_subdomo_background)
        binding = SubdomoIconEditorActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.actionBar)

        DimoCommunity.analyticsProvider?.trackEvent(
            AnalyticsEvent.VIEW_CREATE_SUBDOMO_ICON_PAGE.eventName,
            null
        )

        // A missing topic falls back to CULTURE, and a missing name or description falls back to
        // an empty string. Each lateinit field is therefore set before any click can reach
        // createSubdomo.
        topic = (intent.getSerializableExtra(TOPIC_EXTRA) as? Topic) ?: Topic.CULTURE

        name = intent.getStringExtra(NAME_EXTRA) ?: ""

        description = intent.getStringExtra(DESCRIPTION_EXTRA) ?: ""

        binding.iconImageView.clipToRoundedOutline(DimensionUtils.dp(20))
        binding.completeButton.clipToBoundsOutline()

        // Debug builds hide the download button.
        if (DimoCommunity.isDebugEnabled) {
            binding.iconMaterialDownloadButton.visibility = View.GONE
        }

        binding.iconMaterialDownloadButton.setDebouncedClickListener {
            AppRouter.openInExternalBrowser(this, HelpUrls.whatIsAppUrl)
        }

        binding.iconImageView.setDebouncedClickListener {
            // Positive opens the camera, neutral opens the gallery through the permission check,
            // and cancel does nothing.
            BottomSheetHelper.createBottomSheet(this,
                object : BottomSheetHelper.BottomSheetCallback {
                    override fun onPositive() {
                        cameraLauncher.launch(
                            SimpleCameraActivity.PermissionMessage(
                                cameraPermissionMessage = getString(R.string.domo_permission_usage_capture_info_images),
                                photoLibraryPermissionMessage = getString(R.string.domo_permission_usage_pick_info_images)
                            )
                        )
                        // Called right after launching the camera, so the camera screen opens with
                        // a fade.
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }

                    override fun onNeutral() {
                        permissionRequester.launch()
                    }

                    override fun onCancel() {

                    }

                }).showSafely()
        }

        binding.completeButton.setDebouncedClickListener {
            // Each guard returns before the loading dialog is created, so a click with no user, no
            // token or no usable asset has no visible effect.
            val user = UserCenter.instance.getUser() ?: return@setDebouncedClickListener
            val token = user.token ?: return@setDebouncedClickListener
            val asset = selectedAsset ?: return@setDebouncedClickListener
            if (asset.isEmpty()) return@setDebouncedClickListener
            loadingDialog = DomoLoadingView.createDialog(this)
            loadingDialog?.showSafely()
            // After a successful upload, the asset holds the remote URI. If the create call then
            // fails, the next click goes straight to createSubdomo without uploading again.
            val remoteUri = asset.uri
            if (remoteUri != null) {
                createSubdomo(token, remoteUri)
            } else {
                val imageFile = asset.imageFile ?: return@setDebouncedClickListener
                uploadCommunityIcon(token, imageFile)
            }
        }

    }

    /**
     * The upload callback may run off the main thread, so all view, dialog and toast work is moved
     * onto the UI thread.
     */
    private fun uploadCommunityIcon(token: String, imageFile: File) {
        DimoCommunity.remoteStorageProvider?.upload(
            this,
            ImageType.SUBDOMO_ICON,
            token,
            LocalImage(imageFile.path, Uri.fromFile(imageFile))
        ) { error, result ->
            runOnUiThread {
                Log.i(TAG, "upload image finished")
                if (error != null) {
                    loadingDialog?.dismissSafely()
                    loadingDialog = null
                    ToastBuilder(this).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(error.localizedMessage ?: "").show()
                    return@runOnUiThread
                }

                // 调用接口将图片通知更新到后端
                Log.i(TAG, "upload community icon success: ${result?.remoteUri}")
                // Stores the file together with its remote URI, which lets a retry reuse the URI
                // instead of uploading again.
                showSelectedAsset(ImageAsset(imageFile, result?.remoteUri))
                result?.remoteUri?.let {
                    createSubdomo(token, it)
                }
            }
        }
    }

    /**
     * Builds the create request from the intent values and the icon URI and sends it
     * asynchronously. On Android, Retrofit delivers these callbacks on the main thread by default,
     * so the callbacks touch views directly.
     */
    private fun createSubdomo(token: String, iconUri: Uri) {
        val request = SubdomoCreate(
            topic = topic,
            name = name,
            description = description,
            icon = iconUri
        )
        val call = DomoServiceProvider
            .domoService(token)
            .createSubdomo(request)
        call.enqueue(object : Callback<DomoResult<Subdomo>> {
            // Network or conversion failures close the dialog and show the generic failure toast;
            // the user can press complete again.
            override fun onFailure(call: Call<DomoResult<Subdomo>>, t: Throwable) {
                Log.e(TAG, "create subdomo fail: $t")
                loadingDialog?.dismissSafely()
                loadingDialog = null
                ToastBuilder(this@SubdomoIconEditorActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(getString(R.string.subdomo_create_failure)).show()
            }

            override fun onResponse(
                call: Call<DomoResult<Subdomo>>,
                response: Response<DomoResult<Subdomo>>,
            ) {
                // Stops once the activity is finishing, so no toast, result or broadcast is
                // produced after the screen is leaving.
                if (isFinishing) return
                val body = response.body()
                // A null body covers non-success responses. The error body is parsed as
                // DomoCodeResult and its code is mapped to a localized message; any parse
                // exception or unknown code falls back to the generic failure text.
                if (body == null) {
                    val errMsg = try {
                        response.errorBody()?.charStream()?.let {
                            val errResponse =
                                Gson().fromJson(it, DomoCodeResult::class.java)

                            ModUpdateSubdomoInfoErrorCode.from(errResponse?.code)
                                ?.localizedErrorMessage(this@SubdomoIconEditorActivity)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    Log.e(TAG, "updateProfile fail")

                    loadingDialog?.dismissSafely()
                    loadingDialog = null

                    val finalErrMsg =
                        errMsg ?: getString(R.string.subdomo_create_failure)
                    ToastBuilder(this@SubdomoIconEditorActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(finalErrMsg)
                        .show()

                    return
                }
                // From here on, the response body and its data are used as the created subdomo.
                subdomoId = body.data.id

                // 发送广播，通知我加入了指定小圈子
                CommunityBroadcasts.sendSubdomoChange(
                    context = this@SubdomoIconEditorActivity,
                    action = "cool.domo.user.center.user.subdomos.did.change",
                    subdomoId = arrayListOf(body.data.id),
                    joinAction = JoinAction.JOIN
                )

                loadingDialog?.dismissSafely()
                loadingDialog = null

                ToastBuilder(this@SubdomoIconEditorActivity)
                    .setStyle(ToastBuilder.ToastStyle.NORMAL)
                    .setText(getString(R.string.subdomo_create_success))
                    .show()

                // The id put here is what EditorContract.parseResult returns to the caller.
                val retIntent = Intent().apply {
                    putExtra(RESULT_SUBDOMO_ID_EXTRA, body.data.id)
                }
                setResult(Activity.RESULT_OK, retIntent)

                // 打点
                DimoCommunity.analyticsProvider?.trackEvent(
                    AnalyticsEvent.CREATE_SUBDOMO_SUCCESS.eventName,
                    null
                )

                // Called last, so the result is set and the success event is tracked before the
                // activity closes.
                finish()
            }
        })
    }

    /**
     * A value with a file shows the image and sets the complete button to full opacity. A null
     * value, or one without a file, clears the image and dims the button to 0.4. The dimming is
     * only visual; the click handler checks selectedAsset itself.
     */
    private fun showSelectedAsset(value: ImageAsset?) {
        selectedAsset = value
        val imageFile = value?.imageFile
        if (imageFile != null) {
            Glide.with(this)
                .load(imageFile)
                .into(binding.iconImageView)
            binding.completeButton.globalAlpha = 1.0f
        } else {
            binding.iconImageView.setImageDrawable(null)
            binding.completeButton.globalAlpha = 0.4f
        }
    }
}
