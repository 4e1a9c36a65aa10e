/*
 * Hosts the main tab screen: five tab fragments share one page container, and only the selected
 * one is shown while the others stay added but hidden. MainTabBarView reports selections and
 * clicks through the listener methods, which swap fragments in one transaction each and then run
 * per-tab side effects. A recursive fragment lifecycle callback shows or hides the tab bar
 * depending on which nested screen is on top. Local broadcasts, registered in onCreate and removed
 * in onDestroy, update tab badges, show a kicked-offline dialog and set a flag that onStart turns
 * into a switch to the ME tab.
 */
package com.talribex.community

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding2.CommunityTabBarActivityBinding
import com.talribex.community.common.showKickedOfflineDialog
import com.talribex.community.communityDetail.CommunityManageFragment
import com.talribex.community.communityDetail.tag.DomoContentTagManageFragment
import com.talribex.community.communityDetail.tag.SubdomoTagDetailFragment
import com.talribex.community.community.ai.AISubdomoPickerBottomFragment
import com.talribex.community.custom.AgreementDialogs
import com.talribex.community.discover.DiscoverSubdomoTopicDetailFragment
import com.talribex.community.home.HomeFragment
import com.talribex.community.im.DomoIMManager
import com.talribex.community.managerCenter.DomoManagementCenterFragment
import com.talribex.community.managerCenter.DomoModCenterSearchFragment
import com.talribex.community.mod.AddSubModeratorSearchFragment
import com.talribex.community.mod.SubModeratorDetailFragment
import com.talribex.community.mod.SubdomoModManageFragment
import com.talribex.community.mod.TransferModeratorSearchFragment
import com.talribex.community.notification.VoteNotificationFragment
import com.talribex.community.notification.comment.CommentNotificationFragment
import com.talribex.community.post.detail.PostDetailFragment
import com.talribex.community.post.detail.commentDetail.CommentDetailFragment
import com.talribex.community.scan.DomoScanFragment
import com.talribex.community.search.DomoAutocompleteSearchFragment
import com.talribex.community.search.DomoSearchCollectionFragment
import com.talribex.community.search.DomoUsersSearchFragment
import com.talribex.community.search.DomoUsersSearchPreviewFragment
import com.talribex.community.search.SearchSelfPostsFragment
import com.talribex.community.search.SearchSubdomoPostsFragment
import com.talribex.community.tabBar.MainTabBarView
import com.talribex.community.timeline.AIArtworkTimelineFragment
import com.talribex.community.analytics.Branchcn
import com.talribex.community.usercenter.ProfileRefresher
import com.talribex.community.utils.FontScaleHelper
import com.talribex.uikit.DialogStyleFactory
import platform.DimensionUtils

class CommunityTabBarActivity : AppCompatActivity(), MainTabBarView.MainTabBarViewListener {

    private lateinit var binding: CommunityTabBarActivityBinding
    /**
     * The same fixed scale goes to both attachBaseContext and getResources, so the base context
     * and every later resources lookup are built with the same font scale.
     */
    private val scale = 1.0f
    /**
     * Set only by the new-post broadcast, consumed in onStart and cleared in onStop, so the ME
     * switch happens only when the broadcast arrives between onStop and the next onStart.
     */
    private var pendingMeTab = false

    /**
     * Null until the first configuration change, so the first call to onTabletModeChanged with a
     * true or false value always applies the appearance update.
     */
    private var isTablet: Boolean? = null

    override fun attachBaseContext(newBase: Context?) {
        newBase?.let {
            super.attachBaseContext(
                FontScaleHelper.applyFontScale(it, scale)
            )
        }
    }

