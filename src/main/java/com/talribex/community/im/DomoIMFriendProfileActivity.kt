/*
 * Shows a chat contact's profile and lets the signed-in user change per-contact chat settings,
 * report the contact or delete them. The contact id arrives as an intent extra built by
 * createIntent, and initView reads it and asks FriendProfilePresenter for the profile. The
 * presenter answers through onDataSourceChanged, which stores the item and redraws the views. Each
 * switch change is forwarded to the presenter with the stored userId. The activity registers
 * itself as the presenter's layout in onCreate and clears that link in onDestroy.
 */
package com.talribex.community.im

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.ui.binding2.DomoImFriendProfileActivityBinding
import com.bumptech.glide.Glide
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.common.showDeleteChatItemDialog
import com.talribex.community.common.withUPrefix
import com.talribex.community.loadUserAvatar
import com.talribex.community.navigationStackActivity.DomoUserDetailActivity
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import com.talribex.uikit.view.clipToRoundedOutline
import com.suke.widget.SwitchButton
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IFriendProfileLayout
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class DomoIMFriendProfileActivity : DomoBaseActivity(), IFriendProfileLayout {

    companion object {

        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * Callers should build the intent here so the extra key matches the one initView reads;
         * the id travels as a String even though other screens treat it as an Int.
         */
        fun createIntent(context: Context, userId: String): Intent {
            val intent = Intent(context, DomoIMFriendProfileActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            return intent
        }
    }

    private lateinit var binding: DomoImFriendProfileActivityBinding

    /**
     * Null until initView reads the extra, and stays null if the intent lacks it; the report,
     * delete and avatar taps then return early and do nothing.
     */
    private var userId: String? = null

    private val presenter: FriendProfilePresenter = FriendProfilePresenter()
    /**
     * Last profile delivered by the presenter; it is null until the first onDataSourceChanged, and
     * refreshViews falls back to empty or false values for it.
     */
    private var contactItem: ContactItemBean? = null

    /**
     * userId is passed as it stands, so a null id still goes into the list; C2cReceiveOptCallback
     * does nothing with either outcome.
     */
    private fun onReceiveOptChecked(switchButton: SwitchButton, isChecked: Boolean) {
        presenter.setC2CReceiveMessageOpt(listOf(userId), isChecked, C2cReceiveOptCallback())
    }

    private fun onTopConversationChecked(switchButton: SwitchButton, isChecked: Boolean) {
        presenter.setConversationTop(userId, isChecked)
    }

    private val blackListCallback = BlackListCallback()

    private fun onBlackListChecked(switchButton: SwitchButton, isChecked: Boolean) {
        val user = UserCenter.instance.user
        // The current user cannot blacklist themselves
        if (user?.uid.toString() == userId) return
        // isChecked picks add or remove, and both share one callback instance that ignores the
        // result.
        if (isChecked) presenter.addToBlackList(listOf(userId), blackListCallback)
        else presenter.deleteFromBlackList(listOf(userId), blackListCallback)
    }

    /**
     * The screen is filled only when the presenter later calls onDataSourceChanged, because that
     * is the only path into applyContactItem and refreshViews.
     */
    private fun loadUserInfo(userId: String) {
        val dataSource = ContactItemBean()
        presenter.getUsersInfo(userId, dataSource)
    }

    private fun applyContactItem(item: ContactItemBean?) {
        contactItem = item
        refreshViews()
    }

    private var toast: Toast? = null

    /**
     * Any toast still showing is cancelled first, so quick successive messages replace each other
     * instead of queueing.
     */
    private fun showToast(message: String, style: ToastStyle) {
        toast?.cancel()
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(message)
            .build()
        toast?.show()
    }

    @Suppress("ControlFlowWithEmptyBody")
    private fun loadReceiveOptState() {
        // The presenter query takes a list, so the single id is wrapped; with no userId no request
        // is made and the switch keeps its current state.
        val userIds = mutableListOf<String>()
        userId?.let {
            userIds.add(it)
            presenter.getC2CReceiveMessageOpt(userIds, object : IUIKitCallback<Boolean>() {
                override fun onSuccess(data: Boolean?) {
                    binding.chatMessageFreeCell.setChecked(data ?: false)
                }

                // On failure the switch is left in whatever state it already had.
                override fun onError(module: String?, errCode: Int, errMsg: String?) {

                }
            })
        }
    }

    private fun refreshViews() {
        val item = contactItem

        Glide.with(this)
            .loadUserAvatar(Uri.parse(item?.avatarUrl ?: ""))
            .into(binding.userIconImageView)

        binding.userNameTextView.text = item?.nickName?.withUPrefix()

        binding.userIdTextView.text = getString(R.string.domo_id, item?.id)

        // The three switches are filled from different sources: the receive option is fetched
        // again on every refresh, blacklist comes from the stored item, and sticky state is asked
        // of the presenter by the item's id.
        loadReceiveOptState()
        binding.blacklistCell.setChecked((item?.isBlackList ?: false))
        binding.stickyChatCell.setChecked(presenter.isTopConversation(item?.id))
    }

    private fun initView() {
        // All four containers are clipped to the same 16dp corner radius.
        binding.chatSettingsContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.userInfoContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.userSettingsContainerView.clipToRoundedOutline(DimensionUtils.dp(16))
        binding.deleteButton.clipToRoundedOutline(DimensionUtils.dp(16))

        userId = intent?.getStringExtra(EXTRA_USER_ID)
        // The profile request starts here, before onCreate links this activity to the presenter as
        // its layout.
        userId?.let { loadUserInfo(it) }

        binding.chatMessageFreeCell.setOnCheckedChangeListener { view, isChecked ->
            onReceiveOptChecked(view, isChecked)
        }
        binding.stickyChatCell.setOnCheckedChangeListener { view, isChecked ->
            onTopConversationChecked(view, isChecked)
        }
        binding.blacklistCell.setOnCheckedChangeListener { view, isChecked ->
            onBlackListChecked(view, isChecked)
        }
        binding.reportCell.setDebouncedClickListener {
            val id = userId ?: return@setDebouncedClickListener
            val fragment = ReportPickerFragment.newInstance(ReportTargetType.USER, id, null)
            fragment.show(supportFragmentManager, "")
        }
        binding.deleteButton.setDebouncedClickListener {
            val id = userId ?: return@setDebouncedClickListener
            // Deletion runs only after the dialog confirms; on success a toast is shown and the
            // screen closes, while on error it stays open with an error toast.
            DialogStyleFactory.showDeleteChatItemDialog(this) {
                presenter.deleteFriend(listOf(id), object : IUIKitCallback<Void>() {
                    override fun onSuccess(data: Void?) {
                        showToast(getString(R.string.delete_success), ToastStyle.NORMAL)
                        finish()
                    }

                    override fun onError(errCode: Int, errMsg: String?, data: Void?) {
                        showToast(getString(R.string.common_error_network), ToastStyle.ERROR)
                    }

                })
            }
        }
        binding.userIconImageView.setDebouncedClickListener {
            val id = userId ?: return@setDebouncedClickListener
            // The target screen takes an Int, so a non-numeric userId throws NumberFormatException
            // here.
            val intent = DomoUserDetailActivity.createIntent(this, id.toInt())
            startActivity(intent)
        }
    }

    /**
     * The binding must be inflated before setContentView and initView, because both use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DomoImFriendProfileActivityBinding.inflate(layoutInflater)
        DimensionUtils.setWindowBackgroundColor(this, R.color.domo_window_background_color)
        setContentView(binding.root)
        setupToolbar(binding.toolBar)
        initView()

        presenter.setFriendProfileLayout(this)
    }

    override fun onDataSourceChanged(dataSource: ContactItemBean?) {
        applyContactItem(dataSource)
    }

    override fun onDestroy() {
        // The layout link is cleared before super.onDestroy so that later presenter callbacks no
        // longer reach this activity.
        presenter.setFriendProfileLayout(null)
        super.onDestroy()
    }

    /**
     * Both outcomes are ignored, so the receive-option switch is not rolled back on failure.
     */
    private class C2cReceiveOptCallback : IUIKitCallback<Void>() {
        override fun onSuccess(data: Void?) {
        }

        override fun onError(errCode: Int, errMsg: String?, data: Void?) {
        }
    }

    private class BlackListCallback : IUIKitCallback<Void>() {
        override fun onSuccess(data: Void?) {
        }

        override fun onError(errCode: Int, errMsg: String?, data: Void?) {
        }
    }
}
