/*
 * Runs the entry step of account cancellation: the confirm button asks the server whether the
 * signed-in user may cancel, then sends them to phone verification or to WeChat or Weibo
 * verification depending on the reply. Either verification returns a token that opens the
 * agreement screen, and the agreement's result becomes this screen's result before it finishes.
 * Three launchers registered at construction carry this chain, and a progress dialog covers the
 * network call.
 */
package sh.tyy.dalvotia.usercenter.cancelaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import databinding.CancelAccountDescriptionActivityBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.dalvotia.usercenter.R
import sh.tyy.dalvotia.usercenter.ToolbarActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.service.UserCenterServiceFactory
import sh.tyy.dalvotia.usercenter.service.model.CancelThirdValidPlatform
import sh.tyy.dalvotia.usercenter.service.model.DimoCancellableResult
import sh.tyy.dalvotia.usercenter.service.model.DimoResult
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import sh.tyy.tycore.common.dismissSafely
import platform.DimensionUtils

class DimoCancelAccountDescriptionActivity : ToolbarActivity() {
    private lateinit var binding: CancelAccountDescriptionActivityBinding

    private val alertLauncher = registerForActivityResult(
        DimoCancelAccountAlertActivity.CancelAlertContract(),
    ) { result -> onAlertResult(result) }

    /**
     * Both verification launchers deliver a nullable token; null leaves this screen open without
     * further action.
     */
    private val verifyPhoneLauncher = registerForActivityResult(
        DimoCancelAccountVerifyPhoneActivity.CancelAccountVerifyContract(),
    ) { token -> onPhoneVerified(token) }

    private val verifyThirdLauncher = registerForActivityResult(
        DimoCancelAccountVerifyThirdActivity.CancelThirdContract(),
    ) { token -> onThirdVerified(token) }

    companion object {
        const val TAG = "CancelAccountDesc"
    }

    /**
     * Closes as soon as the agreement screen returns, with RESULT_OK only when that screen reported success.
     */
    private fun onAlertResult(isResultOK: Boolean) {
        setResult(if (isResultOK) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    private fun onPhoneVerified(token: String?) {
        if (token != null) {
            alertLauncher.launch(DimoCancelAccountAlertActivity.CancelAlertContract.Input(token))
        }
    }

    /**
     * Same hand-off as onPhoneVerified, so both verification paths reach the same agreement
     * screen.
     */
    private fun onThirdVerified(token: String?) {
        if (token != null) {
            alertLauncher.launch(DimoCancelAccountAlertActivity.CancelAlertContract.Input(token))
        }
    }

    private fun requestCancel() {
        // With no signed-in user the tap does nothing: no dialog, no request and no message.
        val shimoUser = UserCenterManager.getUser() ?: return

        val progressDialog = DimoLogoView.createHudDialog(this)
        progressDialog.showSafely()

        // The service is built with the user's token, and the dialog shown above must be dismissed
        // in both callbacks, which each callback does first.
        val service = UserCenterServiceFactory.createService(shimoUser.token)
        service.getCancellable(shimoUser.shimoID)
            .enqueue(object : Callback<DimoResult<DimoCancellableResult>> {
                override fun onFailure(
                    call: Call<DimoResult<DimoCancellableResult>>,
                    t: Throwable,
                ) {
                    // Transport failures such as no connection land here and share the
                    // network-error toast with bad responses.
                    Log.e(TAG, "check cancellable fail: $t")
                    progressDialog.dismissSafely()
                    ToastBuilder(this@DimoCancelAccountDescriptionActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.usercenter_network_error)).show()
                }

                override fun onResponse(
                    call: Call<DimoResult<DimoCancellableResult>>,
                    response: Response<DimoResult<DimoCancellableResult>>,
                ) {
                    progressDialog.dismissSafely()
                    // Retrofit gives a null body for non-2xx replies, so HTTP errors and a
                    // non-zero code in the body both show the network-error toast.
                    val result = response.body()
                    if (result == null || result.code != 0) {
                        ToastBuilder(this@DimoCancelAccountDescriptionActivity).setStyle(ToastBuilder.ToastStyle.ERROR)
                            .setText(getString(R.string.usercenter_network_error)).show()
                        Log.e(TAG, "check cancellable fail: $result")
                    } else {
                        // Branch order sets priority: ineligibility first, then phone
                        // verification, then third-party verification, then a refusal.
                        val resp = result.response
                        if (!resp.cancellable) {
                            ToastBuilder(this@DimoCancelAccountDescriptionActivity).setStyle(
                                ToastBuilder.ToastStyle.ERROR,
                            )
                                .setText(getString(R.string.usercenter_cancel_account_not_eligible_for_cancellation))
                                .show()
                        } else if (!UserCenterManager.getUser()?.phone.isNullOrEmpty() && resp.phone) {
                            // Chosen only when the server allows phone and the locally stored user
                            // has a non-empty phone; a user without a phone falls through to the
                            // third-party checks even if the server allows phone.
                            verifyPhoneLauncher.launch(Unit)
                        } else if (resp.wechat || resp.weibo) {
                            // WeChat wins when both flags are set, so Weibo is used only when
                            // WeChat is not allowed.
                            val platform = if (resp.wechat) {
                                CancelThirdValidPlatform.WECHAT
                            } else {
                                CancelThirdValidPlatform.WEIBO
                            }
                            verifyThirdLauncher.launch(platform)
                        } else {
                            // Cancellable but with no usable verification route, the user gets the
                            // same not-eligible message as above.
                            ToastBuilder(this@DimoCancelAccountDescriptionActivity).setStyle(
                                ToastBuilder.ToastStyle.ERROR,
                            )
                                .setText(getString(R.string.usercenter_cancel_account_not_eligible_for_cancellation))
                                .show()
                        }
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CancelAccountDescriptionActivityBinding.inflate(layoutInflater)
        DimensionUtils.setStatusBarColor(this, R.color.user_center_activity_background)
        setContentView(binding.root)
        setupToolbar(binding.toolBar)
        // Debounced so rapid repeated taps do not start several cancellable checks.
        binding.confirmButton.setDebouncedClickListener { requestCancel() }
    }

    /**
     * 取消账号说明页的启动协定，resultCode为RESULT_OK时返回true
     */
    class CancelDescriptionContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, DimoCancelAccountDescriptionActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == RESULT_OK
        }
    }
}
