/*
 * Lets the user pick one topic for a subdomo, either to carry on to the naming step or to save a
 * changed topic. onCreate reads the subdomo id and button mode from the intent, then asks the
 * server for the current topic to preselect it. The next button passes the chosen topic to
 * SubdomoNamingActivity, and that screen's result is handed back to this screen's caller. The save
 * button instead sends a topic update and closes the screen once the server confirms it.
 */
package com.talribex.community.createcommunity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.model.Topic
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.ModTopicUpdate
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import app.ui.binding2.SubdomoTopicPickerActivityBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import platform.DimensionUtils

class SubdomoTopicPickerActivity : DomoBaseActivity() {

    companion object {
        private const val RESULT_SUBDOMO_ID = "result_subdomo_id"
        const val EXTRA_TOPIC_PICKER_SUBDOMO_ID = "extra_topic_picker_subdomo_id"
        const val EXTRA_NEXT_STEP_BUTTON_TYPE = "extra_next_step_button_type "
    }

    private lateinit var binding: SubdomoTopicPickerActivityBinding
    private var subdomoId: String? = null

    /**
     * Fires when the naming screen returns. A null result means nothing was created, so this
     * screen stays open. Otherwise the returned value is passed on under RESULT_SUBDOMO_ID, so
     * SubdomoResultContract.parseResult can read it.
     */
    private val subdomoNamingLauncher = registerForActivityResult(SubdomoNamingActivity.ResultContract()) {
        if (it == null) {
            return@registerForActivityResult
        }
        val intent = Intent().apply {
            putExtra(RESULT_SUBDOMO_ID, it)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.create_subdomo_background)
        binding = SubdomoTopicPickerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.actionBar)

        // Stays null when the extra is absent, and then both loadSubdomoTopic and updateTopic
        // return without a request.
        subdomoId = intent.getStringExtra(EXTRA_TOPIC_PICKER_SUBDOMO_ID)

        // With a limit of 1, the first selected topic is the whole choice used by both buttons.
        binding.topicPickerView.maxSelectedCount = 1
        binding.topicPickerView.setOnSelectedItemChange {
            val selectedTopic = binding.topicPickerView.selectedTopics.firstOrNull()
            // Buttons are only dimmed, not disabled, so the click handlers guard against an empty
            // selection on their own. Both buttons are updated because either one may be the
            // visible one.
            binding.nextButton.globalAlpha = if (selectedTopic != null) 1f else 0.4f
            binding.saveButton.globalAlpha = if (selectedTopic == null) 0.4f else 1f
        }
        loadSubdomoTopic()

        // The safe cast means a missing extra or a value of another type falls back to NEXT.
        val nextStepButtonType =
            intent.getSerializableExtra(EXTRA_NEXT_STEP_BUTTON_TYPE) as? NextStepButtonType
                ?: NextStepButtonType.NEXT
        when (nextStepButtonType) {
            NextStepButtonType.SAVE -> {
                binding.saveButton.visibility = View.VISIBLE
                binding.nextButton.visibility = View.GONE
            }

            NextStepButtonType.NEXT -> {
                binding.saveButton.visibility = View.GONE
                binding.nextButton.visibility = View.VISIBLE
            }
        }

        binding.nextButton.clipToBoundsOutline()
        binding.saveButton.clipToBoundsOutline()

        // Does nothing until a topic is selected.
        binding.nextButton.setDebouncedClickListener {
            val topic = binding.topicPickerView.selectedTopics.firstOrNull() ?: return@setDebouncedClickListener
            subdomoNamingLauncher.launch(topic)
        }

        binding.saveButton.setDebouncedClickListener {
            updateTopic()
        }
    }


    /**
     * Fills in the current topic if one can be fetched. A missing token or id, a network failure,
     * a null body or a non-zero code all leave the picker unselected.
     */
    private fun loadSubdomoTopic() {
        val token = UserCenter.getInstance().user?.token ?: return
        val subdomoId = subdomoId ?: return

        DomoServiceProvider.domoService(token).getSubdomoDetail(subdomoId).enqueue(object : Callback<DomoResult<SubdomoDetail>> {
            override fun onFailure(call: Call<DomoResult<SubdomoDetail>>, t: Throwable) {
                // do nothing
            }

            override fun onResponse(call: Call<DomoResult<SubdomoDetail>>, response: Response<DomoResult<SubdomoDetail>>) {
                val result = response.body() ?: return
                if (result.code != 0) {
                    return
                }

                // The server returns a string, which is matched against each Topic's raw value.
                // For example, a topic string equal to no raw value gives null, and the selection
                // is left as it is.
                val topicString = result.data.topic
                val topic = Topic.values().find {
                    it.raw == topicString
                }
                if (topic != null) {
                    binding.topicPickerView.selectedTopics = listOf(topic)
                }
            }
        })
    }

    /**
     * Needs a token, a selected topic and a subdomo id. If any is missing, nothing is sent and no
     * dialog appears.
     */
    private fun updateTopic() {
        val token = UserCenter.getInstance().user?.token ?: return
        val topic = binding.topicPickerView.selectedTopics.firstOrNull() ?: return
        val subdomoId = subdomoId ?: return

        // The dialog is shown before the request and dismissed first in every callback path, so it
        // never outlives the call.
        val loadingDlg = DomoLoadingView.createDialog(this)
        loadingDlg.showSafely()

        val updateModTopic = ModTopicUpdate(subdomoId, topic)

        DomoServiceProvider.domoService(token).updateModTopic(updateModTopic).enqueue(object : Callback<DomoCodeResult> {
            override fun onFailure(call: Call<DomoCodeResult>, t: Throwable) {
                loadingDlg.dismissSafely()
                ToastBuilder(this@SubdomoTopicPickerActivity)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(getString(R.string.common_error_network))
                    .show()
            }

            override fun onResponse(call: Call<DomoCodeResult>, response: Response<DomoCodeResult>) {
                loadingDlg.dismissSafely()
                // A null body only closes the dialog, with no toast and the screen left open.
                val result = response.body() ?: return
                // Any non-zero code is shown to the user as the same network error as a failed
                // call.
                if (result.code != 0) {
                    ToastBuilder(this@SubdomoTopicPickerActivity)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.common_error_network))
                        .show()
                    return
                }

                ToastBuilder(this@SubdomoTopicPickerActivity)
                    .setStyle(ToastBuilder.ToastStyle.NORMAL)
                    .setText(getString(R.string.change_success))
                    .show()
                // No result is set on this path, so a caller using SubdomoResultContract receives
                // null after a save.
                if (isFinishing) {
                    return
                }
                finish()
            }
        })
    }

    /**
     * Starts this screen with no extras, so it opens without a subdomo id and in NEXT mode. The
     * result is non-null only for RESULT_OK with an intent that carries the id passed on from the
     * naming step.
     */
    class SubdomoResultContract : ActivityResultContract<Unit, String?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, SubdomoTopicPickerActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            if (resultCode != Activity.RESULT_OK || intent == null) {
                return null
            }
            return intent.getStringExtra(RESULT_SUBDOMO_ID)
        }
    }

    /**
     * Chosen through the intent extra. Its raw string is not read anywhere in this class.
     */
    enum class NextStepButtonType(var raw: String) {
        SAVE("save"),
        NEXT("next")
    }
}
