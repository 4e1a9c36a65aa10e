/*
 * Shows and edits the signed-in user's profile (nickname, gender and birthday) and links to
 * account security and logout. A UserDetail copy is built from UserCenterManager.user in onStart
 * and again whenever the local userinfo-changed broadcast arrives while the screen is resumed, and
 * assigning userInfo redraws the views. Each edit changes that copy, redraws it, and calls
 * onUploadFailed, which checks the nickname, sends the profile through UserCenterService and hands
 * the receipt to UserCenterManager. Logout shows a HUD and notifies the manager's delegate, and
 * onProfileLoaded later closes the HUD and either logs out and finishes or shows a sync-failure
 * alert.
 */
package sh.tyy.dalvotia.usercenter

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.dialog.InputDialog
import databinding.UserDetailBinding
import platform.DimensionUtils
import platform.TouchInterceptor
import sh.tyy.dalvotia.usercenter.model.Gender
import sh.tyy.dalvotia.usercenter.service.UserCenterService
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import java.text.SimpleDateFormat

class UserDetailActivity : BaseUserDetailActivity(), ProfileCallback {

    companion object {
        const val TAG = "UserDetail"
    }

    private lateinit var binding: UserDetailBinding
    private var loadingDialog: Dialog? = null
    private var userDetail: UserDetail? = null
    /**
     * Used only to display birthdays, so a birthday of 5 March 2001 shows as 2001-03-05. Nothing
     * here parses with it.
     */
    private val birthdayDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private val touchInterceptor = TouchInterceptor()

