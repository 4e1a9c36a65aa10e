/*
 * Shows the account cancellation description screen and, on confirm, asks the server whether the
 * signed-in user may cancel. The confirm click runs checkCancellable, which shows a loading dialog
 * and enqueues a request. CheckCancellableCallback dismisses that dialog and, when the server
 * allows cancellation, launches resultLauncher. onCreate registers that launcher with either the
 * host's back handler contract or the verify activity's contract. A true result sets RESULT_OK and
 * finishes, which CancelAccountContract reports to the caller as true.
 */
package com.talribex.community.cancelaccount

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.model.DomoResult
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.model.CancellableResult
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.CancelAccountDescriptionBinding
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DomoCancelAccountDescriptionActivity : DomoBaseActivity() {
    private lateinit var binding: CancelAccountDescriptionBinding
    private var resultLauncher: ActivityResultLauncher<Unit>? = null

    companion object {
        const val TAG = "CancelAccountDesc"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.applyWindowColor(this, R.color.domo_background)
        binding = CancelAccountDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolBar)

        // The debug flag decides which of the two content text views is shown, and exactly one of
        // them is visible in either case.
        if (DimoCommunity.isDebugEnabled) {
            binding.cancelAccountContentTextView0.visibility = View.GONE
            binding.cancelAccountMustKnowContentTextView5.visibility = View.VISIBLE
        } else {
            binding.cancelAccountContentTextView0.visibility = View.VISIBLE
            binding.cancelAccountMustKnowContentTextView5.visibility = View.GONE
        }

        binding.confirmButton.setDebouncedClickListener {
            checkCancellable()
        }
        // registerForActivityResult has to run during onCreate, before the activity is started.
        // Without a host backHandler, the phone verification of DomoCancelAccountVerifyActivity
        // confirms the cancellation.
        (DimoCommunity.instance.navigationHandler?.getBackHandler()
            ?: DomoCancelAccountVerifyActivity.CancelAccountVerifyContract()).let {
            // Only a true result closes this screen; a false or cancelled result leaves the user
            // here so the confirm button can be pressed again.
            resultLauncher = registerForActivityResult(it) { result ->
                if (result) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Callers launch with Unit and get true only when this activity finished with RESULT_OK,
     * meaning the downstream step confirmed; a back press yields false.
     */
    class CancelAccountContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, DomoCancelAccountDescriptionActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    /**
     * Both callback paths dismiss the loading dialog first, so it never stays on screen after the
     * request ends.
     */
    class CheckCancellableCallback(
        private val dialog: Dialog,
        private val activity: DomoCancelAccountDescriptionActivity,
    ) : Callback<DomoResult<CancellableResult>> {
        override fun onResponse(
            call: Call<DomoResult<CancellableResult>>,
            response: Response<DomoResult<CancellableResult>>
        ) {
            dialog.dismissSafely()
            val result = response.body()
            // A code of 0 means success, while a null body gives a null code and falls through to
            // the network error toast below.
            if (result?.code == 0) {
                if (result.data.cancellable) {
                    // Starts the verification step, or the host's handler, whose answer returns
                    // through the lambda registered in onCreate.
                    activity.resultLauncher?.launch(Unit)
                } else {
                    ToastBuilder(activity).setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(activity.getString(R.string.cancel_account_not_eligible_for_cancellation)).show()
                }
            } else {
                ToastBuilder(activity).setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(activity.getString(R.string.common_error_network)).show()
                Log.e(TAG, "check cancellable fail: ${result}")
            }
        }

        /**
         * Transport-level failures show the same network toast as a non-zero result code.
         */
        override fun onFailure(call: Call<DomoResult<CancellableResult>>, t: Throwable) {
            Log.e(TAG, "check cancellable fail: $t")
            dialog.dismissSafely()
            ToastBuilder(activity).setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(activity.getString(R.string.common_error_network)).show()
        }

    }

    private fun checkCancellable() {
        // Without a signed-in user holding a token, the click returns silently and no dialog
        // appears.
        val token = UserCenter.instance.user?.token ?: return
        // The dialog is shown before the call is enqueued so the callback can dismiss it on either
        // outcome.
        val loadingDialog = DomoLoadingView.show(this)
        loadingDialog.showSafely()
        UserApiProvider.getUserService(token).getCancellable()
            .enqueue(CheckCancellableCallback(loadingDialog, this))
    }
}
