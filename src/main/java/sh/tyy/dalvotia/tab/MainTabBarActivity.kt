/*
 * Hosts four tab pages in one container and switches between them by hiding and showing fragments,
 * so each page keeps its state. TabBar callbacks drive page switches and the note and camera
 * launches. The bookshelf fragment's selection callbacks slide a bottom menu in while sliding the
 * tab bar out. A local broadcast receiver, registered in onCreate and removed in onDestroy, routes
 * appearance, user-info and notification changes to the same updates used by configuration changes
 * and onStart. onStart checks login first, then shows the agreement dialog, the dots, WeChat
 * rebinding, the alerts and the long-press guide, in that order.
 */
package sh.tyy.dalvotia.tab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.DomoNotificationCenter
import guide.overlay.LongPressGuideOverlay
import platform.DimensionUtils
import dalvotia.app.AlertManager
import dalvotia.app.AppBootstrap
import dalvotia.app.HomeFragment
import dalvotia.app.R
import sh.tyy.dalvotia.alertdialog.AgreementDialog
import sh.tyy.dalvotia.bookshelf.BookShelfBottomMenuView
import sh.tyy.dalvotia.camera.MainCameraActivity
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.note.editor.NoteEditorActivity
import sh.tyy.dalvotia.report.ReportFragment
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.trdsdk.SocialSdkManager
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.usercenter.LoginActivity
import sh.tyy.dalvotia.usercenter.ReBindingWechatActivity
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.model.UserEnterNotesEditPageType

