/*
 * Shows a user's profile screen: a header, a banner and two paged tabs loaded for the user id in
 * the navigation arguments. onCreate builds the child fragments. onViewCreated wires the toolbar,
 * the pop menu, the pager and the tab mediator, then starts loadUserDetail, whose callback stores
 * the result in userDetail and binds it. The chat, follow and pop menu actions read that stored
 * userDetail and do nothing until the first load succeeds, while toolbar share passes it even when
 * null. Network callbacks check _binding because a response can arrive after onDestroyView has
 * cleared it.
 */
package com.talribex.community.userDetail

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController as findHostNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.R
import com.talribex.community.AnalyticsEvent
import com.talribex.community.BaseDetailFragment
import com.talribex.community.DimoCommunity
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.common.findNavController
import com.talribex.community.common.withDPrefix
import com.talribex.community.helper.BlackListMenuHelper
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.TimelineViewMode
import com.talribex.community.service.model.UserDetail
import com.talribex.community.service.model.UserFollowIn
import com.talribex.community.service.model.UserFollowOut
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.timeline.PublishTimelineFragment
import com.talribex.community.timeline.TimelineListener
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import com.talribex.community.media.PublishMediaFragment
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.ToastBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tuicore.TUICore
import app.ui.binding2.UserDetailFragmentBinding
import app.build.MenuData
import app.build.PopMenuWindow
import app.build.VerticalGravity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * Acts as its own header action listener and timeline listener, so header clicks arrive through
 * the OnActionListener overrides below.
 */
