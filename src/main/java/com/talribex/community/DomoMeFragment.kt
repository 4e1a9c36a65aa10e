/*
 * Shows the signed-in user's own profile: banner, title and header, plus a three-page pager with
 * public posts, private posts and an about page. The first two pages switch between list and
 * gallery fragments whenever the view model's viewMode changes. onCreate builds the about page,
 * and onCreateView inflates the binding and ties the toolbar to navigation. onViewCreated then
 * wires the menu, pull-to-refresh, pager, tab mediator, layout listeners and a local broadcast
 * receiver, and onDestroyView undoes the receiver and mediator before dropping the binding. A
 * pendingNewPostScroll flag is set by a broadcast, consumed in onStart or cleared in onStop, and
 * moves the pager to the tab that matches a new post's visibility.
 */
package com.talribex.community

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding2.DomoMeFragmentBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.avatar.AvatarEditorActivity
import com.talribex.community.cache.PostTimelineCache
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.common.findNavController
import com.talribex.community.common.withUPrefix
import com.talribex.community.media.PrivateGalleryFragment
import com.talribex.community.media.PublishGalleryFragment
import com.talribex.community.self.IconTabCustomView
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.settings.DomoSettingsActivity
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.timeline.PrivateTimelineFragment
import com.talribex.community.timeline.PublishTimelineFragment
import com.talribex.community.timeline.TimelineListener
import com.talribex.community.userDetail.DomoViewPagerAdapter
import com.talribex.community.userDetail.SelfProfileEditorActivity
import com.talribex.community.userDetail.UserAboutFragment
import com.talribex.community.userDetail.UserDetailHeaderView
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.NavigationBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * Acts as listener for the header view, the account bottom sheet and timeline refreshes.
 * BaseDetailFragment reaches this fragment's views through the overridden properties further down.
 */