class MainTabBarActivity : BaseActivity(), TabBar.TabBarListener,
    HomeFragment.BookshelfSelectionListener {

    /**
     * The fragments are created once with the activity and reused for every switch, so each one's
     * isAdded state decides whether a switch adds it or shows it.
     */
    private val bookshelfFragment = HomeFragment()
    private val statisticsFragment = ReportFragment()
    private val discoveryFragment = DiscoveryFragment()
    private val meFragment = MeFragment()
    private var bottomMenu: BookShelfBottomMenuView? = null
    private var guideOverlay: LongPressGuideOverlay? = null
    /**
     * Holds the last applied dark-mode state. It stays null until the first update, so the first
     * non-null value always applies the theme: null then false gives a mismatch, and the theme is
     * applied.
     */
    private var darkMode: Boolean? = null
    /**
     * Kept so that onStart does not stack a second agreement dialog while one is still showing.
     */
    private var agreementDialog: AgreementDialog? = null

    /**
     * One receiver handles all three actions. Each action goes to a companion helper that calls
     * the activity's private update method.
     */
    private val changeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intents with no action are ignored.
            val action = intent?.action ?: return
            when (action) {
                "sh.tyy.dalvotia.appearance.changed" -> {
                    applyAppearance(this@MainTabBarActivity, DimensionUtils.isDarkMode(this@MainTabBarActivity))
                }

                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    handleUserInfoChanged(this@MainTabBarActivity)
                }

                "cool.domo.notification.center.notifications.did.change" -> {
                    onNotificationsChanged(this@MainTabBarActivity)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setFullScreen(this)
        DimensionUtils.setStatusBarColor(this, android.R.color.transparent)
        setContentView(R.layout.activity_main_tab)
        // The light navigation bar flag is set only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<View>(com.talribex.community.R.id.root_view)
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }

        // The bookshelf fragment reports selection changes to this activity. The bottom menu
        // reports its actions directly to the fragment, so menu actions never pass through the
        // activity.
        bookshelfFragment.setSelectionListener(this)
        bottomMenu = findViewById<BookShelfBottomMenuView?>(R.id.bottom_menu)
        bottomMenu?.setBookShelfBottomMenuListener(bookshelfFragment)
        findViewById<TabBar>(R.id.tabbar).setTabBarListener(this)
        setupFragments()

        val manager = LocalBroadcastManager.getInstance(this)
        manager.registerReceiver(changeReceiver, IntentFilter("sh.tyy.dalvotia.appearance.changed"))
        manager.registerReceiver(changeReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed"))
        manager.registerReceiver(changeReceiver, IntentFilter("cool.domo.notification.center.notifications.did.change"))
        // Sets the initial unread count, because the notification broadcast only arrives on later
        // changes.
        updateDiscoveryCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = LocalBroadcastManager.getInstance(this)
        // One unregister call removes the receiver from all three filters it was registered with.
        manager.unregisterReceiver(changeReceiver)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // updateAppearance returns early if the mode has not changed, so repeated configuration
        // changes do not reapply the theme.
        updateAppearance(DimensionUtils.isDarkMode(this))
    }

    override fun onSelectionCountChanged(count: Int, allSelected: Boolean) {
        // The same count is passed as both arguments to setCounts.
        bottomMenu?.checkAll(allSelected)
        bottomMenu?.setCounts(count, count)
    }

    /**
     * The menu slides to 0 while selecting and drops by its own height otherwise. The tab bar does
     * the opposite, dropping by its height while selecting. Both animations last 200 ms, so the
     * two bars swap places together.
     */
    override fun onSelectModeChanged(selecting: Boolean) {
        bottomMenu?.let { menu ->
            val height = resources.getDimensionPixelSize(R.dimen.book_shelf_bottom_menu_height)
            menu.animate()
                .translationY(if (selecting) 0f else height.toFloat())
                .setDuration(200)
                .start()
        }
        findViewById<TabBar?>(R.id.tabbar)?.let { tabbar ->
            tabbar.animate()
                .translationY(if (selecting) tabbar.height.toFloat() else 0f)
                .setDuration(200)
                .start()
        }
    }

    /**
     * All added pages are hidden and the target is shown in one transaction, so exactly one page
     * is visible. A page that is not yet added is added instead of shown.
     */
    override fun onTabSelected(tab: TabBar.Tab) {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        val fragment = fragmentForTab(tab)
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.page_container, fragment)
        }
        transaction.commit()
    }

    override fun onCreateNoteRequested() {
        startActivity(Intent(this, NoteEditorActivity::class.java))
        StatisticsTracker.reportUserAccessToEditPage(UserEnterNotesEditPageType.HOME_PAGE)
    }

    override fun onOcrRequested() {
        StatisticsTracker.reportClickCameraInHomePage()
        startActivity(Intent(this, MainCameraActivity::class.java))
    }

    /**
     * Exposes the main tab button so other code can anchor views to it.
     */
    fun getMainTabButton(): View = findViewById<TabBar>(R.id.tabbar).mainButton

    fun updateDiscoveryDot() {
        // The dot shows only while the Domo page is unvisited and the remote feature is enabled.
        val hasUnvisited = !GuideStorage.hasVisitedDomo() &&
            SocialSdkManager.isRemoteEnabled()
        findViewById<TabBar>(R.id.tabbar).setTabShowDot(TabBar.Tab.DISCOVERY, hasUnvisited)
    }

    /**
     * Clears the reference as well, so showGuideOverlay does not try to remove a view that is
     * already detached.
     */
    private fun removeGuideOverlay() {
        guideOverlay?.let { overlay ->
            findViewById<RelativeLayout>(R.id.root_view).removeView(overlay)
        }
        guideOverlay = null
    }

    private fun hideAllFragments(transaction: FragmentTransaction) {
        if (bookshelfFragment.isAdded) transaction.hide(bookshelfFragment)
        if (statisticsFragment.isAdded) transaction.hide(statisticsFragment)
        if (discoveryFragment.isAdded) transaction.hide(discoveryFragment)
        if (meFragment.isAdded) transaction.hide(meFragment)
    }

    private fun fragmentForTab(tab: TabBar.Tab): Fragment {
        return when (tab) {
            TabBar.Tab.BOOKSHELF -> bookshelfFragment
            TabBar.Tab.STATISTICS -> statisticsFragment
            TabBar.Tab.DISCOVERY -> discoveryFragment
            TabBar.Tab.ME -> meFragment
        }
    }

    // Shows the unread notification count on the discovery tab when the social feature is enabled.
    private fun updateDiscoveryCount() {
        if (SocialSdkManager.isRemoteEnabled()) {
            findViewById<TabBar>(R.id.tabbar).setTabRedDotCount(
                TabBar.Tab.DISCOVERY,
                DomoNotificationCenter.instance.unreadTotal
            )
        }
    }

    private fun applyTheme() {
        findViewById<RelativeLayout>(R.id.root_view).setBackgroundColor(
            ContextCompat.getColor(this, R.color.dimo_background)
        )
        findViewById<RelativeLayout>(R.id.root_view).let { rootView ->
            applyNavigationBarColor(rootView, resources.getColor(R.color.dimo_background))
        }
        findViewById<TabBar?>(R.id.tabbar)?.setBackgroundFromRes(R.drawable.tabbar_bg)
        findViewById<TabBarItem>(R.id.bookshelf_button).updateTintColors()
        findViewById<TabBarItem>(R.id.statistics_button).updateTintColors()
        findViewById<TabBarItem>(R.id.discovery_button).updateTintColors()
        findViewById<TabBarItem>(R.id.me_button).updateTintColors()
        bottomMenu?.initUi()
    }

    private fun updateAppearance(isDark: Boolean?) {
        // Skips the work when the mode is unchanged or unknown. Only a real change updates
        // darkMode and re-themes the activity and all four fragments.
        if (darkMode == isDark || isDark == null) return
        darkMode = isDark
        applyTheme()
        bookshelfFragment.applyThemeColors()
        statisticsFragment.applyTheme()
        discoveryFragment.applyTheme()
        meFragment.applyTheme()
    }

    /**
     * Removes every fragment the manager already holds, such as ones restored after recreation,
     * before adding the activity's own instances.
     */
    private fun setupFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        val existing = supportFragmentManager.fragments
        for (fragment in existing) {
            transaction.remove(fragment)
        }
        // Falls back to BOOKSHELF when the extra is missing or fromRaw returns null.
        val tab = intent.getStringExtra(EXTRA_TAB_KEY)?.let { TabBar.Tab.fromRaw(it) }
            ?: TabBar.Tab.BOOKSHELF
        val fragments = listOf(bookshelfFragment, statisticsFragment, discoveryFragment, meFragment)
        val current = fragmentForTab(tab)
        // Adds each fragment that is not yet added and hides all but the starting tab. The first
        // tap on another tab then only needs to show it.
        for (fragment in fragments) {
            if (!fragment.isAdded) {
                transaction.add(R.id.page_container, fragment)
                if (fragment !== current) {
                    transaction.hide(fragment)
                }
            }
        }
        transaction.commit()
        // Marks the starting tab as selected once the transaction is committed.
        findViewById<TabBar>(R.id.tabbar).selected = tab
    }

    override fun onBackPressed() {
        // The default back handling runs only once AppBootstrap's completion callback fires.
        AppBootstrap.runWithCompletion(this) {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        findViewById<TabBar>(R.id.tabbar).mainButtonType = AppSettings.mainButton
        // When the user is not logged in, this opens the login screen and skips the rest of
        // onStart. The remaining checks run on a later onStart.
        if (!UserCenterManager.isLoggedIn()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            return
        }
        // The isShowing check treats a missing dialog and a dismissed dialog the same, so a new
        // one is created in both cases.
        if (!AppSettings.isReachedAgreement && agreementDialog?.isShowing != true) {
            val dialog = AgreementDialog(this)
            agreementDialog = dialog
            dialog.show()
        }
        findViewById<TabBar>(R.id.tabbar)
            .setTabShowDot(TabBar.Tab.ME, GuideStorage.shouldShowInvitationGuide())
        updateDiscoveryDot()
        // When the rebinding screen opens, the alerts and the guide are skipped for this onStart.
        if (maybeShowWechatRebinding()) return
        AlertManager.showWeChatGuide(this)
        AlertManager.show(this)
        // The guide appears only when the main button is set to OCR and the guide flag is still
        // set.
        if (AppSettings.mainButton == AppSettings.MainButton.OCR
            && AppSettings.shouldShowCameraLongPressGuide
        ) {
            // Posted to the button, so the overlay is built after onStart returns, once the button
            // can be targeted.
            findViewById<TabBar>(R.id.tabbar).mainButton.post {
                showGuideOverlay(this)
            }
        }
    }

    /**
     * Returns true only when it starts the rebinding screen. The finishing and destroyed check
     * matters because the user-info broadcast can also reach this method.
     */
    private fun maybeShowWechatRebinding(): Boolean {
        if (isFinishing || isDestroyed || !UserCenterManager.needsWechatRebinding()) {
            return false
        }
        startActivity(Intent(this, ReBindingWechatActivity::class.java))
        overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
        return true
    }

    companion object {
        const val EXTRA_TAB_KEY = "EXTRA_TAB"
        const val CURRENT_TAB_KEY = "CURRENT_TAB"

        private fun onNotificationsChanged(activity: MainTabBarActivity) {
            activity.updateDiscoveryCount()
        }

        private fun applyAppearance(activity: MainTabBarActivity, isDark: Boolean?) {
            activity.updateAppearance(isDark)
        }

        private fun handleUserInfoChanged(activity: MainTabBarActivity): Boolean {
            return activity.maybeShowWechatRebinding()
        }

        // Places the long-press hint over the main tab button, replacing any previous one.
        private fun showGuideOverlay(activity: MainTabBarActivity) {
            // Removes any earlier overlay, so at most one overlay sits in the root view.
            activity.guideOverlay?.let { overlay ->
                activity.findViewById<RelativeLayout>(R.id.root_view).removeView(overlay)
            }
            val overlay = LongPressGuideOverlay(activity)
            activity.guideOverlay = overlay
            activity.findViewById<RelativeLayout>(R.id.root_view)
                .addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            overlay.setShowTarget(activity.findViewById<TabBar>(R.id.tabbar).mainButton)
            overlay.setConfirmClickListener { onGuideClick(activity, it) }
            // The flag is cleared as soon as the overlay is shown, not when it is confirmed, so
            // the guide is not shown again even if the activity goes away before the tap.
            AppSettings.shouldShowCameraLongPressGuide = false
        }

        private fun onGuideClick(activity: MainTabBarActivity, view: View) {
            activity.removeGuideOverlay()
        }
    }
}