internal class UserDetailFragment : BaseDetailFragment(),
    UserDetailHeaderView.OnActionListener, TimelineListener {
    /**
     * Holds the navigation arguments, despite its name; its userId drives every request and every
     * child fragment.
     */
    private val viewModel by navArgs<UserDetailFragmentArgs>()
    /**
     * Fragment-scoped view model carrying the refresh counter and the timeline view mode that
     * picks which fragment list the pager shows.
     */
    private val sharedViewModel by viewModels<UserDetailViewModel>()
    /**
     * Pager pages for the normal mode; aboutFragment sits second in both lists, so only the first
     * page differs between modes.
     */
    private var normalFragments = emptyList<Fragment>()
    private var imageGalleryFragments = emptyList<Fragment>()
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * asynchronous code tests _binding first.
     */
    private var _binding: UserDetailFragmentBinding? = null
    private val binding get() = _binding!!

    private lateinit var adapter: DomoViewPagerAdapter

    private lateinit var mediator: TabLayoutMediator

    private lateinit var publishFragment: PublishTimelineFragment
    private lateinit var aboutFragment: UserAboutFragment
    private lateinit var publishMediaFragment: PublishMediaFragment

    private lateinit var popMenu: PopMenuWindow

    /**
     * Last detail loaded successfully; it survives view recreation and failed reloads, and the
     * error page checks it to decide whether anything is on screen.
     */
    private var userDetail: UserDetail? = null

    private lateinit var domoBlackOutHelper: BlackListMenuHelper
    /**
     * Kept so showToast can cancel the previous toast before showing a new one.
     */
    private var toast: Toast? = null

    companion object {
        private const val REPORT_MENU_ID = "menu_id_report"
        private const val BLACK_OUT_MENU_ID = "menu_id_black_out"
        private const val SHARE_MENU_ID = "menu_id_share"
    }

    /**
     * Ids of zero or below return at once without touching the refresh indicator or the error
     * page.
     */
    private fun loadUserDetail() {
        if (viewModel.userId <= 0) {
            return
        }
        // Passes the current user's token, which is null when nobody is signed in.
        DomoServiceProvider.domoService(token = UserCenter.instance.currentUser?.token)
            .getUserDetail(viewModel.userId)
            .enqueue(object : Callback<DomoResult<UserDetail>> {
                override fun onResponse(
                    call: Call<DomoResult<UserDetail>>,
                    response: Response<DomoResult<UserDetail>>
                ) {
                    // A missing body or missing data counts as failure. The error page shows only
                    // if nothing was ever loaded, so a failed refresh keeps the old profile
                    // visible.
                    val userDetail = response.body()?.data ?: run {
                        if (_binding != null) {
                            networkErrorView?.isVisible = this@UserDetailFragment.userDetail == null
                            binding.refreshLayout.finishRefresh()
                        }
                        return
                    }
                    // Stored before the view check, so the data is kept even when the view is
                    // already gone.
                    this@UserDetailFragment.userDetail = userDetail
                    if (_binding == null) {
                        return
                    }
                    bindUserDetail(userDetail)
                    networkErrorView?.isVisible = false
                    binding.refreshLayout.finishRefresh()
                }

                override fun onFailure(call: Call<DomoResult<UserDetail>>, t: Throwable) {
                    if (_binding == null) {
                        return
                    }
                    networkErrorView?.isVisible = this@UserDetailFragment.userDetail == null
                    binding.refreshLayout.finishRefresh()
                }
            })
    }

    /**
     * Position 0 gets the publish title whether it holds the timeline or the media page; any
     * position past 1 gets an empty title.
     */
    private fun getTabTitle(position: Int): String {
        return when (position) {
            0 -> getString(R.string.domo_tab_publish_text)
            1 -> getString(R.string.about)
            else -> ""
        }
    }

    override fun onRefresh() {
        if (_binding == null) {
            return
        }
        binding.viewPager.currentItem
    }

    /**
     * Created here rather than in onViewCreated so the same instances outlive view recreation and
     * are shared by both fragment lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        publishFragment = PublishTimelineFragment.newInstance(viewModel.userId)
        aboutFragment = UserAboutFragment.newInstance(viewModel.userId)
        publishMediaFragment = PublishMediaFragment.newInstance(viewModel.userId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = UserDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun isBindingReady(): Boolean {
        return _binding != null
    }

    /**
     * The mediator is detached while the tab layout and pager it links still exist, before the
     * binding is dropped.
     */
    override fun onDestroyView() {
        mediator.detach()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        domoBlackOutHelper = BlackListMenuHelper(view.context)

        // A pull reloads the detail and also bumps the shared counter.
        binding.refreshLayout.setOnRefreshListener {
            loadUserDetail()

            // No value counts as 0, so the first pull sets 1, and a value of 2 becomes 3.
            sharedViewModel.tabPosition.value = (sharedViewModel.tabPosition.value ?: 0) + 1
        }

        binding.appBar.toolbar.inflateMenu(R.menu.domo_user_detail_menu)
        // This project helper can return null; without a controller the toolbar is not tied to
        // navigation and no error page is created, leaving networkErrorView null.
        val navController = findNavController()
        if (navController != null) {
            val appBarConfiguration = AppBarConfiguration(navController.graph)
            NavigationUI.setupWithNavController(binding.appBar.toolbar, navController, appBarConfiguration)
            setupNetworkErrorView()
        }

        // Set after setupWithNavController, so this listener replaces the one that call installs;
        // when there is nothing to pop, the hosting activity is finished.
        binding.appBar.toolbar.setNavigationOnClickListener {
            val hostNavController = findHostNavController()
            if (!hostNavController.popBackStack()) {
                activity?.finish()
            }
        }

        // Returns true for every item. The more item dismisses an open menu, then shows it again
        // anchored to the toolbar.
        binding.appBar.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_more) {
                if (popMenu.isShowing()) {
                    popMenu.dismiss()
                }
                popMenu.showAtAnchorSimple(binding.appBar.toolbar, 0, VerticalGravity.TOP)

            } else if (it.itemId == R.id.menu_share) {
                // Toolbar share passes userDetail as it stands, which is null before the first
                // load.
                startActivity(
                    DomoShareImageActivity.createIntent(
                        view.context,
                        ShareSubjectType.USER, userInfo = userDetail
                    )
                )
                activity?.overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)
            }
            true
        }

        normalFragments = listOf(publishFragment, aboutFragment)

        imageGalleryFragments = listOf(publishMediaFragment, aboutFragment)

        // Built on childFragmentManager and this fragment's lifecycle, so the pages live as
        // children of this fragment.
        adapter = DomoViewPagerAdapter(childFragmentManager, lifecycle)

        binding.viewPager.adapter = adapter
        // Each tab gets a bold 16sp TextView coloured by a state list, so the tab's state selects
        // the colour.
        mediator = TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            val textView = TextView(context)
            textView.text = getTabTitle(position)
            // NORMAL adds no synthetic style, so the bold face is used as given.
            textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
            textView.textSize = 16.0f
            textView.setTextColor(
                context?.let {
                    AppCompatResources.getColorStateList(
                        it,
                        R.color.home_page_tab_color_state_list
                    )
                }
            )
            tab.customView = textView
        }

        // With no context, the rest of setup returns early: attach, first load, layout listeners,
        // header listener and mode observer.
        popMenu = PopMenuWindow(context ?: return)
        showPopMenu(popMenu)
        // Attached after the adapter is set, so the mediator builds one tab per page.
        mediator.attach()
        loadUserDetail()

        // Each of these three listeners recomputes the pager height only on vertical change. The
        // app bar listener watches only its bottom, since that is the value adjustViewPagerHeight
        // reads.
        binding.tabLayout.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (oldBottom != bottom || oldTop != top) {
                adjustViewPagerHeight()
            }
        }

        binding.root.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (oldBottom != bottom || oldTop != top) {
                adjustViewPagerHeight()
            }
        }

        binding.appBar.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom != oldBottom) {
                adjustViewPagerHeight()
            }
        }

        binding.userDetailHeaderView.setListener(this)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, and a mode
        // already set is delivered on start.
        sharedViewModel
            .timelineViewMode
            .observe(viewLifecycleOwner) {
                updateFragmentList()
            }
    }

    /**
     * Share and report are always listed; block is added only for a signed-in user viewing someone
     * else's profile.
     */
    private fun showPopMenu(menu: PopMenuWindow) {
        val context = context ?: return
        val menuList = mutableListOf(
            MenuData(
                menuID = SHARE_MENU_ID,
                text = getString(R.string.domo_share),
                leftImage = ContextCompat.getDrawable(
                    context,
                    R.drawable.domo_pop_menu_share
                )
            ),
            MenuData(
                menuID = REPORT_MENU_ID,
                text = getString(R.string.report_text),
                leftImage = ContextCompat.getDrawable(
                    context,
                    R.drawable.report
                )
            ),
        )
        val user = UserCenter.instance.currentUser
        if (user != null && viewModel.userId != user.uid) {
            menuList.add(
                MenuData(
                    menuID = BLACK_OUT_MENU_ID,
                    text = context.getString(R.string.domo_black_out),
                    leftImage = ContextCompat.getDrawable(
                        context,
                        R.drawable.domo_black_out
                    )
                )
            )
        }
        // Passed as one group: the outer list holds a single copy of menuList.
        menu.setMenus(listOf(menuList.toList()))
        menu.setOnItemClickListener {
            // A click before the detail loads returns here, skipping the dismiss, so the menu
            // stays open.
            val data = userDetail ?: return@setOnItemClickListener
            when (it.menuID) {
                SHARE_MENU_ID -> {
                    val currentUser = UserCenter.instance.currentUser
                    context.startActivity(
                        DomoShareImageActivity.createIntent(
                            context,
                            ShareSubjectType.USER,
                            userInfo = if (currentUser != null && data.uid == currentUser.uid) {
                                null
                            } else {
                                data
                            }
                        )
                    )
                    activity?.overridePendingTransition(
                        R.anim.domo_fade_in,
                        R.anim.domo_fade_out
                    )
                }

                REPORT_MENU_ID -> {
                    // Opens the report picker as a child dialog, targeting the user id as a
                    // string.
                    ReportPickerFragment.newInstance(
                        ReportTargetType.USER,
                        data.uid.toString(), null
                    )
                        .show(childFragmentManager, null)
                }

                BLACK_OUT_MENU_ID -> {
                    // Blocks only the shown user, using the prefixed username as the display name.
                    domoBlackOutHelper.submitBlackList(
                        BlackListIn(
                            targets = listOf(
                                BlackListUserTarget(
                                    id = data.uid
                                )
                            )
                        ),
                        targetName = data.username.withDPrefix(),
                        failure = {

                        },
                        success = {

                        }
                    )
                }
            }

            menu.dismiss()
        }
    }

    /**
     * Opens a one-to-one chat through TUICore with the user id as chat id and the username as
     * title; does nothing before the detail loads.
     */
    override fun onSendMessageClick() {
        val userDetail = this.userDetail ?: return
        val bundle = Bundle()
        bundle.putInt("chatType", V2TIMConversation.V2TIM_C2C)
        bundle.putString("chatId", userDetail.uid.toString())
        bundle.putString("chatName", userDetail.username)
        TUICore.startActivity("TUIC2CChatActivity", bundle)
    }

    /**
     * Signed-out users and unloaded profiles are ignored. The header flips at once, and the
     * request only undoes it when it fails.
     */
    override fun onFollowClick(follow: Boolean) {
        val token = UserCenter.instance.currentUser?.token ?: return
        val userDetail = this.userDetail ?: return
        val userId = userDetail.uid
        binding.userDetailHeaderView.setFollowed(follow)
        DomoServiceProvider.domoService(token)
            .followUser(UserFollowIn(follow = follow, targetUid = userId))
            .enqueue(object : Callback<DomoResult<UserFollowOut>> {
                override fun onResponse(
                    call: Call<DomoResult<UserFollowOut>>,
                    response: Response<DomoResult<UserFollowOut>>
                ) {
                    // Only a non-2xx status reverts the header; any successful status is accepted
                    // whatever the body holds.
                    if (!response.isSuccessful) {
                        _binding?.userDetailHeaderView?.setFollowed(!follow)
                    }
                }

                override fun onFailure(call: Call<DomoResult<UserFollowOut>>, t: Throwable) {
                    _binding?.userDetailHeaderView?.setFollowed(!follow)
                }
            })
    }

    override fun onEditInfoClick() {}

    override fun onAvatarClick() {}

    override fun onVipIconClick() {
        DimoCommunity.openVipPage(activity)
    }

    /**
     * A null mode falls back to the normal list. The adapter is assigned only when its list
     * differs, and then the method is called again.
     */
    private fun updateFragmentList() {
        val list = when (sharedViewModel.timelineViewMode.value) {
            TimelineViewMode.NORMAL -> {
                normalFragments
            }

            TimelineViewMode.IMAGE_GALLERY -> {
                imageGalleryFragments
            }

            null -> {
                normalFragments
            }
        }

        if (adapter.fragments != list) {
            adapter.fragments = list
            updateFragmentList()
        }
    }

    /**
     * The event is tracked first, so with no context the click is still tracked but no page opens.
     */
    override fun onMoItemClick() {
        DimoCommunity.tracker
            ?.trackEvent(AnalyticsEvent.CLICK_MO_OF_ME.eventName, null)
        startActivity(
            DomoWebActivity.createIntent(
                context ?: return,
                HelpUrls.whatIsMoUrl.toString()
            )
        )
    }

    /**
     * Cancels any toast still showing, so only the newest message is visible.
     */
    private fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        toast?.cancel()
        val builder = ToastBuilder(context)
            .setStyle(style)
        val text = getString(resId)
        toast = builder
            .setText(text)
            .build()
        toast?.show()
    }

    /**
     * Null detail is accepted: the header gets null, the default banner is loaded and the title
     * becomes empty.
     */
    private fun bindUserDetail(userDetail: UserDetail?) {
        if (_binding == null) {
            return
        }
        binding.userDetailHeaderView.setData(userDetail)
        val bannerImageUrl = userDetail?.bannerImage?.url
        loadBanner(
            bannerImageUrl, R.drawable.user_default_detail_background
        )
        binding.appBar.text = userDetail?.username?.withDPrefix() ?: ""
    }

    /**
     * These overrides hand the base class views from the binding and throw if read while the view
     * is destroyed.
     */
    override val refreshLayout: SmartRefreshLayout get() {
        return binding.refreshLayout
    }

    override val scrollView: NestedScrollView get() {
        return binding.scrollView
    }

    override val tabLayout: TabLayout get() {
        return binding.tabLayout
    }

    override val viewPager: ViewPager2 get() {
        return binding.viewPager
    }

    override val bannerImage: ImageView get() {
        return binding.topBackgroundImageView
    }

    override val navigationBar: NavigationBar get() {
        return binding.appBar
    }

    override val headerView: View get() {
        return binding.actionBarBackgroundView
    }

    /**
     * Exists only when a nav controller was found; otherwise it stays null and the ?. visibility
     * updates do nothing.
     */
    private var networkErrorView: View? = null

    /**
     * The network error page over the whole screen, shown while no detail could be loaded: retry
     * loads again, help opens the network help page.
     */
    private fun setupNetworkErrorView() {
        // Inflated without attaching, then hidden and added to the root at full width and height.
        // Retry reloads the detail; help records an event and opens the help activity.
        networkErrorView = layoutInflater.inflate(R.layout.network_error_view, binding.root, false).apply {
            findViewById<View>(R.id.empty_signal_anomaly_button).setDebouncedClickListener {
                loadUserDetail()
            }
            findViewById<View>(R.id.travel_to_help).setDebouncedClickListener {
                DimoCommunity.getTracker()?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
                startActivity(Intent(it.context, NetworkErrorHelpActivity::class.java))
            }
            isVisible = false
            binding.root.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    // Lets the pager fill the space below the app bar and the tab layout.
    private fun adjustViewPagerHeight() {
        // Height left below the app bar and tabs; for example a 2000px root, 120px tabs and an app
        // bar ending at 300 give 1580.
        val expectHeight =
            binding.root.height - binding.tabLayout.height - binding.appBar.bottom
        // Negative results are skipped, and an unchanged height skips the assignment, which avoids
        // requesting a layout for nothing.
        if (expectHeight >= 0 && binding.viewPager.height != expectHeight) {
            val viewPager2 = binding.viewPager
            viewPager2.layoutParams =
                viewPager2.layoutParams.apply { height = expectHeight }
        }
    }
}