    /**
     * Registered as a field so the launcher exists before the activity starts, as
     * registerForActivityResult requires. A true result makes this screen report RESULT_OK and
     * close instead of staying open.
     */
    private val accountSecurityLauncher = registerForActivityResult(
        DimoAccountAndSecurityActivity.AccountBindingResultContract()
    ) { isModified ->
        if (isModified) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Setting this property redraws every view. Code that changes fields of userDetail directly
     * must call updateViews itself, as the click handlers below do.
     */
    override var userInfo: UserDetail?
        get() = userDetail
        set(value) {
            userDetail = value
            updateViews()
        }

    /**
     * A successful upload report takes the same path as a failure, so the current profile is sent
     * again.
     */
    override fun onUploadSuccess(loadingDialog: Dialog?) {
        onUploadFailed(loadingDialog)
    }

    /**
     * Every edit on this screen uploads through this method. The given dialog is dismissed on each
     * exit path: no profile, empty nickname, or either service callback. Passing null just skips
     * the dismissal.
     */
    override fun onUploadFailed(loadingDialog: Dialog?) {
        val profile = this.userInfo ?: run {
            loadingDialog?.dismiss()
            return
        }

        val nickname = profile.nicknameValue
        // An empty or null nickname stops the upload entirely, so nothing is sent and an error
        // toast is shown.
        if (nickname.isNullOrEmpty()) {
            loadingDialog?.dismiss()
            ToastBuilder(this)
                .setStyle(ToastBuilder.ToastStyle.ERROR)
                .setText(getString(R.string.nickname_error_empty))
                .show()
            return
        }

        UserCenterService.uploadProfile(
            profile.dimoIdValue,
            profile.toUploadProfileBody(),
            { receipt ->
                loadingDialog?.dismiss()
                // Only the success path updates the manager. On error the edit stays on screen,
                // but the manager's copy is not changed here.
                UserCenterManager.instance.updateProfile(receipt)
                Log.i(TAG, "Upload UserInfo Success!")
            },
            { error ->
                loadingDialog?.dismiss()
                Log.e(TAG, "Upload UserInfo Error: $error")
            })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event goes to touchInterceptor before normal dispatch. Its result is ignored, so
        // it never consumes the event.
        touchInterceptor.intercept(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The title is cleared before the toolbar becomes the action bar, so no activity label
        // appears in it.
        binding.toolbarLayout.toolbar.title = ""
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        // avatarView is set here, before onStart loads the user and updateViews calls
        // refreshAvatar.
        avatarView = binding.includeAvatar.ivAvatar

        DimensionUtils.setStatusBarColor(this, R.color.dimo_white_bg)
        window.navigationBarColor = resources.getColor(R.color.dimoWhite)
        // The light navigation bar flag is applied only from API level 26 (O), which is why this
        // check is here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<View>(R.id.root_view).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }


        binding.cellNickname.setOnClickListener { showNicknameDialog() }

        binding.cellAccountAndSecurity.setDebouncedClickListener {
            accountSecurityLauncher.launch(Unit)
        }

        // The picked date is written into the local copy, shown and uploaded. With no profile
        // loaded the write is skipped and onUploadFailed returns early.
        binding.cellBirthday.setOnClickListener {
            showDatePicker {
                userDetail?.birthday = it
                updateViews()
                onUploadFailed(null)
            }
        }

        binding.itemGender.setDebouncedClickListener {
            val dialog = BottomSheetDialog(this)
            val view = layoutInflater.inflate(R.layout.action_sheet_gender, null)

            // Shared by the three gender rows: it stores the choice, redraws, uploads and closes
            // the sheet. Cancel only closes it.
            val callback = { gender: Gender ->
                userDetail?.gender = gender
                updateViews()
                onUploadFailed(null)
                dialog.dismiss()
            }

            view.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
            view.findViewById<View>(R.id.male).setOnClickListener { callback(Gender.MALE) }
            view.findViewById<View>(R.id.female).setOnClickListener { callback(Gender.FEMALE) }
            view.findViewById<View>(R.id.other).setOnClickListener { callback(Gender.OTHER) }

            dialog.setContentView(view)
            // Makes the sheet's container transparent so the layout's own background shows. A
            // failure is only printed, so the sheet still opens.
            try {
                (view.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.show()
        }

        // Logout starts only after the user confirms, and the cancel button only closes the
        // dialog.
        binding.btnLogout.setOnClickListener {
            val dialogBuilder = DialogStyleFactory.createBuilder(this)
            dialogBuilder.setMessage(getString(R.string.logout_confirm))
            dialogBuilder.setPositiveButton(getString(R.string.confirm)) { _, _ ->
                logout()
            }
            dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
            }
            val dialog = dialogBuilder.create()
            dialog.show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads from the manager whenever the userinfo-changed action arrives. It is registered only
     * between onResume and onPause.
     */
    private val userInfoReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
            when (intent?.action) {
                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    loadUserInfo()
                }
            }
        }
    }

    /**
     * Unregistering here pairs with registering in onResume, so the receiver is never registered
     * twice.
     */
    override fun onPause() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(userInfoReceiver)
        super.onPause()
    }

    override fun onResume() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                userInfoReceiver,
                android.content.IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed")
            )
        super.onResume()
    }

    /**
     * Loading in onStart refreshes the screen each time it becomes visible again, for example
     * after returning from the account screen.
     */
    override fun onStart() {
        super.onStart()
        loadUserInfo()
    }

    /**
     * Copies the manager's user into a fresh UserDetail. With no user, null is set and
     * updateViews leaves the texts as they were but still refreshes the avatar.
     */
    private fun loadUserInfo() {
        val profile = UserCenterManager.user
        val details = profile?.let {
            UserDetail(
                it.shimoID,
                it.nickname,
                it.avatar,
                it.gender,
                it.birthday,
                it.boundNewWechat,
                it.newWechatNickname,
                it.phone,
            )
        }
        userInfo = details
    }

    /**
     * The texts change only when a profile exists, and refreshAvatar runs in either case.
     */
    private fun updateViews() {
        userInfo?.let {
            binding.tvDimoId.text = it.dimoIdValue
            // A missing value shows the usercenter_no_set text instead of a blank cell.
            binding.cellNickname.detailText = it.nicknameValue ?: getString(R.string.usercenter_no_set)
            binding.itemGender.detailText = 
                it.gender?.localizedString(this) ?: getString(R.string.usercenter_no_set)
            binding.cellBirthday.detailText = 
                it.birthday?.let(birthdayDateFormat::format) ?: getString(R.string.usercenter_no_set)
            
        }
        refreshAvatar()
    }

    private fun showNicknameDialog() {
        val contentView = InputDialog(this)
        // The field starts with the current nickname, or empty when no profile is loaded.
        contentView.editText.setText(userInfo?.nicknameValue)
        contentView.editText.hint = getString(R.string.usercenter_nickname_placeholder)
        contentView.setTitle(getString(R.string.detail_nickname))

        val dialog = DialogHelper.createTransparentDialog(this, contentView)

        contentView.confirmButton.setOnClickListener {
            val text = contentView.editText.text?.toString()
            if (text.isNullOrEmpty()) {
                ToastBuilder(this)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(getString(R.string.nickname_error_empty))
                    .show()
                return@setOnClickListener
            }

            // An unchanged nickname closes the dialog without uploading. Confirming "Tom" when the
            // nickname is already "Tom" sends nothing.
            if (userInfo?.nicknameValue != text) {
                userInfo?.nickname = text
                updateViews()
                onUploadFailed(null)
            }
            dialog.dismiss()
        }

        contentView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Nicknames are cut to 16 characters and an error toast is shown.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return
                // Pasting 20 characters keeps the first 16, moves the cursor to the end and shows
                // the toast. The nested setText runs this method again with length 16, which
                // passes, so it does not loop.
                if (s.length > 16) {
                    contentView.editText.setText(s.toString().substring(0, 16))
                    contentView.editText.setSelection(16)
                    ToastBuilder(this@UserDetailActivity)
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .setText(getString(R.string.nickname_error_length_limit, 16))
                        .show()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        contentView.cancelButton.setOnClickListener {
            contentView.reset()
            dialog.dismissSafely()
        }

        dialog.show()
        contentView.showKeyboard()
    }

    /**
     * Any earlier HUD is dismissed first so loadingDialog holds only one. The HUD then stays up
     * until onProfileLoaded receives a state that is no longer syncing.
     */
    private fun logout() {
        this.loadingDialog?.dismiss()
        this.loadingDialog = DimoLogoView.createHudDialog(this)
        this.loadingDialog?.show()

        UserCenterManager.instance.delegate?.onLoginFailed(this)
        UserCenterManager.instance.delegate?.onLoadingChanged(true)
    }

    override fun onProfileLoaded(state: SyncState) {
        // While syncing, the HUD stays and nothing else happens.
        if (state.isSyncing) {
            return
        }

        // Reached once syncing ends, with or without an error, and the delegate is told before the
        // outcome is checked.
        UserCenterManager.instance.delegate?.onLoginSuccess(this)

        Log.i(TAG, "Finish Sync...")
        loadingDialog?.dismiss()
        loadingDialog = null

        // A sync without error ends in UserCenterManager.logout and closes the screen. With an
        // error, an alert is shown unless the sync was cancelled, and in both error cases logout
        // is not called.
        if (state.error == null) {
            UserCenterManager.logout()
            finish()

        } else if (!state.isCancelled) {
            val alertDialogBuilder = DialogStyleFactory.createBuilder(this)
            alertDialogBuilder.setTitle(getString(R.string.usercenter_network_error))
            alertDialogBuilder.setMessage(getString(R.string.user_center_alert_logout_sync_fail))
            alertDialogBuilder.setPositiveButton(
                getString(R.string.user_center_logout_sync_fail_ok)
            ) { dialogInterface, i ->
            }
            val dialog = alertDialogBuilder.create()
            dialog.show()
        }
    }
}
