/*
 * Collects an optional username during registration and passes it on to the topic picker. A caller
 * starts it through RegisterContract with a RegisterInfo extra; typed text is sanitized as it
 * changes, and the next button runs a local length and character check and then a server
 * availability check. Only after the server confirms the name is it stored in registerInfo and
 * forwarded. The shared loading flag drives both the button colour and whether the field is
 * editable, and a true result from the topic picker finishes this screen with RESULT_OK.
 */
package com.talribex.community.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import app.ui.binding2.LoginNamingActivityBinding
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.TextLimitValidator
import com.talribex.community.TextSanitizer
import com.talribex.community.TextValidationRule
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CheckNameAvailableBody
import com.talribex.community.service.model.CheckNameAvailableResult
import com.talribex.community.service.model.DomoResult
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.KeyboardUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class LoginNamingActivity : DomoBaseActivity() {
    companion object {
        private const val REGISTER_INFO_KEY = "registerInfo"
        const val TAG = "LoginNaming"
    }

    /**
     * Held so that each new toast cancels the one still on screen instead of queueing behind it.
     */
    private var toast: Toast? = null
    private lateinit var binding: LoginNamingActivityBinding
    private lateinit var registerInfo: RegisterInfo
    /**
     * True while an availability request is in flight; it forces the grey button and a disabled
     * text field.
     */
    private var loading = false

    /**
     * Changes only the background colour. Empty text counts as ready (green) because an empty name
     * skips the check; otherwise the colour follows the alias length rule.
     */
    private fun refreshNextButton(text: String) {
        if (loading) {
            binding.nextButton.setBackgroundResource(R.color.separator_view_color)
        } else if (text.isEmpty() || TextLimitValidator.isAliasLengthValid(text)) {
            binding.nextButton.setBackgroundResource(R.color.domo_static_green)
        } else {
            binding.nextButton.setBackgroundResource(R.color.separator_view_color)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // The flag must be set before refreshNextButton runs, because that method reads it.
        loading = isLoading
        refreshNextButton(binding.editText.text.toString())
        binding.editText.isEnabled = !isLoading
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        toast?.cancel()
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(text).build()
        toast?.show()
    }

    private fun initView() {
        // A missing extra falls back to a RegisterInfo built with an empty string.
        registerInfo =
            intent.getParcelableExtra(REGISTER_INFO_KEY) ?: RegisterInfo("")

        binding.inputContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.nextButton.clipToBoundsOutline()

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let { text ->
                    val safeText = TextSanitizer.toSafeKey(text, false)
                    if (text.toString() != safeText) {
                        // Replacing the text fires this watcher again with the sanitized value,
                        // which then matches and stops the recursion. That nested call also
                        // refreshes the button with the clean text.
                        binding.editText.setTextKeepState(safeText)
                    }
                    refreshNextButton(text.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.nextButton.setDebouncedClickListener {
            var text = binding.editText.text.toString()
            if (text.isEmpty()) {
                // An empty name skips the availability check
                registerInfo.username = null
                // A null username tells the next step that no name was chosen; no server call is
                // made.
                resultLauncher.launch(registerInfo)
            } else {
                text = TextSanitizer.toSafeKey(text)
                // The text is written back only when it changed, so an unchanged field does not
                // re-trigger the watcher.
                if (binding.editText.text.toString() != text) {
                    binding.editText.setTextKeepState(text)
                }
                // Returns null when the name passes every rule; otherwise it returns the broken
                // rule and the related length.
                val result = TextLimitValidator.checkAliasValidity(text)
                if (result == null) {
                    // The dialog and the loading state stay up until one of the two callbacks
                    // below dismisses them.
                    val alertDialog = DomoLoadingView.createDialog(this)
                    alertDialog.showSafely()
                    setLoading(true)
                    DomoServiceProvider.domoService().checkUserNameAvailable(
                        CheckNameAvailableBody(text)
                    )
                        .enqueue(object : retrofit2.Callback<DomoResult<CheckNameAvailableResult>> {
                            override fun onResponse(
                                call: retrofit2.Call<DomoResult<CheckNameAvailableResult>>,
                                response: retrofit2.Response<DomoResult<CheckNameAvailableResult>>
                            ) {
                                alertDialog.dismissSafely()
                                setLoading(false)
                                var isAvailable = false

                                // Only an explicit true counts. A null body, null data or an HTTP
                                // error body all take the "name unavailable" path, not the
                                // network-error toast.
                                if (response.body()?.data?.available == true) {
                                    isAvailable = true
                                }

                                if (isAvailable) {
                                    // The name is stored in registerInfo only once the server has
                                    // confirmed it.
                                    registerInfo.username = text
                                    resultLauncher.launch(registerInfo)
                                } else {
                                    showToast(
                                        getString(R.string.user_error_name_unavailable),
                                        ToastBuilder.ToastStyle.ERROR
                                    )
                                    // The keyboard is reopened so the user can edit the rejected
                                    // name at once.
                                    KeyboardUtils.showKeyboard(binding.editText)
                                }
                            }

                            override fun onFailure(
                                call: retrofit2.Call<DomoResult<CheckNameAvailableResult>>,
                                t: Throwable
                            ) {
                                alertDialog.dismissSafely()
                                setLoading(false)
                                showToast(
                                    getString(R.string.common_error_network),
                                    ToastBuilder.ToastStyle.ERROR
                                )
                                // Only transport failures reach this method; HTTP error codes
                                // arrive in onResponse.
                                Log.e(TAG, "check username available fail: $t")
                            }

                        })

                } else {
                    // The when covers each TextValidationRule case. UPPER_BOUND puts result.length
                    // into its format string.
                    val echo = when (result.type) {
                        TextValidationRule.LOWER_BOUND -> getString(R.string.user_name_can_not_empty)
                        TextValidationRule.UPPER_BOUND -> getString(
                            R.string.user_username_upper_bound_limit_error_format,
                            result.length
                        )
                        TextValidationRule.CHARACTER_SET -> getString(R.string.user_username_special_characters_error)
                    }
                    showToast(echo, ToastBuilder.ToastStyle.ERROR)
                }

            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires. A false result leaves the user on this screen.
     */
    private val resultLauncher = registerForActivityResult(LoginTopicPickerActivity.LoginTopicPickerContract()) { result ->
        if (result) {
            setResult(RESULT_OK)
            finish()
        }
    }

    class RegisterContract : ActivityResultContract<RegisterInfo, Boolean>() {
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Any code other than RESULT_OK, including a back-press cancel, maps to false.
            return resultCode == RESULT_OK
        }

        override fun createIntent(context: Context, input: RegisterInfo): Intent {
            val intent = Intent(context, LoginNamingActivity::class.java)
            // The key must match the one initView reads, or initView falls back to an empty
            // RegisterInfo.
            intent.putExtra(REGISTER_INFO_KEY, input)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginNamingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DimensionUtils.setStatusBarColor(this, R.color.domo_window_background_color)
        setupToolbar(binding.toolBar)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The keyboard is skipped while the field is disabled, which happens while a request is
        // pending.
        if (binding.editText.isEnabled) {
            KeyboardUtils.showKeyboard(binding.editText)
        }
    }
}