    /**
     * Every resources lookup goes through the helper, not just the first one, so values read later
     * in the lifecycle use the same font scale.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        return FontScaleHelper.resourcesWithFontScale(this, resources, scale)
    }

    /**
     * Created once per activity instance; getFragmentForTab, tabFragments and onTabClicked all
     * refer to these same objects, so a tab keeps its state while hidden.
     */
    private val aiHomeFragment = HomeFragment()
    private val homeFragment = HomeNavFragment()
    private val communityFragment = MainNavFragment()
    private val notificationFragment = NotificationNavFragment()
    private val meFragment = MeNavFragment()

    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _: Boolean ->
            // The result of the notification permission request is not handled.
        }

    /**
     * Only acts on API 33 and above. If permission is already granted or a rationale should be
     * shown, it only logs and does not prompt; only the remaining case launches the system
     * request.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                Log.d(TAG, "POST_NOTIFICATIONS PERMISSION_GRANTED")
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                Log.d(TAG, "shouldShowRequestPermissionRationale POST_NOTIFICATIONS")
            } else {
                // Directly ask for the permission
                Log.d(TAG, "ask for the POST_NOTIFICATIONS permission")
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Clears every fragment the manager already holds (for example ones restored after recreation)
     * and adds the fresh tab fragments, all in one committed transaction.
     */
    private fun setupInitialTab() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            fragmentTransaction.remove(fragment)
        }

        val tabStr = intent.getStringExtra(EXTRA_TAB)
        // An unknown or missing extra falls back to AI_HOME; createIntent always writes an extra,
        // so this fallback applies only to intents built elsewhere.
        val tab = MainTabBarView.TabType.values().firstOrNull { it.rawValue == tabStr }
            ?: MainTabBarView.TabType.AI_HOME

        // Set before handleViewIntent runs in onCreate, because that method reads selectedTab to
        // pick the fragment that opens the URI.
        binding.tabBarView.selectedTab = tab

        val fragment = getFragmentForTab(tab)

        // Fragments are added in the tabFragments order; every one except the selected tab is
        // hidden in the same transaction, so only the selected page becomes visible.
        tabFragments.forEach { tabFragment ->
            if (!tabFragment.isAdded) {
                fragmentTransaction.add(R.id.page_container, tabFragment)

                if (tabFragment != fragment) {
                    fragmentTransaction.hide(tabFragment)
                }
            }
        }

        fragmentTransaction.commit()
    }

    /**
     * The when covers every TabType, so each tab always maps to exactly one of the five field
     * instances.
     */
    private fun getFragmentForTab(tab: MainTabBarView.TabType): BaseNavFragment {
        return when (tab) {
            MainTabBarView.TabType.AI_HOME -> aiHomeFragment
            MainTabBarView.TabType.HOME -> homeFragment
            MainTabBarView.TabType.COMMUNITY -> communityFragment
            MainTabBarView.TabType.NOTIFICATION -> notificationFragment
            MainTabBarView.TabType.ME -> meFragment
        }
    }

    /**
     * Delegates to the clicked tab's own onRefresh; unlike onTabSelected, it does not touch
     * fragment visibility.
     */
    override fun onTabClicked(tab: MainTabBarView.TabType) {
        when (tab) {
            MainTabBarView.TabType.AI_HOME -> {
                aiHomeFragment.onRefresh()
            }
            MainTabBarView.TabType.HOME -> {
                homeFragment.onRefresh()
            }
            MainTabBarView.TabType.COMMUNITY -> {
                communityFragment.onRefresh()
            }
            MainTabBarView.TabType.NOTIFICATION -> {
                notificationFragment.onRefresh()
            }
            MainTabBarView.TabType.ME -> {
                meFragment.onRefresh()
            }
        }
    }

    /**
     * Hides every added tab fragment, then shows the target, or adds it if it is not yet attached.
     * Each call therefore leaves exactly one tab fragment visible.
     */
    override fun onTabSelected(tab: MainTabBarView.TabType) {
        val transaction = supportFragmentManager.beginTransaction()

        tabFragments.forEach { fragment ->
            if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }

        val fragment = getFragmentForTab(tab)
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.page_container, fragment)
        }

        transaction.commit()

        // Side effects run after the commit is scheduled: ME asks for a profile refresh, and
        // NOTIFICATION may prompt for notification permission.
        if (tab == MainTabBarView.TabType.ME) {
            ProfileRefresher.instance.request()
        } else if (tab == MainTabBarView.TabType.NOTIFICATION) {
            requestNotificationPermission()
        }
    }

    /**
     * A getter that builds a new list on each access; the list order sets the add order in
     * setupInitialTab.
     */
    private val tabFragments: List<BaseNavFragment>
        get() = listOf(
            aiHomeFragment,
            homeFragment,
            communityFragment,
            notificationFragment,
            meFragment
        )

    /**
     * Fires for nested fragments too, because onCreate registers it recursively, so screens pushed
     * inside a tab's nav host decide whether the tab bar is visible.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentStarted(fm, fragment)

            // Tab containers and nav hosts are skipped; only a visible fragment that is last in
            // its parent manager's list counts. The bar is hidden for the listed detail, search,
            // notification and moderation screens and shown for every other screen.
            if (fragment !is BaseNavFragment &&
                fragment !is NavHostFragment &&
                fragment.isVisible &&
                fragment.parentFragmentManager.fragments.lastOrNull() == fragment
            ) {
                // Web pages open as DomoWebActivity (domo_web_navigation), above the tab bar.
                setTabBarVisible(
                    fragment !is PostDetailFragment &&
                            fragment !is CommentDetailFragment &&
                            fragment !is DomoSearchCollectionFragment &&
                            fragment !is DomoAutocompleteSearchFragment &&
                            fragment !is DiscoverSubdomoTopicDetailFragment &&
                            fragment !is CommentNotificationFragment &&
                            fragment !is VoteNotificationFragment &&
                            fragment !is NotificationMessageFragment &&
                            fragment !is com.talribex.community.managerCenter.DomoManagementCenterFragment &&
                            fragment !is com.talribex.community.managerCenter.DomoModCenterSearchFragment &&
                            fragment !is com.talribex.community.scan.DomoScanFragment &&
                            fragment !is com.talribex.community.search.DomoUsersSearchFragment &&
                            fragment !is com.talribex.community.search.DomoUsersSearchPreviewFragment &&
                            fragment !is DomoContentTagManageFragment &&
                            fragment !is SearchSubdomoPostsFragment &&
                            fragment !is SubdomoTagDetailFragment &&
                            fragment !is SearchSelfPostsFragment &&
                            fragment !is SubdomoModManageFragment &&
                            fragment !is CommunityManageFragment &&
                            fragment !is AddSubModeratorSearchFragment &&
                            fragment !is TransferModeratorSearchFragment &&
                            fragment !is SubModeratorDetailFragment
                )
            }
        }
    }

    /**
     * Holds the last state requested through setTabBarVisible, even while the slide animation is
     * still running.
     */
    private var tabBarVisible = true

    companion object {
        const val TAG = "CommunityTabBarActivity"
        private const val EXTRA_TAB = "EXTRA_TAB"
        private const val TAB_ANIMATION_DURATION_MS = 200L

        /**
         * A null tab becomes HOME, so intents built here always carry a valid rawValue.
         */
        fun createIntent(context: Context, tab: MainTabBarView.TabType?): Intent {
            return Intent(context, CommunityTabBarActivity::class.java).apply {
                putExtra(EXTRA_TAB, (tab ?: MainTabBarView.TabType.HOME).rawValue)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only when a share result handler is available; otherwise only the
        // superclass sees them.
        val handler = DimoCommunity.getShareResultHandler()
        handler?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-checks tablet mode on every configuration change; onTabletModeChanged ignores calls
        // that do not change the value.
        onTabletModeChanged(DimensionUtils.isTablet(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setupWindow(this)

        DimensionUtils.setNavigationBarColor(
            this,
            android.R.color.transparent
        )

        // The binding must exist before the listener, badges, initial tab and intent handling
        // below, because each of them goes through binding.tabBarView.
        binding = CommunityTabBarActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The true flag makes the callbacks also fire for fragments inside child fragment
        // managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)

        binding.tabBarView.setMainTabBarViewListener(this)

        // Badges start from the notification center's current values, because the receivers below
        // only react to later changes.
        updateNotificationBadge()
        updateCommunityBadge()

        // Setup initial fragment
        setupInitialTab()

        // receiving notifications
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val unreadCountFilter = IntentFilter().apply {
            addAction("cool.domo.notification.center.notification.unread.count.did.change")
        }
        val modQueueFilter = IntentFilter().apply {
            addAction("cool.domo.notification.center.notification.mod.queue.news.did.change")
        }
        val kickedOfflineFilter = IntentFilter().apply {
            addAction("cool.domo.im.kicked.offline")
        }
        val newPostFilter = IntentFilter().apply {
            addAction("cool.domo.new.post.created")
        }

        // One receiver is registered under four filters; its onReceive branches on the action.
        localBroadcastManager.registerReceiver(notificationReceiver, unreadCountFilter)
        localBroadcastManager.registerReceiver(notificationReceiver, modQueueFilter)
        localBroadcastManager.registerReceiver(notificationReceiver, kickedOfflineFilter)
        localBroadcastManager.registerReceiver(notificationReceiver, newPostFilter)

        // Handle intent if activity was created with one
        handleViewIntent(intent)

        // The navigation handler is told last, after the tabs and any launch URI are in place.
        val navHandler = DimoCommunity.getInstance().navigationHandler
        navHandler?.onTabBarCreated(this)
    }

    override fun onDestroy() {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Unregistering the receiver once removes all four filter registrations made in onCreate.
        localBroadcastManager.unregisterReceiver(notificationReceiver)

        super.onDestroy()
    }

    /**
     * A view intent delivered to the running instance goes to the currently selected tab, just as
     * the launch intent does in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleViewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Switches to ME both in the fragments and in the bar view; onTabSelected also requests
        // the profile refresh.
        if (pendingMeTab) {
            val tab = MainTabBarView.TabType.ME
            onTabSelected(tab)
            binding.tabBarView.selectedTab = tab
            pendingMeTab = false
        }

        Branchcn.checkClipboard(this, intent)
    }

    override fun onStop() {
        super.onStop()
        if (pendingMeTab) {
            pendingMeTab = false
        }
    }

    override fun onTabBarReset() {
        // While the conventions are neither agreed nor skipped, the dialog is shown and the method
        // returns. The dialog's callback calls this method again, which passes the gate once the
        // preference has changed.
        if (!CommunityPreferences.isAgreedCommunityConvention &&
            !DimoCommunity.isConventionAgreementSkipped()
        ) {
            AgreementDialogs.showCommunityConventions(this) { onTabBarReset() }
            return
        }
        val currentTabFragment = getFragmentForTab(binding.tabBarView.selectedTab)
        val navHost = currentTabFragment.childFragmentManager.fragments.lastOrNull()
        val shownFragment = navHost?.childFragmentManager?.fragments?.lastOrNull()
        val contentFragment = when (shownFragment) {
            is DomoHomeFragment -> shownFragment.childFragmentManager?.fragments?.lastOrNull()
            else -> null
        }

        if (contentFragment is AIArtworkTimelineFragment) {
            val timelineFragment: AIArtworkTimelineFragment = contentFragment
        }

        // The picker is shown on the activity's own fragment manager with an empty tag.
        val dlg = AISubdomoPickerBottomFragment()
        dlg.show(supportFragmentManager, "")

        overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
    }

    /**
     * Uses the same routing as handleViewIntent: the URI goes to whichever tab is selected at call
     * time.
     */
    fun openDeepLink(link: Uri) {
        getFragmentForTab(binding.tabBarView.selectedTab).openUri(link)
    }

    fun isTabBarVisible(): Boolean {
        return tabBarVisible
    }

    fun showMessage(uid: String?) {
        // The AI subdomo picker hands over the chosen subdomo's id (null: none chosen): the post
        // editor opens for it.
        uid?.let {
            DeepLinkRouter.openPostEditorById(this, it)
        } ?: run {
            DeepLinkRouter.openPostEditor(this, null)
        }
    }

    /**
     * Showing slides the bar back to its resting position and pins the page container above it;
     * hiding slides the bar down and removes the ABOVE rule so the content can use that space.
     */
    fun setTabBarVisible(visible: Boolean) {
        tabBarVisible = visible

        if (visible) {
            binding.tabBarView.animate()
                .translationY(0f)
                .setDuration(TAB_ANIMATION_DURATION_MS)
                .start()
            (binding.pageContainer.layoutParams as RelativeLayout.LayoutParams).let { params ->
                params.addRule(RelativeLayout.ABOVE, R.id.tab_bar_view)
                // Assigning the edited params back makes the layout pick up the changed rule.
                binding.pageContainer.layoutParams = params
            }
        } else {
            // The offset is dpToPx(49) converted to a float, applied over
            // TAB_ANIMATION_DURATION_MS like the show animation.
            binding.tabBarView.animate()
                .translationY(DimensionUtils.dpToPx(49).toFloat())
                .setDuration(TAB_ANIMATION_DURATION_MS)
                .start()
            (binding.pageContainer.layoutParams as RelativeLayout.LayoutParams).let { params ->
                params.removeRule(RelativeLayout.ABOVE)
                binding.pageContainer.layoutParams = params
            }
        }
    }

    private fun handleViewIntent(intent: Intent?) {
        // Anything that is not ACTION_VIEW, or a view intent without data, is ignored.
        if (intent?.action != Intent.ACTION_VIEW) return
        val uri = intent.data ?: return

        val currentTabFragment = getFragmentForTab(binding.tabBarView.selectedTab)
        currentTabFragment.openUri(uri)
    }

    private fun updateNotificationBadge() {
        // The badge total is unread messages plus the center's badgeCount, with a null unread
        // total counted as 0. For example 3 + 2 gives a badge showing 5, while 0 + 0 hides the
        // badge.
        val unreadCount = DomoNotificationCenter.instance.unreadTotal ?: 0
        val badgeCount = unreadCount + DomoNotificationCenter.instance.badgeCount
        binding.tabBarView.setTabBadgeCount(MainTabBarView.TabType.NOTIFICATION, badgeCount > 0, badgeCount)
    }

    private fun updateCommunityBadge() {
        // A null or zero mod queue count removes the weak dot; any positive count shows it.
        val modQueueCount = DomoNotificationCenter.instance.modQueueNews ?: 0
        binding.tabBarView.setTabWeakDot(MainTabBarView.TabType.COMMUNITY, modQueueCount > 0)
    }

    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Badge actions update the bar directly; the new-post action only sets pendingMeTab,
            // which onStart acts on.
            when (intent.action) {
                "cool.domo.notification.center.notification.mod.queue.news.did.change" -> updateCommunityBadge()
                "cool.domo.notification.center.notification.unread.count.did.change" -> updateNotificationBadge()
                "cool.domo.im.kicked.offline" -> {
                    val activity = this@CommunityTabBarActivity
                    // The kicked-offline dialog is posted to the UI thread, and the IM logout runs
                    // only from the dialog's callback.
                    activity.runOnUiThread {
                        DialogStyleFactory.showKickedOfflineDialog(activity) {
                            DomoIMManager.logout()
                        }
                    }
                }
                "cool.domo.new.post.created" -> pendingMeTab = true
            }
        }
    }

    /**
     * Re-applies the transparent navigation bar, the background color and the tab bar theme after
     * a tablet-mode change.
     */
    private fun updateTabBarAppearance() {
        DimensionUtils.setNavigationBarColor(this, android.R.color.transparent)
        val backgroundColor = ContextCompat.getColor(this, R.color.domo_background)
        binding.root.setBackgroundColor(backgroundColor)
        binding.tabBarView.refreshTheme()
    }

    private fun onTabletModeChanged(isTablet: Boolean?) {
        // Returns early when the mode is unchanged, so repeated configuration changes with the
        // same result do not refresh the home tab again.
        if(this.isTablet == isTablet){
            return
        }
        this.isTablet = isTablet

        updateTabBarAppearance()
        homeFragment.refreshDomoHome()
    }
}
