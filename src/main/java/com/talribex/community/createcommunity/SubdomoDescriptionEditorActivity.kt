/*
 * Second step of creating a subdomo. It receives the topic and name through
 * DescriptionEditorContract and lets the user type a description in a counting field measured with
 * DOMO_BYTES_LENGTH. On Next, TextLimitValidator checks the description: a failure shows an error
 * toast, and a pass launches the icon editor with the topic, name and description. When the icon
 * editor returns an id, this activity sets it as a RESULT_OK extra and finishes, so the contract's
 * caller receives it.
 */
package com.talribex.community.createcommunity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DomoBaseActivity
import com.talribex.community.DimoCommunity
import com.talribex.community.LengthBound
import com.talribex.community.R
import com.talribex.community.TextLimitValidator
import com.talribex.community.ValidationLimits
import com.talribex.community.model.Topic
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.SubdomoDescriptionEditorBinding
import platform.DimensionUtils
import sh.tyy.tycore.KeyboardUtils
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * Screen for entering a new subdomo's description. Passes the topic, name and description
 * on to [SubdomoIconEditorActivity] and returns the created subdomo's id in the result
 * intent's extra ([resultSubdomoIDExtra]).
 *
 * @see SubdomoIconEditorActivity
 */
class SubdomoDescriptionEditorActivity : DomoBaseActivity() {

    private lateinit var binding: SubdomoDescriptionEditorBinding

    private lateinit var topic: Topic
    private lateinit var name: String

    /**
     * Keeps the last error toast so that a new error can cancel it rather than queue behind it.
     */
    private var toast: Toast? = null

    /**
     * Opens the icon editor; once it returns a subdomo id, hands that id back
     * to the caller and finishes.
     */
    private val iconEditorLauncher = registerForActivityResult(SubdomoIconEditorActivity.EditorContract()) { subdomoId ->
        if (subdomoId == null) {
            // A null id leaves this screen open with no result set, so the user can edit the
            // description and press Next again.
            return@registerForActivityResult
        }

        val data = Intent().apply {
            putExtra(resultSubdomoIDExtra, subdomoId)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setStatusBarColor(this, R.color.create_subdomo_background)

        binding = SubdomoDescriptionEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.actionBar)
        DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.VIEW_CREATE_SUBDOMO_DESCRIPTION_PAGE.eventName, null)

        // A missing or wrongly typed topic falls back to Topic.CULTURE, and a missing name becomes
        // the empty string.
        topic = intent.getSerializableExtra(Companion.topicExtra) as? Topic
            ?: Topic.CULTURE

        name = intent.getStringExtra(Companion.subdomoNameExtra) ?: ""

        binding.editTextView.clipToRoundedOutline(DimensionUtils.dpToPx(16))

        binding.editTextView.countingMode = DomoCountingEditTextView.CountingMode.DOMO_BYTES_LENGTH
        // The upper end of ValidationLimits.widthRange is truncated with toInt and becomes the
        // counter's limit, matched against the rounded-up DOMO_BYTES_LENGTH measure.
        binding.editTextView.maxLength = ValidationLimits.widthRange.endInclusive.toInt()
        binding.editTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The Next button is only dimmed here, never disabled; its click handler validates
                // again and reports any error.
                updateNextButtonState(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.nextButton.clipToBoundsOutline()
        binding.nextButton.setDebouncedClickListener {
            val description = binding.editTextView.text.toString()

            // A non-null result means the description breaks a bound. Its type picks the message,
            // and for the upper bound the reported length is formatted into that message.
            val lengthCheckResult = TextLimitValidator.checkBodyLength(description)
            if (lengthCheckResult != null) {
                val errorMessage = when (lengthCheckResult.type) {
                    LengthBound.UPPER_BOUND -> getString(
                        R.string.subdomo_description_upper_bound_limit_error_format,
                        lengthCheckResult.length
                    )

                    LengthBound.LOWER_BOUND -> getString(R.string.subdomo_description_lower_bound_limit_error)
                }

                toast?.cancel()
                toast = ToastBuilder(this)
                    .setText(errorMessage)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .build()
                toast?.show()

                return@setDebouncedClickListener
            }

            // The topic and name received at launch are passed on unchanged, together with the
            // validated description.
            iconEditorLauncher.launch(
                SubdomoIconEditorActivity.EditorContract.Input(
                    topic = topic,
                    name = name,
                    description = description
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // Open the keyboard for the description field.
        binding.editTextView.editText.post {
            KeyboardUtils.showKeyboard(binding.editTextView.editText)
        }
    }

    /**
     * Both empty text and text failing isBodyLengthValid give an alpha of 0.4; only valid,
     * non-empty text gets full opacity.
     */
    private fun updateNextButtonState(description: String) {
        when {
            description.isEmpty() -> binding.nextButton.globalAlpha = 0.4f
            !TextLimitValidator.isBodyLengthValid(description) -> binding.nextButton.globalAlpha = 0.4f
            else -> binding.nextButton.globalAlpha = 1.0f
        }
    }

    /**
     * These extra keys are shared by the activity and DescriptionEditorContract, which can read
     * them because it is nested in the same class.
     */
    companion object {
        /**
         * The topic of the subdomo.
         */
        private const val topicExtra = "topic"

        /**
         * The name of the subdomo.
         */
        private const val subdomoNameExtra = "name"

        /**
         * The ID of the just-created subdomo when the create subdomo flow is completed.
         */
        private const val resultSubdomoIDExtra = "result_subdomo_id"
    }

    /**
     * Launches this screen with a topic and a name. It returns the subdomo id from
     * resultSubdomoIDExtra on RESULT_OK, and null on any other result or when the extra is absent.
     */
    class DescriptionEditorContract : ActivityResultContract<DescriptionEditorContract.Input, String?>() {

        data class Input(
            val topic: Topic,
            val name: String,
        )

        override fun createIntent(
            context: Context,
            input: Input
        ): Intent {
            return Intent(context, SubdomoDescriptionEditorActivity::class.java).apply {
                // The topic is stored as a Serializable extra, matching the getSerializableExtra
                // read in onCreate.
                putExtra(topicExtra, input.topic)
                putExtra(subdomoNameExtra, input.name)
            }
        }
        override fun parseResult(
            resultCode: Int,
            intent: Intent?
        ): String? {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getStringExtra(resultSubdomoIDExtra)
            } else {
                null
            }
        }
    }
}
