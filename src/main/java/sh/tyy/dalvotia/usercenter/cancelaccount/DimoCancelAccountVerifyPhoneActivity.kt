/*
 * Lets the signed-in user confirm account cancellation with the phone number cached in
 * UserCenterManager. On confirm it asks the server to send a cancel-account code. Only a SUCCESS
 * code in the response body launches the verification-code screen through codeLauncher. That
 * screen's String result reaches onVerifyResult, which hands it back as the cancel token to the
 * caller of CancelAccountVerifyContract. Any other outcome, including a network failure, closes
 * the progress dialog and shows an error toast.
 */
package sh.tyy.dalvotia.usercenter.cancelaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import databinding.CancelAccountVerifyActivityBinding
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.dalvotia.usercenter.ToolbarActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.VerificationCodeActivity
import sh.tyy.dalvotia.usercenter.service.UserCenterErrorCode
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import sh.tyy.dalvotia.usercenter.service.UserCenterServiceFactory
import sh.tyy.dalvotia.usercenter.service.model.SendSmsResponse
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DimoCancelAccountVerifyPhoneActivity : ToolbarActivity() {

	private lateinit var binding: CancelAccountVerifyActivityBinding

	/**
	 * Registered as a field initializer because AndroidX requires result launchers to be
	 * registered before the activity reaches STARTED; registering inside the click listener would
	 * throw.
	 */
	private val codeLauncher = registerForActivityResult(
		VerificationCodeActivity.CancelAccountContract(),
	) { result ->
		onVerifyResult(result)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = CancelAccountVerifyActivityBinding.inflate(layoutInflater)
		DimensionUtils.setStatusBarColor(this, R.color.dimo_white_bg)
		setContentView(binding.root)
		setupToolbar(binding.toolBar)
		binding.confirmButton.clipToBoundsOutline()
		// Either label keeps its layout default when there is no cached user or that field is
		// null.
		UserCenterManager.fetchUser()?.let {
			it.areaCode?.let { areaCode ->
				binding.areaCodeTextView.text = "+$areaCode"
			}
			it.phone?.let { phone ->
				binding.phoneTextView.text = phone
			}
		}
		binding.confirmButton.setDebouncedClickListener {
			// A missing user, area code or phone makes the tap do nothing, and no dialog is shown.
			val cacheUser = UserCenterManager.fetchUser() ?: return@setDebouncedClickListener
			val areaCode = cacheUser.areaCode ?: return@setDebouncedClickListener
			val phone = cacheUser.phone ?: return@setDebouncedClickListener
			val dialog = DimoLogoView.createHudDialog(this)
			// Dismissed in both onResponse and onFailure, so the dialog does not outlive the call.
			dialog.showSafely()
			val service = UserCenterServiceFactory.createService()
			service.sendCancelAccountCode(cacheUser.shimoID).enqueue(object : Callback<SendSmsResponse> {
				override fun onResponse(call: Call<SendSmsResponse>, response: Response<SendSmsResponse>) {
					dialog.dismissSafely()
					// Retrofit gives a null body for a non-2xx response, so the code is null and
					// the else branch shows the generic failure toast.
					when (response.body()?.code) {
						UserCenterErrorCode.SUCCESS.code -> {
							codeLauncher.launch(VerificationCodeActivity.CancelAccountContract.Input(areaCode, phone))
						}

						UserCenterErrorCode.PHONE_IS_ERROR.code -> {
							showErrorToast(UserCenterService.ErrorFactory.phoneError())
						}

						UserCenterErrorCode.PHONE_IS_LIMIT.code -> {
							showErrorToast(UserCenterService.ErrorFactory.phoneLimitError())
						}

						else -> {
							showErrorToast(UserCenterService.ErrorFactory.accessVerificationFailure())
						}
					}
				}

				override fun onFailure(call: Call<SendSmsResponse>, t: Throwable) {
					dialog.dismissSafely()
					showErrorToast(UserCenterService.ErrorFactory.accessVerificationFailure())
				}
			})
		}
	}

	private fun showErrorToast(error: Throwable) {
		ToastBuilder(this)
			.setStyle(ToastBuilder.ToastStyle.ERROR)
			.setDuration(1)
			.setText(error.localizedMessage ?: "")
			.show()
	}

	/**
	 * A null result leaves this activity open so the user can tap confirm again; a token is
	 * returned with RESULT_OK under cancelAccountTokenKey before finishing.
	 */
	private fun onVerifyResult(data: String?) {
		data?.let {
			val result = Intent()
			result.putExtra(cancelAccountTokenKey, data)
			setResult(Activity.RESULT_OK, result)
			finish()
		}
	}

	class CancelAccountVerifyContract: ActivityResultContract<Unit, String?>() {
		override fun createIntent(
			context: Context,
			input: Unit
		): Intent {
			return Intent(context, DimoCancelAccountVerifyPhoneActivity::class.java)
		}

		/**
		 * Returns null for a non-OK result, a missing intent or a missing extra; the key must
		 * match the one onVerifyResult writes.
		 */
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
	}
}
