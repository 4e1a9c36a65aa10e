/*
 * Lets a signing-up user pick a gender, then passes the token, username and that gender on to the
 * birthday picker screen. Callers start it through GenderPickerContract, which puts the username
 * and token into intent extras that onCreate reads back. The male, female and non-binary buttons
 * go straight to the next step, while the trans button opens a bottom sheet with two more choices.
 * When the birthday step reports success, this screen sets RESULT_OK and finishes, so the caller's
 * contract returns true.
 */
package com.talribex.community.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.LoginGenderPickerActivityBinding
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.service.model.Gender
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class LoginGenderPickerActivity : DomoBaseActivity() {

    /**
     * Builds the launch intent from Input and reduces the result to a Boolean, ignoring any data
     * in the returned intent.
     */
    class GenderPickerContract : ActivityResultContract<GenderPickerContract.Input, Boolean>() {

        data class Input(
            val username: String?,
            val token: String
        )

        override fun createIntent(context: Context, input: Input): Intent {
            return Intent(context, LoginGenderPickerActivity::class.java).apply {
                putExtra(USERNAME_KEY, input.username)
                putExtra(TOKEN_KEY, input.token)
            }
        }

        /**
         * Only RESULT_OK gives true, so a back press, which leaves the default RESULT_CANCELED,
         * gives false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }

    companion object {
        private const val USERNAME_KEY = "username"
        private const val TOKEN_KEY = "TOKEN"
    }

    private lateinit var binding: LoginGenderPickerActivityBinding
    private var username: String? = null
    private lateinit var token: String

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. A false result keeps this screen open for another pick.
     */
    private val resultLauncher = registerForActivityResult(
        LoginBirthdayPickerActivity.BirthdayPickerContract()
    ) { result ->
        if (result) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun launchRegistration(gender: Gender) {
        resultLauncher.launch(RegisterInfo(token, username, gender))
    }

    private fun showGenderSheet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.domo_action_sheet_trans_gender, null)

        // Shared by both sheet options: starts the next step, then closes the sheet.
        val setTransGenderCallback = { gender: Gender ->
            launchRegistration(gender)
            bottomSheetDialog.dismissSafely()
        }

        view.findViewById<View>(R.id.male).setOnClickListener {
            setTransGenderCallback(Gender.TRANSGENDER_MAN)
        }
        view.findViewById<View>(R.id.female).setOnClickListener {
            setTransGenderCallback(Gender.TRANSGENDER_WOMAN)
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            bottomSheetDialog.dismissSafely()
        }

        bottomSheetDialog.setContentView(view)

        // Clears the sheet container's background so only the inflated layout's own background is
        // drawn. Any failure here is only logged and does not stop the sheet from showing.
        try {
            (view.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bottomSheetDialog.showSafely()
    }

    private fun initView() {
        binding.maleButton.setDebouncedClickListener {
            launchRegistration(Gender.MALE)
        }

        binding.femaleButton.setDebouncedClickListener {
            launchRegistration(Gender.FEMALE)
        }

        binding.transGenderButton.setDebouncedClickListener {
            showGenderSheet()
        }

        binding.nonBinaryGenderButton.setDebouncedClickListener {
            launchRegistration(Gender.NON_BINARY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginGenderPickerActivityBinding.inflate(layoutInflater)
        this.setContentView(binding.root)
        DimensionUtils.applyWindowColor(this, R.color.domo_window_background_color)
        setupToolbar(binding.toolBar)
        this.username = intent.getStringExtra(USERNAME_KEY)
        // A missing extra becomes an empty token instead of leaving the lateinit property unset,
        // which would throw on first access.
        this.token = intent.getStringExtra(TOKEN_KEY) ?: ""
        initView()
    }
}