internal class DomoMeFragment : BaseDetailFragment(),
    UserDetailHeaderView.OnActionListener,
    DomoBottomSheetDialogUtils.AccountMenuListener,
    TimelineListener {

    /**
     * Only valid between onCreateView and onDestroyView. Callbacks that can finish after the view
     * is gone read _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    private var _binding: DomoMeFragmentBinding? = null
    /**
     * Assigned in onViewCreated and detached in onDestroyView.
     */
    private lateinit var mediator: TabLayoutMediator
    /**
     * Built once in onCreate and placed as page 2 in both mode lists, so switching modes keeps the
     * same about instance.
     */
    private lateinit var aboutFragment: UserAboutFragment
    private lateinit var adapter: DomoViewPagerAdapter
    /**
     * Fragment-scoped. viewMode selects which fragment list the pager shows, and page is bumped on
     * every pull-to-refresh that has a token.
     */
    private val viewModel: TimelineViewModel by viewModels()
    /**
     * Set by the new-post broadcast. onStart uses it to jump to the matching tab, and onStop
     * clears it if it was never used.
     */
    private var pendingNewPostScroll: Boolean = false

    /**
     * Created once per fragment instance and reused when the view is recreated. onRefresh calls
     * these instances directly rather than looking them up in the adapter.
     */
    private val publishNormalFragment = PublishTimelineFragment()
    private val publishGalleryFragment = PublishGalleryFragment()
    private val privateNormalFragment = PrivateTimelineFragment()
    private val privateGalleryFragment = PrivateGalleryFragment()

    /**
     * Filled in onViewCreated. Index 0 is public, 1 is private and 2 is about, matching
     * getTabTitle, createTabView and the visibility mapping in onStart.
     */
    private var normalModeFragments: List<Fragment> = emptyList()
    private var galleryModeFragments: List<Fragment> = emptyList()

    override fun onAccountClick() {
        activity?.let { DimoCommunity.openAccount(it) }
    }

    override fun onMoItemClick() {
        // Records the click with the tracker, if one is set, before opening the explanatory web
        // page.
        DimoCommunity.recommendTracker?.trackEvent(
            AnalyticsEvent.CLICK_MO_OF_ME.eventName,
            null
        )
        context?.let {
            startActivity(DomoWebActivity.createIntent(
                it,
                HelpUrls.whatIsMoUrl.toString()
            ))
        }
    }

    /**
     * Hands the context to the community navigation handler when one is installed; otherwise opens
     * the built-in settings activity.
     */
    override fun onSettingsClick() {
        context?.let {
            val handler = DimoCommunity.instance.navigationHandler
            if (handler != null) {
                handler.onRefreshRequested(it)
            } else {
                startActivity(Intent(it, DomoSettingsActivity::class.java))
            }
        }
    }

    override fun onQrCodeClick() {
        // Does nothing when detached. The fade pair is applied right after the share activity is
        // started, so it animates that transition.
        val context = context ?: return
        startActivity(DomoShareImageActivity.createIntent(context, ShareSubjectType.USER))
        activity?.overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)
    }

    override fun onHelpCenterClick() {
        context?.let {
            it.startActivity(DomoWebActivity.createIntent(
                it,
                HelpUrls.helpHomeUrl.toString(),
                true
            ))
        }
    }

    override fun onSendMessageClick() {
    }

    override fun onFollowClick(follow: Boolean) {
    }

    override fun onAvatarClick() {
        val intent = Intent(context, AvatarEditorActivity::class.java)
        context?.startActivity(intent)
    }

    override fun onEditInfoClick() {
        DimoCommunity.recommendTracker?.trackEvent(
            AnalyticsEvent.CLICK_EDIT_SELF_PROFILE.eventName,
            null
        )
        context?.let { startActivity(Intent(it, SelfProfileEditorActivity::class.java)) }
    }

    override fun onVipClick() {
        // Both the header's VIP action and its icon lead to the same page.
        DimoCommunity.openVipPage(activity)
    }

    override fun onVipIconClick() {
        DimoCommunity.openVipPage(activity)
    }

    /**
     * BaseDetailFragment reads these views. Each getter goes through binding, which throws once
     * _binding is null, so isBindingReady lets the base check first.
     */
    override val navigationBar: NavigationBar get() = binding.appBar
    override val bannerImage: ImageView get() = binding.topBackgroundImageView
    override val headerView: View get() = binding.actionBarBackgroundView
    override val scrollView: NestedScrollView get() = binding.scrollView
    override val viewPager: ViewPager2 get() = binding.viewPager
    override val tabLayout: TabLayout get() = binding.tabLayout
    override val refreshLayout: SmartRefreshLayout get() = binding.refreshLayout
    override fun isBindingReady(): Boolean = _binding != null

    /**
     * Registered for three actions in onViewCreated and unregistered in onDestroyView, so it only
     * runs while the view exists.
     */
    private val changeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.profile.did.change" -> {
                    // Rebinds the header, then posts an empty fragment result so a listener on the
                    // parent fragment manager can react. The isAdded check matters because
                    // setFragmentResult needs that manager, which a detached fragment lacks.
                    bindUserHeader()
                    if (isAdded) {
                        setFragmentResult(RESULT_USER_DID_CHANGE_KEY, bundleOf())
                    }
                }
                "cool.domo.vip.page.read.change" -> {
                    // Repeats the icon choice made in onViewCreated, so the unread VIP icon
                    // switches to the read one once the page has been visited.
                    val iconRes = if (CommunityPreferences.isReadVipPage) {
                        R.drawable.domo_vip_toolbar_menu_icon
                    } else {
                        R.drawable.domo_vip_toolbar_menu_unread_icon
                    }
                    _binding?.appBar?.toolbar?.menu?.findItem(R.id.menu_vip)
                        ?.setIcon(ContextCompat.getDrawable(context, iconRes))
                }
                "cool.domo.new.post.created" -> {
                    // Only records the event. The pager is moved later in onStart.
                    pendingNewPostScroll = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = UserCenter.instance.user
        // Without a signed-in user, the about page is built for uid 0.
        aboutFragment = UserAboutFragment.newInstance(user?.uid ?: 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DomoMeFragmentBinding.inflate(inflater, container, false)

        // The toolbar is linked to navigation only when a controller is found. The fallback
        // listener returns false, so navigate-up has nothing else to try.
        val navController = findNavController(this)
        if (navController != null) {
            val navGraph = navController.graph
            val appBarConfiguration = AppBarConfiguration.Builder(navGraph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
            binding.appBar.toolbar.setupWithNavController(navController, appBarConfiguration)

            // A pop that fails, meaning nothing is left on the back stack, finishes the hosting
            // activity instead.
            if (DimoCommunity.showsBackButton) {
                applyBackIcon()
                binding.appBar.toolbar.setNavigationOnClickListener {
                    if (findNavController(this)?.popBackStack() != true) {
                        activity?.finish()
                    }
                }
            }
        }
        val currentContext = context
        if (currentContext != null) {
            val packageName = currentContext.packageName
            // Hides the open-in-app button when the running app's package is in the allowed list.
            if (packageName != null && DimoCommunity.allowedPackageNames.contains(packageName)) {
                binding.openInAppButton.isVisible = false
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters before the binding is cleared, because the receiver's header update goes
        // through binding.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(changeReceiver) }
        mediator.detach()
        super.onDestroyView()
        // Cleared after super, so the base class can still reach the views while it tears down.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appBar.toolbar.inflateMenu(R.menu.domo_me_fragment_menu)
        // Every click is reported as handled, including ids not listed in the when.
        binding.appBar.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_setting -> {
                    context?.let {
                        DomoBottomSheetDialogUtils.showAccountMenuDialog(it, this)
                    }
                }

                R.id.menu_search -> {
                    findNavController(this@DomoMeFragment)?.let { navController ->
                        navController.navigateToSearchSelfPosts()
                    }
                }

                R.id.menu_vip -> onVipClick()
            }
            true
        }
        // Picks the read or unread VIP icon from the stored preference at the time the view is
        // created.
        binding.appBar.toolbar.menu.findItem(R.id.menu_vip).setIcon(
            ContextCompat.getDrawable(view.context,
                if (CommunityPreferences.isReadVipPage) {
                    R.drawable.domo_vip_toolbar_menu_icon
                } else {
                    R.drawable.domo_vip_toolbar_menu_unread_icon
                }
            )
        )

        // The profile fetch ends the spinner with success or failure, and its callbacks tolerate a
        // destroyed view. The page counter treats null as 0, so the first refresh sets it to 1 and
        // the next one to 2.
        binding.refreshLayout.setOnRefreshListener {
            val user = UserCenter.instance.user
            val token = user?.token
            if (token != null) {
                UserCenter.instance.fetchProfile(
                    token,
                    { _binding?.refreshLayout?.finishRefresh() },
                    { _binding?.refreshLayout?.finishRefresh(false) }
                )
                viewModel.page.value = (viewModel.page.value ?: 0) + 1
            } else {
                // No token means nothing can be fetched, so the refresh fails at once.
                binding.refreshLayout.finishRefresh(false)
            }
        }

        bindUserHeader()

        scrollLocked = true
        // Both lists hold three entries in the same order, so the tab index keeps its meaning
        // across modes.
        normalModeFragments = listOf(publishNormalFragment, privateNormalFragment, aboutFragment)
        galleryModeFragments = listOf(publishGalleryFragment, privateGalleryFragment, aboutFragment)
        adapter = DomoViewPagerAdapter(childFragmentManager, lifecycle)
        binding.viewPager.adapter = adapter
        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener())
        // Each tab gets a custom icon-and-text view built from its position.
        mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.customView = createTabView(position)
        }
        mediator.attach()
        binding.userDetailHeaderView.setListener(this, true)

        // Only vertical changes matter, because the pager height is derived from heights and the
        // app bar's bottom edge.
        binding.tabLayout.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (oldBottom == bottom && oldTop == top) return@addOnLayoutChangeListener
            updateViewPagerHeight()
        }
        binding.root.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (oldBottom == bottom && oldTop == top) return@addOnLayoutChangeListener
            updateViewPagerHeight()
        }
        // The app bar only contributes its bottom edge to the formula, so only that edge is
        // compared.
        binding.appBar.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (oldBottom == bottom) return@addOnLayoutChangeListener
            updateViewPagerHeight()
        }

        LocalBroadcastManager.getInstance(view.context).apply {
            registerReceiver(changeReceiver, IntentFilter("cool.domo.user.center.user.profile.did.change"))
            registerReceiver(changeReceiver, IntentFilter("cool.domo.vip.page.read.change"))
            registerReceiver(changeReceiver, IntentFilter("cool.domo.new.post.created"))
        }

        // applyTimelineMode is what fills the adapter, so the pager shows pages only once viewMode
        // has delivered a value.
        viewModel.viewMode.observe(viewLifecycleOwner) { applyTimelineMode() }

        // Only resets the tab bar when the host activity is a CommunityTabBarActivity; otherwise
        // the click does nothing.
        binding.createPostButton.setDebouncedClickListener {
            (activity as? CommunityTabBarActivity)?.let { host ->
                host.onTabBarReset()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no cached post it returns early and leaves the flag set, for a later start or for
        // onStop to clear.
        val latestPost = PostTimelineCache.latestPost ?: return
        if (pendingNewPostScroll) {
            // A PUBLIC post selects page 0 and an ONLY_MYSELF post selects page 1; a null
            // visibility leaves the pager where it is. The jump is not animated.
            val targetIndex = when (latestPost.visibility) {
                null -> null
                PostVisibility.PUBLIC -> 0
                PostVisibility.ONLY_MYSELF -> 1
            }
            if (targetIndex != null) {
                binding.viewPager.setCurrentItem(targetIndex, false)
            }
            pendingNewPostScroll = false
        }
    }

    override fun onStop() {
        super.onStop()
        // 如果没有被处理，就重置
        if (pendingNewPostScroll) {
            pendingNewPostScroll = false
        }
    }

    private fun applyTimelineMode() {
        // A null mode counts as NORMAL. The equality check skips the swap when the adapter already
        // holds that list, so repeated emissions do not reset the tab position. After a real swap,
        // the base class's restoreTabPosition runs.
        val targetFragments = when (viewModel.viewMode.value ?: TimelineViewMode.NORMAL) {
            TimelineViewMode.NORMAL -> normalModeFragments
            TimelineViewMode.IMAGE_GALLERY -> galleryModeFragments
        }
        if (adapter.fragments == targetFragments) return
        adapter.fragments = targetFragments
        restoreTabPosition()
    }

    private fun bindUserHeader() {
        val user = UserCenter.instance.user
        loadBanner(
            user?.bannerImage?.url,
            R.drawable.user_default_detail_background
        )

        // With a user, the title is the username passed through withUPrefix; without one, it is
        // empty.
        binding.appBar.text = user?.username?.withUPrefix() ?: ""
        binding.userDetailHeaderView.setData(user)
    }


    override fun onRefresh() {
        // Safe to call after the view is gone, because it returns before touching binding.
        if (_binding == null) return
        // Only the visible timeline page for the current mode is refreshed. Page 2 and a null mode
        // do nothing; for example, page 1 in IMAGE_GALLERY mode refreshes privateGalleryFragment.
        val currentPage = binding.viewPager.currentItem
        if (currentPage == 0) {
            when (viewModel.viewMode.value) {
                TimelineViewMode.NORMAL -> publishNormalFragment.onRefresh()
                TimelineViewMode.IMAGE_GALLERY -> publishGalleryFragment.onRefresh()
                null -> {}
            }
        }
        if (currentPage == 1) {
            when (viewModel.viewMode.value) {
                TimelineViewMode.NORMAL -> privateNormalFragment.onRefresh()
                TimelineViewMode.IMAGE_GALLERY -> privateGalleryFragment.onRefresh()
                null -> {}
            }
        }
    }

    private fun createTabView(position: Int): View? {
        // Returns null when detached, which leaves the tab without a custom view.
        val context = this.context ?: return null
        val tabView = IconTabCustomView(context)
        // Only the private tab at position 1 gets an icon; the other tabs are text only.
        val iconRes = when (position) {
            1 -> R.drawable.private_self_tab_layout_icon
            else -> null
        }
        tabView.setTextAndIcon(getTabTitle(position), iconRes)
        return tabView
    }

    private fun getTabTitle(position: Int): String {
        // Any position above 2 gets an empty title.
        return when (position) {
            0 -> getString(R.string.domo_tab_publish_text)
            1 -> getString(R.string.domo_private)
            2 -> getString(R.string.about)
            else -> ""
        }
    }

    private class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    // Stretches the pager so that it fills the space below the tab layout and app bar.
    private fun updateViewPagerHeight() {
        // For example, root 2000, tab layout 120 and app bar bottom 200 give 1680. A negative
        // result, such as before the first layout, is ignored.
        val fragmentHeight = binding.root.height - binding.tabLayout.height - binding.appBar.bottom
        if (fragmentHeight < 0) return
        // Layout params are only updated when the height really differs, which stops the layout
        // listeners that call this method from triggering each other endlessly.
        if (binding.viewPager.height != fragmentHeight) {
            binding.viewPager.updateLayoutParams { height = fragmentHeight }
        }
    }

    companion object {
        /**
         * Key for the empty result posted when the user profile changes.
         */
        private const val RESULT_USER_DID_CHANGE_KEY = "result_user_did_change"
    }
}
