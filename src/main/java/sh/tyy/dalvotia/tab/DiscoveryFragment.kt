package sh.tyy.dalvotia.tab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.CommunityTabBarActivity
import com.talribex.community.DomoNotificationCenter
import com.talribex.community.isWebUrl
import com.talribex.community.service.model.DomoNotificationSender
import com.talribex.community.service.model.NotificationElemType
import com.talribex.community.service.model.PhoneLoginPreset
import com.talribex.community.tabBar.MainTabBarView
import com.talribex.community.usercenter.DomoPhoneNumberActivity
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.usercenter.loginWithDimo
import com.talribex.community.usercenter.model.LoginWay
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.next.NextCell
import dalvotia.app.AuthorizedPhonePopup
import dalvotia.app.R
import sh.tyy.dalvotia.alertdialog.showWereadImportLockAlert
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.trdsdk.SocialSdkManager
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.model.Gender
import sh.tyy.dalvotia.usercenter.model.User
import sh.tyy.dalvotia.weread.WeReadActivity
import platform.DimensionUtils
import sh.tyy.dalvotia.kindle.KindleRemoteActivity
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DiscoveryFragment : Fragment() {

    companion object {
        const val TAG = "DiscoveryFragment"
    }

    // region Fields

    private val notificationKeys = mutableSetOf<String>()
    private var pendingSender: DomoNotificationSender? = null
    private var phonePopup: AuthorizedPhonePopup? = null

    // endregion

    // region 手机号登录结果

    private val phoneLoginLauncher = registerForActivityResult(
        DomoPhoneNumberActivity.LoginContract()
    ) { success: Boolean ->
        if (success && UserCenter.getInstance().isLoggedIn()) {
            startActivity(Intent(activity, CommunityTabBarActivity::class.java))
        }
    }

    // endregion

    // region 广播

    private val userReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.user.changed" -> {
                    // The receiver is registered only between onStart and onStop, when the view
                    // exists, so requireView does not throw here.
                    updateWeReadLock()
                }

                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    updateWeReadLock()
                }

                "cool.domo.notification.domo.enabled.changed" -> {
                    updateCellLayout()
                }

                "cool.domo.notification.center.notifications.did.change" -> {
                    refreshNotificationCell()
                }
            }
        }
    }

    // endregion

    // region UI

    private fun refreshNotificationCell() {
        // With the remote SDK off, the badge is zeroed and the sender is cleared, so a stale count
        // or icon never shows while the cell is hidden.
        if (!SocialSdkManager.isRemoteEnabled) {
            requireView().findViewById<DomoCellView>(R.id.domo_cell).count = 0
            updateSender(null)
            return
        }

        val unread = DomoNotificationCenter.instance.unreadTotal ?: 0
        requireView().findViewById<DomoCellView>(R.id.domo_cell).also {
            // Assigns only on change, to avoid redrawing the badge on every broadcast.
            if (it.count != unread) {
                it.count = unread
            }
        }

        // Finds the latest unread notification whose sender has not been opened from here yet.
        // Only USER and SUBDOMO senders qualify. If none qualifies, the sender icon is hidden.
        val sender = DomoNotificationCenter.instance.findLastUnread { notification ->
            when (notification.sender.type) {
                NotificationElemType.USER -> {
                    notificationKeys.all { key -> key != notification.sender.uid.toString() }
                }

                NotificationElemType.SUBDOMO -> {
                    notificationKeys.all { key -> key != (notification.sender.subdomoId ?: "") }
                }

                else -> false
            }
        }?.sender

        updateSender(sender)
    }

    private fun updateSender(sender: DomoNotificationSender?) {
        // Senders are compared by type, subdomoId and uid, not by identity. Repeated refreshes
        // with the same sender therefore do not reload the icon. Two nulls count as equal.
        if (sender?.type == pendingSender?.type &&
            sender?.subdomoId == pendingSender?.subdomoId &&
            sender?.uid == pendingSender?.uid
        ) {
            return
        }

        // pendingSender is set before the branch below reads it with !!. The type match guarantees
        // it is non-null there.
        pendingSender = sender
        when (pendingSender?.type) {
            NotificationElemType.USER -> {
                requireView().findViewById<DomoCellView>(R.id.domo_cell).also { cell ->
                    cell.setUserSender(pendingSender!!.uid, pendingSender!!.icon)
                    cell.isSenderIconHidden = false
                }
            }

            NotificationElemType.SUBDOMO -> {
                requireView().findViewById<DomoCellView>(R.id.domo_cell).also { cell ->
                    cell.setCommunityIcon(pendingSender!!.icon)
                    cell.isSenderIconHidden = false
                }
            }

            else -> {
                requireView().findViewById<DomoCellView>(R.id.domo_cell).also { cell ->
                    cell.isSenderIconHidden = true
                }
            }
        }
    }

    private fun updateCellLayout() {
        if (SocialSdkManager.isRemoteEnabled) {
            // 显示 DomoCell，page_container_1 使用 16dp 间距
            requireView().findViewById<DomoCellView>(R.id.domo_cell).also {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.page_container_1).also {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                // Only the top margin changes between 16dp and 4dp. Start, end and bottom are
                // kept. Reassigning layoutParams below triggers a relayout.
                params.setMargins(params.marginStart, DimensionUtils.dp(16), params.marginEnd, params.bottomMargin)
                it.layoutParams = params
            }
        } else {
            // 隐藏 DomoCell，page_container_1 使用 4dp 间距
            requireView().findViewById<DomoCellView>(R.id.domo_cell).also {
                it.visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.page_container_1).also {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(params.marginStart, DimensionUtils.dp(4), params.marginEnd, params.bottomMargin)
                it.layoutParams = params
            }
        }
    }

    fun applyTheme() {
        val context = requireContext()

        // Only the visible tab sets the status bar. Theming a hidden fragment must not override
        // the current tab's colour.
        if (isVisible) {
            DimensionUtils.setStatusBar(requireActivity(), R.color.dimo_white_bg)
        }

        // RootView
        requireView().findViewById<ConstraintLayout>(R.id.discovery_root_view).also { rootView ->
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.dimoWhite))
        }
        requireView().findViewById<NavigationBar>(R.id.app_bar).also {
            it.applyBarColors(R.color.me_background)
        }

        // PageContainer
        requireView().findViewById<LinearLayout>(R.id.page_container_1).also { pageContainer ->
            pageContainer.background = ContextCompat.getDrawable(context, R.drawable.tab_page_list_bg)
        }

        // DomoCell
        requireView().findViewById<DomoCellView>(R.id.domo_cell).also {
            it.applyStyle()
        }
        requireView().findViewById<DomoCellView>(R.id.domo_cell).also { domoCell ->
            domoCell.background = ContextCompat.getDrawable(context, R.drawable.tab_page_list_bg)
        }

        // KindleCell
        requireView().findViewById<NextCell>(R.id.kindle_cell).also {
            it.refreshTheme()
        }

        // WeReadCell
        requireView().findViewById<NextCell>(R.id.weread_cell).also {
            it.refreshTheme()
        }

        phonePopup?.applyThemeColors()
    }

    // endregion

    // region Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_discovery, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Switching tabs with show/hide does not call onResume, so the view report and status bar
     * colour are applied here instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatisticsTracker.reportViewDiscovery()

            activity?.let {
                DimensionUtils.setStatusBar(it, R.color.dimoWhite)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a return from another activity. The isVisible check keeps a hidden tab from
        // recolouring the status bar.
        if (isVisible) {
            activity?.let {
                DimensionUtils.setStatusBar(it, R.color.dimoWhite)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        context?.let { context ->
            val manager = LocalBroadcastManager.getInstance(context)
            // All four actions go to one receiver. The single unregisterReceiver call in onStop
            // removes every filter at once.
            manager.registerReceiver(
                userReceiver,
                IntentFilter("sh.tyy.dalvotia.broadcast.user.changed")
            )
            manager.registerReceiver(
                userReceiver,
                IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed")
            )
            manager.registerReceiver(
                userReceiver,
                IntentFilter("cool.domo.notification.domo.enabled.changed")
            )
            manager.registerReceiver(
                userReceiver,
                IntentFilter("cool.domo.notification.center.notifications.did.change")
            )
        }

        // Broadcasts are not received while stopped, so the lock state is re-read on every start
        // to catch a bind or unbind that happened meanwhile.
        updateWeReadLock()
    }

    override fun onStop() {
        super.onStop()
        context?.let { context ->
            val manager = LocalBroadcastManager.getInstance(context)
            manager.unregisterReceiver(userReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 根据 SDK 开关状态调整布局
        updateCellLayout()

        // DomoCell 初始化
        requireView().findViewById<DomoCellView>(R.id.domo_cell).also { it ->
            it.isShowDot = !GuideStorage.hasVisitedDomo()
        }

        refreshNotificationCell()

        // DomoCell
        requireView().findViewById<DomoCellView>(R.id.domo_cell).setDebouncedClickListener {
            StatisticsTracker.reportDiscoverClickDomo()
            openDiscovery()
        }

        // KindleCell
        requireView().findViewById<NextCell>(R.id.kindle_cell).setDebouncedClickListener {
            StatisticsTracker.reportKindleImportMenuClick()
            startActivity(Intent(activity, KindleRemoteActivity::class.java))
        }

        // WeReadCell
        requireView().findViewById<NextCell>(R.id.weread_cell).setDebouncedClickListener {
            // The debounced click may fire after detach. Bailing out avoids a null context or
            // activity.
            val context = context ?: return@setDebouncedClickListener
            val act = activity ?: return@setDebouncedClickListener

            // An unbound WeRead account shows the lock alert and stops there. The import screen
            // opens only when bound.
            if (!UserCenterManager.isWeReadBound()) {
                DialogStyleFactory.showWereadImportLockAlert(
                    context = context,
                    onCancel = { },
                    onConfirm = { ProductLauncher.start(act, isPresent = true) },
                    onInvite = {
                        StatisticsTracker.reportIntoInvitation()
                        startActivity(Intent(context, InvitationWebActivity::class.java))
                    }
                )
                return@setDebouncedClickListener
            }

            StatisticsTracker.reportWereadImportMenuClick()
            startActivity(Intent(act, WeReadActivity::class.java))
            // Called right after startActivity so the present animation replaces the default
            // transition.
            act.overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
        }
    }

    // endregion

    // region WeRead Lock

    private fun updateWeReadLock() {
        requireView().findViewById<NextCell>(R.id.weread_cell).also { cell ->
            cell.isLocked = !UserCenterManager.isWeReadBound()
        }
    }

    // endregion

    // region Domo Phone Login

    private fun loginToDomo() {
        val act = activity ?: return
        val loginUser = UserCenterManager.getUser() ?: return

        // The HUD is dismissed in both the success and the error callback, so it never stays on
        // screen after the login attempt finishes.
        val dialog = DimoLogoView.createHudDialog(act)
        dialog.showSafely()
        UserCenter.getInstance().loginWithDimo(
            dimoId = loginUser.shimoID,
            dimoToken = loginUser.token,
            success = {
                dialog.dismissSafely()
                openDiscovery()
            },
            failure = { error ->
                Log.e(TAG, "login domo fail: $error")
                dialog.dismissSafely()
                ToastBuilder(act)
                    .setStyle(ToastBuilder.ToastStyle.ERROR)
                    .setText(act.getString(R.string.discovery_login_domo_fail))
                    .show()
            }
        )
    }

    private fun launchPhoneLogin(user: User) {
        // Gender values other than MALE or FEMALE leave the preset gender unset.
        val presetGender = when (user.gender) {
            Gender.MALE -> com.talribex.community.service.model.Gender.MALE
            Gender.FEMALE -> com.talribex.community.service.model.Gender.FEMALE
            else -> null
        }

        // An avatar is passed only if it is a non-empty web URL. A parse failure yields null
        // instead of aborting the login.
        val avatarUri = user.avatar?.let { avatar ->
            try {
                avatar
                    .takeIf { it.isNotEmpty() && it.isWebUrl() }
                    ?.let { Uri.parse(it) }
            } catch (e: Throwable) {
                null
            }
        }

        val preset = PhoneLoginPreset(
            icon = avatarUri,
            username = user.nickname,
            gender = presetGender,
            birthday = user.birthday,
        )

        phoneLoginLauncher.launch(
            DomoPhoneNumberActivity.LoginContract.Input(
                loginWay = LoginWay.DIMO,
                preset = preset,
            )
        )
    }

    private fun openDiscovery() {
        val act = activity ?: return
        // Without a local user, nothing opens. The tap is ignored silently.
        val loginUser = UserCenterManager.getUser() ?: return

        // 更新红点状态
        if (!GuideStorage.hasVisitedDomo()) {
            GuideStorage.setVisitedDomo(true)
            requireView().findViewById<DomoCellView>(R.id.domo_cell).also { it.isShowDot = false }
            (act as? MainTabBarActivity)?.updateDiscoveryDot()
        }

        // Computed before updateSender(null) clears pendingSender, so the community opens on the
        // notification tab only when a sender was showing at the moment of the tap.
        val hasPendingSender = pendingSender?.also {
            when (it.type) {
                NotificationElemType.USER -> {
                    // Remembering the sender's key makes refreshNotificationCell skip its unread
                    // notifications, so the same sender icon does not come back after it has been
                    // opened.
                    notificationKeys.add(it.uid.toString())
                }
                NotificationElemType.SUBDOMO -> {
                    notificationKeys.add(it.subdomoId ?: "")
                }
                else -> {}
            }
            updateSender(null)
        } != null

        // An existing community session skips both login paths.
        if (UserCenter.getInstance().isLoggedIn()) {
            startActivity(
                CommunityTabBarActivity.createIntent(
                    act,
                    tab = if (hasPendingSender) MainTabBarView.TabType.NOTIFICATION else MainTabBarView.TabType.HOME
                )
            )
            return
        }

        val phone = loginUser.phone
        if (phone != null) {
            // 有手机号：显示登录方式选择弹窗
            if (phonePopup == null) {
                // The popup is created once and reused. The listener is replaced on every open so
                // that onPhoneLogin uses the user fetched in this call.
                phonePopup = AuthorizedPhonePopup(act)
            }
            phonePopup?.setListener(object : AuthorizedPhonePopup.PopupListener {
                override fun onAllow() {
                    loginToDomo()
                }

                override fun onUseOtherPhone() {
                    launchPhoneLogin(loginUser)
                }
            })
            phonePopup?.show(
                parent = requireView().findViewById<ConstraintLayout>(R.id.discovery_root_view),
                window = act.window,
                phone = phone
            )
        } else {
            // 无手机号：直接进入手机号登录，并预填 Dimo 用户信息
            launchPhoneLogin(loginUser)
        }
    }

    // endregion
}
