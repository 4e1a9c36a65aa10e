/*
 * Shows the signed-in user's area code and phone number, then on confirm checks the SMS service
 * before sending the user to code verification. A confirm tap reads the user from UserCenter,
 * shows a loading dialog and calls DomoApiClient.requestSmsStatus. On success it launches the
 * verification screen through verificationLauncher, and on failure it shows an error toast. When
 * verification reports success, this screen sets RESULT_OK and finishes, and callers read that
 * result through CancelAccountVerifyContract as a Boolean.
 */
package com.talribex.community.cancelaccount

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoApiClient
import com.talribex.community.usercenter.DomoVerificationCodeActivity
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import app.ui.binding2.DomoCancelAccountVerifyActivityBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DomoCancelAccountVerifyActivity : DomoBaseActivity() {
    private lateinit var binding: DomoCancelAccountVerifyActivityBinding
    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the result API requires. Only a true result acts; false leaves
     * this screen open for another try.
     */
    private val verificationLauncher: ActivityResultLauncher<DomoVerificationCodeActivity.CancelAccountContract.Input> =
        registerForActivityResult(DomoVerificationCodeActivity.CancelAccountContract()) {
            if (it) {
                setResult(RESULT_OK)
                finish()
            }
        }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.ikuc_phone_number_bg)

        binding = DomoCancelAccountVerifyActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.actionBar)
        binding.confirmButton.clipToBoundsOutline()

        // Display only: a missing area code or phone leaves the layout's default text in place.
        val user = UserCenter.getInstance().user
        user?.areaCode?.let {
            binding.areaCodeTextView.text = "+$it"
        }
        user?.phone?.let {
            binding.phoneTextView.text = it
        }

        binding.confirmButton.setDebouncedClickListener {
            // The user is read again at click time. If the user, area code or phone is missing,
            // the tap does nothing and no dialog appears.
            val user = UserCenter.getInstance().user ?: return@setDebouncedClickListener
            val areaCode = user.areaCode ?: return@setDebouncedClickListener
            val phone = user.phone ?: return@setDebouncedClickListener
            // A new dialog is created for each tap, and both callbacks dismiss it before any
            // further UI.
            val loading = DomoLoadingView.createDialog(this)
            loading.showSafely()
            // Success passes the same area code and phone to the verification screen. Failure
            // shows the exception's localized description, or the generic send-failure string when
            // there is no exception.
            DomoApiClient.requestSmsStatus(success = {
                    loading.dismissSafely()
                    verificationLauncher.launch(DomoVerificationCodeActivity.CancelAccountContract.Input(areaCode, phone))
                }, failure = { _, e ->
                    loading.dismissSafely()
                    val text = e?.localizedDescription(this@DomoCancelAccountVerifyActivity)
                        ?: getString(R.string.sms_error_send_fail)
                    ToastBuilder(this@DomoCancelAccountVerifyActivity)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setDuration(Toast.LENGTH_LONG)
                        .setText(text)
                        .show()
                })
        }
    }

    /**
     * Takes no input and yields true only for RESULT_OK, which this activity sets only after
     * verification succeeded.
     */
    class CancelAccountVerifyContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, DomoCancelAccountVerifyActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == RESULT_OK
    }
}
