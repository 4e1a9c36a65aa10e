/*
 * Collects a profile for a new account and sends it. onCreate reads the avatar, nickname, gender,
 * platform, id and token extras into a UserDetail. The nickname row, the gender bottom sheet and
 * the birthday picker all change that one object in place, and refreshProfileViews redraws the
 * rows from it. Submit shows a HUD, then calls onUploadFailed, which passes the object to
 * UserCenterManager.uploadProfile. Back and the toolbar home button both replace this screen with
 * LoginActivity.
 */
package sh.tyy.dalvotia.usercenter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.ToastBuilder
import databinding.ActivityRegisterBinding
import java.text.SimpleDateFormat
import platform.DimensionUtils
import platform.TouchInterceptor
import sh.tyy.dalvotia.usercenter.model.Gender

class RegisterActivity : BaseUserDetailActivity() {
    private lateinit var binding: ActivityRegisterBinding
    private var nicknameInput: EditText? = null
    private var genderView: TextView? = null
    private var birthdayView: TextView? = null
    private lateinit var token: String
    /**
     * This is the backing store for the userInfo override. Every edit in this screen mutates this
     * instance rather than replacing it.
     */
    private var profile: UserDetail? = null
    private lateinit var platformName: String
    private val helper = TouchInterceptor()

    override var userInfo: UserDetail?
        get() = profile
        set(value) {
            profile = value
        }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The interceptor sees each touch before normal dispatch, and the result of the normal
        // dispatch is still returned.
        helper.intercept(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The submit button calls this, and it is what sends the profile. An empty nickname stops it
     * before any request. A null userInfo only dismisses the dialog. On error the HUD is dismissed
     * and the screen stays open for a retry.
     */
    override fun onUploadFailed(dialog: Dialog?) {
        userInfo?.let {
            if (it.nickname.isNullOrEmpty()) {
                dialog?.dismiss()
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(getString(R.string.nickname_error_empty))
                    .show()
                return
            }
            val uploadProfileBody = it.toUploadProfileBody()
            // On success the activity only finishes. It does not open LoginActivity, which happens
            // only on back or home.
            UserCenterManager.uploadProfile(
                it.dimoID,
                token,
                platformName,
                uploadProfileBody,
                onSuccess = {
                    dialog?.dismiss()
                    finish()
                },
                onError = { e ->
                    dialog?.dismiss()
                    Toast.makeText(this, e.localizedMessage, Toast.LENGTH_LONG).show()
                },
            )
        } ?: dialog?.dismiss()
    }

    /**
     * This only closes the HUD. It does no navigation.
     */
    override fun onUploadSuccess(dialog: Dialog?) {
        dialog?.dismiss()
    }

    /**
     * Back starts a new LoginActivity and closes this screen instead of just popping it. The
     * toolbar home button does the same.
     */
    override fun onBackPressed() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.register_bg)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.register_bg)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back)

        // avatarView is set before the first refreshProfileViews so that refreshAvatar has a view
        // to draw into.
        avatarView = binding.avatarLayout.avatarView

        // read data from intent
        val avatar = intent.getStringExtra(EXTRA_AVATAR)
        val nickname = intent.getStringExtra(EXTRA_NICKNAME)
        val gender = intent.getStringExtra(EXTRA_GENDER)
        // A missing platform, id or token falls back to an empty string. This guarantees the
        // lateinit fields are set before submit reads them.
        platformName = intent.getStringExtra(EXTRA_TRD_PLATFORM) ?: ""
        val dimoId = intent.getStringExtra(EXTRA_DIMO_ID) ?: ""
        token = intent.getStringExtra(EXTRA_TOKEN) ?: ""
        // The nickname and avatar may be null. The gender string is mapped through Gender.gender.
        userInfo = UserDetail(
            dimoID = dimoId,
            nickname = nickname,
            avatar = avatar,
            gender = Gender.gender(gender),
        )

        nicknameInput = binding.nicknameRow.contentView
        genderView = binding.genderRow.contentView
        birthdayView = binding.birthdayRow.contentView
        binding.nicknameRow.labelView.text = getString(R.string.detail_nickname)
        binding.genderRow.labelView.text = getString(R.string.detail_gender)
        binding.birthdayRow.labelView.text = getString(R.string.detail_birthday)

        // update nickname
        nicknameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val newNickname = s?.toString() ?: ""
                // For example, pasting 20 characters keeps the first 16. The setText call fires
                // this listener again with length 16, which takes the else branch and stores the
                // same text. The cursor is then placed at 16.
                if (newNickname.length > 16) {
                    val truncated = newNickname.substring(0, 16)
                    nicknameInput?.setText(truncated)
                    userInfo?.nickname = truncated
                    // Move cursor to the end of the truncated text
                    nicknameInput?.setSelection(16)
                    // Show warning toast
                    ToastBuilder(this@RegisterActivity)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.nickname_error_length_limit, 16))
                        .show()
                } else {
                    userInfo?.nickname = newNickname
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        genderView?.setOnClickListener {
            val dialog = BottomSheetDialog(this)
            val view = layoutInflater.inflate(R.layout.action_sheet_gender, null)

            // This handler is shared by all three options. It stores the choice, redraws every row
            // (including the nickname text), and closes the sheet.
            val setGender: (Gender) -> Unit = { gender ->
                userInfo?.gender = gender
                refreshProfileViews()
                dialog.dismiss()
            }

            view.findViewById<View>(R.id.cancel).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.male).setOnClickListener {
                setGender(Gender.MALE)
            }
            view.findViewById<View>(R.id.female).setOnClickListener {
                setGender(Gender.FEMALE)
            }
            view.findViewById<View>(R.id.other).setOnClickListener {
                setGender(Gender.OTHER)
            }

            dialog.setContentView(view)
            // After setContentView the inflated view has the sheet container as its parent.
            // Clearing that background lets the layout's own background show. Any exception is
            // printed and the sheet still opens.
            try {
                (view.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.show()
        }

        birthdayView?.setOnClickListener {
            // The completion receives the picked date and stores it in userInfo.birthday before
            // the rows are redrawn.
            showDatePicker(completion = {
                userInfo?.birthday = it
                refreshProfileViews()
            })
        }

        // The HUD is shown before the upload so its callbacks can dismiss it.
        binding.submitButton.setOnClickListener {
            // The HUD is shown before the upload starts. Each path in onUploadFailed dismisses it.
            val dialog = DimoLogoView.createHudDialog(this)
            dialog.show()
            onUploadFailed(dialog)
        }

        // The first draw uses only the values that came from the intent.
        refreshProfileViews()
    }

    /**
     * Redraws every row from userInfo. An unset birthday or gender shows the placeholder in
     * register_hint_text. A set value uses register_birthday, and a birthday of 5 March 1990
     * appears as "1990-03-05" in the default locale.
     */
    private fun refreshProfileViews() {
        refreshAvatar()
        // This setText fires the nickname TextWatcher, which writes the same text back into
        // userInfo.
        nicknameInput?.setText(userInfo?.nickname ?: "")
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        var birthdayText: String = getString(R.string.profile_placeholder)
        userInfo?.birthday?.let {
            birthdayText = formatter.format(it)
            birthdayView?.setTextColor(ContextCompat.getColor(this, R.color.register_birthday))
        } ?: run {
            birthdayView?.setTextColor(ContextCompat.getColor(this, R.color.register_hint_text))
        }
        val gender = userInfo?.gender
        val genderStr = gender?.localizedString(this)
        genderStr?.let {
            genderView?.text = it
            genderView?.setTextColor(ContextCompat.getColor(this, R.color.register_birthday))
        } ?: run {
            genderView?.text = getString(R.string.profile_placeholder)
            genderView?.setTextColor(ContextCompat.getColor(this, R.color.register_hint_text))
        }

        // The hint is reset on every refresh. The text is assigned last, so it holds either the
        // formatted date or the placeholder.
        birthdayView?.hint = getString(R.string.profile_placeholder)
        birthdayView?.text = birthdayText
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow follows the same path as onBackPressed and consumes the event.
        if (item.itemId == android.R.id.home) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Whoever launches this screen must use these extra keys. onCreate reads all six of the EXTRA
     * keys.
     */
    companion object {
        const val ROUTE = "usercenter.register"
        const val EXTRA_AVATAR = "EXTRA_AVATAR"
        const val EXTRA_NICKNAME = "EXTRA_NICKNAME"
        const val EXTRA_GENDER = "EXTRA_GENDER"
        const val EXTRA_TRD_PLATFORM = "EXTRA_TRD_PLATFORM"
        const val EXTRA_DIMO_ID = "EXTRA_DIMO_ID"
        const val EXTRA_TOKEN = "EXTRA_TOKEN"
    }

}
