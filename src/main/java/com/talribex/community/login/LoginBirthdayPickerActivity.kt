/*
 * Collects the user's birthday during phone registration and then either passes the data to the
 * naming step or sends it to the user centre. The RegisterInfo comes in through the intent extra.
 * The DatePicker reports each change through onDateChanged into the year, month and day fields,
 * and the Next button reads those fields. Both the naming step and a finished registration end
 * this screen with RESULT_OK, which BirthdayPickerContract turns into true.
 */
package com.talribex.community.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.DatePicker
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding2.LoginBirthdayPickerBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.initSelf
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.community.utils.AgeRestrictionHelper
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

@StabilityInferred(parameters = 0)
class LoginBirthdayPickerActivity : DomoBaseActivity(), DatePicker.OnDateChangedListener {
    private lateinit var registerInfo: RegisterInfo

    /**
     * These starting values are replaced by initDatePicker before any user input. month is
     * zero-based, as in Calendar.
     */
    private var year: Int = 2000
    private var month: Int = 0
    private var dayOfMonth: Int = 0

    private lateinit var binding: LoginBirthdayPickerBinding

    /**
     * When the naming screen reports success, that success is passed on to this activity's caller.
     * A false result keeps the user on the date picker.
     */
    private val namingLauncher = registerForActivityResult(LoginNamingActivity.RegisterContract()) { registered ->
        if (registered) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun initDatePicker() {
        val calendar = Calendar.getInstance()
        // onCreate sets birthday just before this call, so the picker starts from the default
        // date.
        calendar.time = registerInfo.birthday ?: defaultBirthday()
        val datePicker = binding.datePicker
        datePicker.isHapticFeedbackEnabled = false

        // Stops the user from scrolling past the current moment.
        datePicker.maxDate = Date().time
        // Called directly so the fields hold the starting date even if the user never moves the
        // picker.
        onDateChanged(datePicker, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])

        datePicker.post {
            // Set the initial date and listener on the next UI pass
            datePicker.init(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], this)
        }
    }

    /**
     * If toSelfInitInfo returns null, nothing is sent and no message is shown.
     */
    private fun submitRegistration() {
        val initInfo = registerInfo.toSelfInitInfo() ?: return

        // The analytics provider is nullable, so both events are skipped when none is set; the
        // result is still set either way.
        UserCenter.instance.initSelf(
            registerInfo.token,
            initInfo,
            LoginWay.PHONE,
            success = { userId ->
                DimoCommunity.analyticsProvider?.trackEvent(
                    eventName = AnalyticsEvent.UMENG_APP_TRACK_REGISTER.eventName,
                    mapOf("userid" to userId.toString())
                )
                DimoCommunity.analyticsProvider?.trackEvent(
                    eventName = AnalyticsEvent.UMENG_APP_TRACK_LOGIN.eventName,
                    mapOf("userid" to userId.toString())
                )
                setResult(RESULT_OK)
                finish()
            },
            failure = { error, errorCode ->
                error.printStackTrace()
                val errorMessage = errorCode?.localizedDescription(this) ?: getString(R.string.common_error_network)
                if (!isFinishing && !isDestroyed) {
                    // The failure callback can arrive after the screen has closed, so the toast is
                    // shown only while the activity is alive. If no error code is given, the
                    // generic network message is used.
                    ToastBuilder(this)
                        .setText(errorMessage)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .show()
                }
            },
        )
    }

    /**
     * Gives the date twenty years before now with the time fields cleared; it is used as the
     * picker's first value.
     */
    private fun defaultBirthday(): Date {
        val defaultBirthday = Calendar.getInstance()
        defaultBirthday.add(Calendar.YEAR, -20)
        defaultBirthday[Calendar.HOUR] = 0
        defaultBirthday[Calendar.MINUTE] = 0
        defaultBirthday[Calendar.SECOND] = 0
        defaultBirthday[Calendar.MILLISECOND] = 0
        return defaultBirthday.time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBirthdayPickerBinding.inflate(layoutInflater)
        DimensionUtils.setSystemBarColor(this, R.color.domo_window_background_color)

        setupToolbar(binding.toolBar)
        setContentView(binding.root)
        // If the extra is missing, an empty-token RegisterInfo is used so that the lateinit field
        // is always set.
        registerInfo = intent.getParcelableExtra(EXTRA_REGISTER_INFO) ?: RegisterInfo("")
        binding.nextButton.clipToBoundsOutline()

        registerInfo.birthday = defaultBirthday()

        initDatePicker()

        binding.nextButton.setDebouncedClickListener {
            // The age check runs only when debug mode is on. An underage date logs the user out
            // and still finishes with RESULT_OK, so the caller's contract returns true.
            if (DimoCommunity.isDebugEnabled) {
                val calendar = GregorianCalendar(this.year, this.month, this.dayOfMonth).time
                if (!AgeRestrictionHelper.isOlderThanLimit(calendar)) {
                    AgeRestrictionHelper.showAgeRestrictionDialog(this) {
                        UserCenter.instance.logout()
                        setResult(RESULT_OK)
                        finish()
                    }
                    // Returning here leaves registerInfo.birthday unchanged and does not move on
                    // to naming or submission.
                    return@setDebouncedClickListener
                }
            }
            // Never allow a birthday later than today
            val birthday = minOf(Date(), GregorianCalendar(this.year, this.month, this.dayOfMonth).time)
            // GregorianCalendar gives midnight of the chosen day. For example, picking today gives
            // today at 00:00, which is earlier than now and is kept, so only a future day would be
            // clamped to the present moment.
            registerInfo.birthday = birthday
            // An account still without a name picks one, then its topics, before the info is sent.
            if (registerInfo.username == null) namingLauncher.launch(registerInfo) else submitRegistration()
        }
    }

    /**
     * Also called when the DatePicker is initialised, through the listener set in init, so these
     * fields always follow the last date shown.
     */
    override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        this.year = year
        this.month = monthOfYear
        this.dayOfMonth = dayOfMonth
    }

    /**
     * Sends the RegisterInfo under EXTRA_REGISTER_INFO and maps only RESULT_OK to true; a cancel
     * or back press gives false.
     */
    @StabilityInferred(parameters = 0)
    class BirthdayPickerContract : ActivityResultContract<RegisterInfo, Boolean>() {
        override fun createIntent(context: Context, input: RegisterInfo): Intent {
            return Intent(context, LoginBirthdayPickerActivity::class.java).apply {
                putExtra(EXTRA_REGISTER_INFO, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == RESULT_OK
    }

    companion object {
        /**
         * The same key is used by createIntent to write the extra and by onCreate to read it back.
         */
        private const val EXTRA_REGISTER_INFO: String = "registerInfo"
    }
}
