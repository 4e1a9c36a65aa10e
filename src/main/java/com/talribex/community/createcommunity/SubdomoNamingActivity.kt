/*
 * Lets the user name a new subdomo under a topic, then checks with the server that the name is
 * free before opening the description editor. Typed text is cleaned as it changes, and a click on
 * Next cleans and validates it again before any request goes out. The loading flag ties the
 * request to the UI: it dims Next and locks the input until the callback clears it. The pending
 * request is kept in nameCheckCall so onDestroy can cancel it. Callers start this screen through
 * ResultContract, passing a topic and getting back the new subdomo id or null.
 */
package com.talribex.community.createcommunity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import app.ui.binding2.SubdomoNamingActivityBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.TextLimitValidator
import com.talribex.community.TextSanitizer
import com.talribex.community.TextValidationRule
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CheckNameAvailableBody
import com.talribex.community.service.model.CheckNameAvailableResult
import com.talribex.community.service.model.CheckNameAvailableType
import com.talribex.community.service.model.DomoResult
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.KeyboardUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class SubdomoNamingActivity : DomoBaseActivity() {

    companion object {
        const val LOG_TAG = "SubdomoNaming"
        private const val EXTRA_TOPIC = "topic"
        private const val EXTRA_RESULT_SUBDOMO_ID = "result_subdomo_id"
    }

    private lateinit var binding: SubdomoNamingActivityBinding
    /**
     * Set in onCreate from the intent extra, falling back to Topic.CULTURE, and passed on to the
     * description editor.
     */
    private lateinit var topic: Topic
    private var toast: Toast? = null
    /**
     * True from sending the name check until onResponse, or a non-cancelled onFailure, clears it.
     */
    private var loading = false
    private var nameCheckCall: Call<DomoResult<CheckNameAvailableResult>>? = null

    /**
     * Registered as a field so the launcher exists before the activity starts. A null id means the
     * editor ended without a subdomo, so this screen stays open for another try.
     */
    private val resultLauncher = registerForActivityResult(SubdomoDescriptionEditorActivity.DescriptionEditorContract()) { subdomoId ->
        if (subdomoId != null) {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_RESULT_SUBDOMO_ID, subdomoId) })
            finish()
        }
    }

    /**
     * Takes a Topic as input and yields the subdomo id that this activity sets on success.
     */
    class ResultContract : ActivityResultContract<Topic, String?>() {
        override fun createIntent(context: Context, input: Topic): Intent =
            Intent(context, SubdomoNamingActivity::class.java).apply {
                putExtra(EXTRA_TOPIC, input)
            }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // Back navigation or a missing intent both yield null, so callers treat null as
            // "nothing created".
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null
            }
            return intent.getStringExtra(EXTRA_RESULT_SUBDOMO_ID)
        }
    }

    private fun showKeyboard() {
        KeyboardUtils.showKeyboard(binding.editText)
    }

    /**
     * Only changes how Next looks, through its alpha. The click handler still runs its own
     * validation, so an enabled look is not relied on.
     */
    private fun updateNextButton(nameText: String) {
        if (loading || nameText.isEmpty()) {
            binding.nextButton.globalAlpha = 0.4f
        } else {
            val valid = TextLimitValidator.isKeywordLengthValid(nameText)
            binding.nextButton.globalAlpha = if (valid) 1f else 0.4f
        }
    }

    private fun setLoading(value: Boolean) {
        // The flag must be set before updateNextButton, which reads it to choose the alpha.
        loading = value
        updateNextButton(binding.editText.text.toString())
        binding.editText.isEnabled = !value
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        // Cancels any visible toast so only the latest message shows. If build returns null, the
        // field becomes null.
        toast?.cancel()
        toast = ToastBuilder(this).setStyle(style).setText(text).build()?.also { it.show() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setWindowBackgroundColor(this, R.color.create_subdomo_background)
        binding = SubdomoNamingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.actionBar)

        DimoCommunity.analytics?.trackEvent(AnalyticsEvent.VIEW_CREATE_SUBDOMO_NAMING_PAGE.eventName, null)

        topic = intent.getSerializableExtra(EXTRA_TOPIC) as? Topic ?: Topic.CULTURE

        binding.inputContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        // 监听输入框变化
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // If sanitizing changes the text, setTextKeepState fires this watcher again with the
            // cleaned text. That nested pass finds nothing to change, so the recursion stops after
            // one level.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return
                val new = TextSanitizer.toSafeName(s, false)
                if (s.toString() != new) {
                    binding.editText.setTextKeepState(new)
                }
                updateNextButton(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.nextButton.clipToBoundsOutline()
        binding.nextButton.setDebouncedClickListener {
            var name = binding.editText.text.toString()
            // This call uses the default second argument, while typing passes false, so the final
            // name can be cleaned more strictly than live input.
            name = TextSanitizer.toSafeName(name)
            if (binding.editText.text.toString() != name) {
                binding.editText.setTextKeepState(name)
            }
            // Null means the name passes. Otherwise the rule type picks the message, and the bound
            // lengths are put into the format strings.
            val error = TextLimitValidator.checkKeywordValidity(name)
            if (error != null) {
                // 处理输入错误
                val errorMessage = when (error.type) {
                    TextValidationRule.LOWER_BOUND ->
                        getString(R.string.subdomo_name_lower_bound_limit_error_format, error.length)
                    TextValidationRule.UPPER_BOUND ->
                        getString(R.string.subdomo_name_upper_bound_limit_error_format, error.length)
                    TextValidationRule.CHARACTER_SET -> getString(R.string.subdomo_name_special_characters_error)
                }
                showToast(errorMessage, ToastBuilder.ToastStyle.ERROR)
                return@setDebouncedClickListener
            }

            // The dialog is handed to the callback, which dismisses it on success, failure and
            // cancellation.
            val loadingDialog = DomoLoadingView.createDialog(this)
            loadingDialog.showSafely()
            setLoading(true)

            // The call is stored before the response arrives, so onDestroy can cancel it while it
            // is in flight.
            nameCheckCall = DomoServiceProvider.domoService()
                .checkSubdomoNameAvailable(CheckNameAvailableBody(name))
                .also { it.enqueue(NameCheckCallback(loadingDialog, this, name)) }
        }
    }

    override fun onDestroy() {
        nameCheckCall?.cancel()
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        // 设置输入框焦点
        if (binding.editText.isEnabled) {
            binding.editText.post {
                showKeyboard()
            }
        }
    }

    /**
     * Carries the dialog, the activity and the exact name that was sent, so the name check and the
     * editor launch use the same string even if the field changes.
     */
    private class NameCheckCallback(
        private val dialog: Dialog,
        private val activity: SubdomoNamingActivity,
        private val name: String,
    ) :
        Callback<DomoResult<CheckNameAvailableResult>> {

        override fun onResponse(
            call: Call<DomoResult<CheckNameAvailableResult>>,
            response: Response<DomoResult<CheckNameAvailableResult>>,
        ) {
            dialog.dismissSafely()
            activity.setLoading(false)
            // A response with no body or no data, such as an HTTP error, counts as unavailable and
            // shows the generic unavailable message.
            val isAvailable = response.body()?.data?.available ?: false
            if (isAvailable) {
                activity.resultLauncher.launch(
                    SubdomoDescriptionEditorActivity.DescriptionEditorContract.Input(
                        activity.topic,
                        name
                    )
                )
            } else {
                val type = response.body()?.data?.type
                // Only the EXISTS type gets its own message. Any other or missing type falls back
                // to "unavailable".
                val errorText = if (type == CheckNameAvailableType.EXISTS) {
                    activity.getString(R.string.subdomo_error_name_exists)
                } else {
                    activity.getString(R.string.subdomo_error_name_unavailable)
                }
                activity.showToast(errorText, ToastBuilder.ToastStyle.ERROR)
                // Raises the keyboard again so the user can edit the rejected name right away.
                activity.showKeyboard()
            }
        }

        override fun onFailure(call: Call<DomoResult<CheckNameAvailableResult>>, t: Throwable) {
            dialog.dismissSafely()
            // A cancel comes from onDestroy, so the activity is not touched after the dialog is
            // dismissed.
            if (call.isCanceled) return
            activity.setLoading(false)
            val error = activity.getString(R.string.common_error_network)
            activity.showToast(error, ToastBuilder.ToastStyle.ERROR)
            Log.e("SubdomoNaming", "check subdomo name available fail: $t")
        }
    }

}
