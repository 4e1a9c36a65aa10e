/*
 * Verifies account cancellation through a WeChat or Weibo authorization. The platform arrives as
 * an intent extra written by CancelThirdContract. The confirm button starts that platform's
 * authorization through UMShareAPI with loginHelper as the listener, and the outcome comes back
 * through the AuthListener callbacks. On success, the platform user's ids and access token, plus
 * the device id, are sent to checkCancelAccountAuth. The token the server returns is passed back
 * as a RESULT_OK extra that parseResult reads. Cancel or error only shows a toast.
 * onActivityResult must forward results to UMShareAPI for the authorization to complete.
 */
package sh.tyy.dalvotia.usercenter.cancelaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import databinding.CancelAccountVerifyThirdActivityBinding
import platform.DimensionUtils
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.dalvotia.usercenter.ToolbarActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.WechatAuthListener
import sh.tyy.dalvotia.usercenter.model.ThirdPartPlatform
import sh.tyy.dalvotia.usercenter.service.DimoResultCallback
import sh.tyy.dalvotia.usercenter.service.UserCenterServiceFactory
import sh.tyy.dalvotia.usercenter.service.model.CancelAccountTokenResult
import sh.tyy.dalvotia.usercenter.service.model.CancelThirdValidPlatform
import sh.tyy.dalvotia.usercenter.service.model.CheckCancelAccountAuthBody
import sh.tyy.dalvotia.usercenter.service.model.DimoCheckCancelAccountAuthErrorCode
import sh.tyy.dalvotia.usercenter.service.model.DimoResult
import sh.tyy.dalvotia.usercenter.service.model.ThirdPartUser
import sh.tyy.dalvotia.usercenter.service.model.UserCenterAuth
import sh.tyy.tycore.DeviceIdHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DimoCancelAccountVerifyThirdActivity : ToolbarActivity(), WechatAuthListener.AuthListener {

	private lateinit var binding: CancelAccountVerifyThirdActivityBinding

	/**
	 * Set in onCreate before the confirm listener is attached, so startPlatformLogin always sees
	 * it initialised.
	 */
	private lateinit var platform: CancelThirdValidPlatform

	/**
	 * Built on first tap with this activity as its AuthListener; it is the listener handed to
	 * UMShareAPI in startPlatformLogin.
	 */
	private val loginHelper by lazy {
		WechatAuthListener(this)
	}

	private fun checkCancelAccountAuth(
		platform: CancelThirdValidPlatform,
		auth: UserCenterAuth,
	) {
		// No cached user or no id returns before the dialog is shown, so the tap has no visible
		// effect.
		val user = UserCenterManager.fetchUser() ?: return
		val id = user.shimoID ?: return
		val dialog = DimoLogoView.createHudDialog(this)
		dialog.showSafely()
		// WeChat is sent under NEW_WECHAT's raw name, the same mapping onAuthSuccess uses.
		val platformRaw = when (platform) {
			CancelThirdValidPlatform.WECHAT -> ThirdPartPlatform.NEW_WECHAT.raw
			CancelThirdValidPlatform.WEIBO -> ThirdPartPlatform.WEIBO.raw
		}
		// Null openID and deviceID are sent as empty strings rather than omitted.
		UserCenterServiceFactory.createService().checkCancelAccountAuth(
			id,
			CheckCancelAccountAuthBody(
				oauthName = platformRaw,
				oauthID = auth.userID,
				openID = auth.openID ?: "",
				oauthAccessToken = auth.accessToken,
				deviceID = auth.deviceID ?: "",
			)
		).enqueue(object : DimoResultCallback<CancelAccountTokenResult, DimoCheckCancelAccountAuthErrorCode>(
			DimoCheckCancelAccountAuthErrorCode.values()
		) {

			override fun onSuccess(body: DimoResult<CancelAccountTokenResult>) {
				dialog.dismissSafely()
				val data = Intent()
				// The token goes under cancelAccountTokenKey, which
				// CancelThirdContract.parseResult reads back.
				data.putExtra(cancelAccountTokenKey, body.response.token)
				setResult(RESULT_OK, data)
				finish()
			}

			override fun onError(t: Throwable, result: DimoCheckCancelAccountAuthErrorCode?) {
				dialog.dismissSafely()
				ToastBuilder(this@DimoCancelAccountVerifyThirdActivity)
					.setStyle(ToastBuilder.ToastStyle.ERROR)
					.setText(result?.errorMessage(this@DimoCancelAccountVerifyThirdActivity, platform) ?: getString(R.string.usercenter_network_error))
					.show()
			}

		})
	}

	private fun showAuthorizationFailed() {
		ToastBuilder(this)
			.setStyle(ToastBuilder.ToastStyle.ERROR)
			.setDuration(1)
			.setText(getString(R.string.authorization_failed))
			.show()
	}

	/**
	 * Shows the same string as showAuthorizationFailed; only the calling callback differs.
	 */
	private fun showAuthorizationError() {
		ToastBuilder(this)
			.setStyle(ToastBuilder.ToastStyle.ERROR)
			.setDuration(1)
			.setText(getString(R.string.authorization_failed))
			.show()
	}

	private fun startPlatformLogin() {
		when (platform) {
			CancelThirdValidPlatform.WECHAT -> {
				UMShareAPI.get(this).getPlatformInfo(
					this,
					SHARE_MEDIA.WEIXIN,
					loginHelper
				)
			}

			CancelThirdValidPlatform.WEIBO -> {
				UMShareAPI.get(this).getPlatformInfo(
					this,
					SHARE_MEDIA.SINA,
					loginHelper
				)
			}
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Hands the result to UMShareAPI, whose getPlatformInfo call started the platform's
		// screen, so the SDK can finish the authorization and report back.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = CancelAccountVerifyThirdActivityBinding.inflate(layoutInflater)
		DimensionUtils.setStatusBarColor(this, R.color.dimo_white_bg)
		setContentView(binding.root)
		setupToolbar(binding.toolBar)
		// Falls back to WECHAT whenever this chain yields null, for example when started without
		// the platform extra.
		platform = intent.getStringExtra(platformExtraKey)?.let { CancelThirdValidPlatform.from(it) } ?: CancelThirdValidPlatform.WECHAT
		binding.subtitleTextView.text = getString(R.string.usercenter_cancel_account_verify_third_subtitle_format, platform.localizedName(this))
		binding.confirmButton.clipToBoundsOutline()
		binding.confirmButton.setDebouncedClickListener {
			startPlatformLogin()
		}
	}

	override fun onAuthSuccess(media: SHARE_MEDIA?, userInfo: ThirdPartUser) {
		Log.i("Login", "Third Part Login Success, platform: $media")
		// The platform comes from the media the SDK reports, not from the platform field, and this
		// local platform string shadows that field; any other media ends the flow without a
		// message.
		val (platform, cancelAccountPlatform) = when (media) {
			SHARE_MEDIA.WEIXIN -> {
				ThirdPartPlatform.NEW_WECHAT.raw to CancelThirdValidPlatform.WECHAT
			}
			SHARE_MEDIA.SINA -> {
				ThirdPartPlatform.WEIBO.raw to CancelThirdValidPlatform.WEIBO
			}
			else -> return
		}
		checkCancelAccountAuth(
			cancelAccountPlatform,
			UserCenterAuth(platform, userInfo.userID, userInfo.openID, userInfo.accessToken, DeviceIdHelper.getDeviceId(this)),
		)
	}

	override fun onAuthCancel() {
		// Skips the toast when the activity is already closing; runOnUiThread lets this callback
		// arrive on any thread.
		if (isFinishing) return
		runOnUiThread {
			showAuthorizationFailed()
		}
	}

	override fun onAuthError() {
		if (isFinishing) return
		runOnUiThread {
			showAuthorizationError()
		}
	}

	class CancelThirdContract : ActivityResultContract<CancelThirdValidPlatform, String?>() {
		override fun createIntent(
			context: Context,
			input: CancelThirdValidPlatform
		): Intent {
			val intent = Intent(context, DimoCancelAccountVerifyThirdActivity::class.java)
			// Stored as the enum's raw string, which onCreate turns back into a platform with
			// CancelThirdValidPlatform.from.
			intent.putExtra(platformExtraKey, input.raw)
			return intent
		}

		override fun parseResult(resultCode: Int, intent: Intent?): String? {
			return if (resultCode == Activity.RESULT_OK && intent != null) {
				intent.getStringExtra(cancelAccountTokenKey)
			} else {
				null
			}
		}

	}

	companion object {
		private const val cancelAccountTokenKey = "cancelAccountToken"

		private const val platformExtraKey = "CancelThirdValidPlatform"
	}

}
