/*
 * Shows the detail screen for one subdomo. It fetches the detail by the id in the navigation
 * arguments, stores it, and pushes it into the header, banner, app bar title and a fragment-scoped
 * view model. It also hosts a two-page pager (timeline and about) under a tab strip. Joining or
 * leaving is applied to the stored detail at once, then sent to the server and flipped back on
 * failure or a nonzero code. A local broadcast receiver is registered in onViewCreated and
 * unregistered in onDestroyView; it reloads the detail or patches its allowed post types. Network
 * callbacks check _binding because they can arrive after the view is destroyed.
 */
package com.talribex.community.communityDetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.AnalyticsEvent
import com.talribex.community.BaseDetailFragment
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.PagerFragmentAdapter
import com.talribex.community.R
import com.talribex.community.navigateToCommunityManage
import com.talribex.community.navigateToSearchSubdomoPosts
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.common.copyShareUrl
import com.talribex.community.common.findNavControllerOrNull
import com.talribex.community.common.showLeaveSubdomoDialog
import com.talribex.community.common.withDPrefix
import com.talribex.community.helper.BlackListMenuHelper
import com.talribex.community.refresh.RefreshFooterView
import com.talribex.community.report.ReportPickerFragment
import com.talribex.community.report.ReportTargetType
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListSubdomoTarget
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.SubdomoDetail
import com.talribex.community.share.DomoShareImageActivity
import com.talribex.community.share.ShareHelper
import com.talribex.community.share.ShareOption
import com.talribex.community.share.ShareOptionsView
import com.talribex.community.share.SharePlatform
import com.talribex.community.share.ShareSubjectType
import com.talribex.community.share.subdomoToShareEntry
import com.talribex.community.timeline.ScrollDirectionAnimator
import com.talribex.community.timeline.SubdomoPostTimelineFragment
import com.talribex.community.timeline.TimelineListener
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.NavigationBar
import com.talribex.uikit.ToastBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.ui.binding2.CommunityDetailFragmentBinding
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.setDebouncedClickListener
import java.lang.ref.WeakReference

/**
 * Besides the base detail screen, this class is the share option listener handed to the share
 * dialog opened from the toolbar menu, and the timeline listener whose onRefresh forwards to the
 * timeline page.
 */
class CommunityDetailFragment :
    BaseDetailFragment(),
    ShareOptionsView.OptionClickListener<ShareOption>,
    TimelineListener {
    private val navArgs by navArgs<CommunityDetailFragmentArgs>()
    private var _binding: CommunityDetailFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, since it throws once _binding is null, so
     * asynchronous code must test _binding first.
     */
    private val binding: CommunityDetailFragmentBinding get() = _binding!!
    /**
     * Stays null until the first successful load, and menu search, joining, sharing and post
     * creation all return early while it is null.
     */
    private var subdomoDetail: SubdomoDetail? = null
    /**
     * Assigned in initView and detached in onDestroyView.
     */
    private lateinit var mediator: TabLayoutMediator
    private lateinit var publishFragment: SubdomoPostTimelineFragment
    private lateinit var aboutFragment: AboutFragment
    /**
     * Kept so that a new message cancels the one still on screen instead of queueing behind it.
     */
    private var toast: Toast? = null

    /**
     * Holds the server's moderator alias, or the localized default when the alias is null or
     * empty; it is mirrored into the view model.
     */
    private var moderatorsLabel: String? = null

    private lateinit var domoBlackOutHelper: BlackListMenuHelper
    private lateinit var segmentAutoHideHelper: ScrollDirectionAnimator
    /**
     * Is an instance field, so the id is added to the cache at most once per fragment even if its
     * view is recreated and onViewCreated runs again.
     */
    private var cacheRequested: Boolean = false

    private val viewModel: SubdomoEditViewModel by viewModels()
    /**
     * Is cleared after the invite sheet is shown, so later reloads from pull to refresh or
     * info-change broadcasts do not show it again.
     */
    private var showInviteDialog: Boolean = true

    /**
     * Handles the two actions registered in onViewCreated. An info change refetches the whole
     * detail, while a post-types change only replaces that list on the current detail. The patch
     * is dropped when no detail has loaded or the extra is missing.
     */
    private val domoChangeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "cool.domo.user.center.subdomo.info.did.change" -> {
                        loadDetail()
                    }
                    "cool.domo.user.center.subdomo.allow.post.types.change" -> {
                        val allowPostTypes = intent.getIntegerArrayListExtra("extra_subdomo_allow_post_types")
                        allowPostTypes?.let {
                            detail?.allowPostTypesRaw = it.toList()
                        }
                    }
                }
            }
        }

    /**
     * Read-only view of the loaded detail, read by the receiver and the click handlers.
     */
    val detail: SubdomoDetail?
        get() = subdomoDetail

    /**
     * Fetches the detail without a user token, on first view creation, on pull to refresh and on
     * info-change broadcasts. A response with no body or data leaves the stored detail unchanged
     * but still ends the refresh spinner.
     */
    private fun loadDetail() {
        DomoServiceProvider.domoService().getSubdomoDetail(navArgs.subdomoId)
            .enqueue(
                object : Callback<DomoResult<SubdomoDetail>> {
                    override fun onResponse(
                        call: Call<DomoResult<SubdomoDetail>>,
                        response: Response<DomoResult<SubdomoDetail>>
                    ) {
                        // applyDetail runs before the binding check and checks the binding itself,
                        // so the new detail is stored even after the view is gone.
                        response.body()?.data?.let {
                            applyDetail(it)
                            context?.let { context ->
                                if (showInviteDialog && navArgs.isShowInviteDialog) {
                                    val title = getString(R.string.subdomo_join_invite_dialog_subtitle, it.name.withDPrefix())

                                    DomoBottomSheetDialogUtils.showInviteDialog(context, title) {
                                        joinSubdomo(JoinAction.JOIN)
                                    }
                                    showInviteDialog = false
                                }
                            }

                            // view可能为null
                            if (_binding == null) return
                            // The stored tags are read back when the search menu item opens post
                            // search.
                            viewModel.tags.value = it.subdomoTags
                            viewModel.selectedName.value = it.name
                        }
                        if (_binding == null) return
                        binding.refreshLayout.finishRefresh()
                    }

                    override fun onFailure(
                        call: Call<DomoResult<SubdomoDetail>>,
                        t: Throwable
                    ) {
                        if (_binding == null) return
                        binding.refreshLayout.finishRefresh()
                    }
                }
            )
    }

    /**
     * Titles follow the pager order built in initView, with 0 for the timeline and 1 for about;
     * any other index gets an empty title.
     */
    private fun getTabTitle(position: Int): String {
        return when (position) {
            0 -> getString(R.string.dynamic)
            1 -> getString(R.string.about)
            else -> ""
        }
    }

    private fun cacheSubdomoOnce() {
        if (cacheRequested) return
        cacheRequested = true
        // The cache may be null; the flag is set anyway, so no later attempt is made.
        DimoCommunity.shared.cache?.add(navArgs.subdomoId)
    }

    /**
     * Replaces the stored detail and redraws it; with no view, only the stored value changes.
     */
    private fun applyDetail(detail: SubdomoDetail?) {
        subdomoDetail = detail
        updateUi()
    }

    /**
     * Does nothing once the fragment has lost its context.
     */
    private fun showToast(
        @StringRes resourceId: Int,
        style: ToastBuilder.ToastStyle
    ) {
        val context = context ?: return
        toast?.cancel()
        val text = getString(resourceId)
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(text)
            .build()
        toast?.show()
    }

    /**
     * With a null detail, the header gets null and the banner gets a null URL with the default
     * background. The label falls back to the default moderator string and the title becomes
     * empty.
     */
    private fun updateUi() {
        if (_binding == null) return
        binding.headerView.setData(subdomoDetail)
        loadBanner(subdomoDetail?.bannerImage?.url, R.drawable.subdomo_default_detail_background)
        moderatorsLabel = if (subdomoDetail?.moderatorsAlias.isNullOrEmpty()) getString(R.string.moderator) else subdomoDetail?.moderatorsAlias
        viewModel.moderatorsLabel.value = moderatorsLabel
        binding.appBar.text = subdomoDetail?.name?.withDPrefix() ?: ""
    }

    /**
     * Makes the pager fill the space below the app bar's bottom edge. For example, a root 2000 px
     * high with the app bar ending at 180 px gives 1820 px. A negative result, before layout, is
     * skipped, and an unchanged height avoids a needless layout pass.
     */
    private fun updateViewPagerHeight() {
        val newHeight = binding.root.height - binding.appBar.bottom
        if (newHeight < 0) return
        val pager = binding.viewPager
        if (pager.height == newHeight) return

        binding.viewPager.updateLayoutParams<ViewGroup.LayoutParams> {
            height = newHeight
        }
    }

    /**
     * Returns before any wiring when the fragment has no context.
     */
    private fun initView() {
        val context = context ?: return

        // Every item click reports handled, except search before the detail has loaded, which
        // returns false.
        binding.appBar.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_share -> {
                    DomoBottomSheetDialogUtils.showShareDialog(context, this, ShareOption.items)
                }

                R.id.menu_search -> {
                    val detail = subdomoDetail ?: return@setOnMenuItemClickListener false
                    val navController = findNavControllerOrNull()
                    if (navController != null) {
                        val subdomoId = detail.id
                        val name = detail.name
                        val tags = viewModel.tags.value ?: listOf()

                        navController.navigateToSearchSubdomoPosts(subdomoId, name, tags)
                    }
                }
            }
            true
        }

        // The state decides the action: moderators open the manage screen, even if also joined;
        // joined members confirm leaving; anyone else joins immediately.
        binding.headerView.setOnClickActionButton {
            val detail = detail ?: return@setOnClickActionButton
            if (detail.isModerator) {
                DimoCommunity.analytics?.trackEvent(AnalyticsEvent.VIEW_MOD_SUBDOMO_MANAGE_PAGE.eventName, null)
                val navController = findNavController()
                navController.navigateToCommunityManage(
                    subdomoId = detail.id,
                    title = detail.name.withDPrefix()
                )
            } else if (detail.joined) {
                DialogStyleFactory.showLeaveSubdomoDialog(context) {
                    joinSubdomo(JoinAction.LEAVE)
                }
            } else {
                joinSubdomo(JoinAction.JOIN)
            }
        }

        publishFragment = SubdomoPostTimelineFragment.newInstance(navArgs.subdomoId)
        aboutFragment = AboutFragment.newInstance(navArgs.subdomoId)
        val fragments = listOf(publishFragment, aboutFragment)
        binding.viewPager.adapter =
            PagerFragmentAdapter(this, fragments.size, fragments)
        // Each tab gets a bold custom text view colored by a state list, so selection changes its
        // color; the title comes from getTabTitle by position.
        mediator =
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                val textView =
                    TextView(context).apply {
                        text = getTabTitle(position)
                        setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
                        textSize = 16F
                        setTextColor(AppCompatResources.getColorStateList(context, R.color.home_page_tab_color_state_list))
                    }
                tab.customView = textView
            }
        mediator.attach()

        // Moving or resizing the tab strip, root or app bar shifts the space below the app bar, so
        // all three recompute the pager height. The first two react to top or bottom changes; the
        // app bar reacts only to bottom changes.
        binding.tabLayout.addOnLayoutChangeListener { _, left, top, right, bottom, _, oldTop, _, oldBottom ->
            if (oldBottom != bottom || oldTop != top) {
                updateViewPagerHeight()
            }
        }
        binding.root.addOnLayoutChangeListener { _, left, top, right, bottom, _, oldTop, _, oldBottom ->
            if (oldBottom != bottom || oldTop != top) {
                updateViewPagerHeight()
            }
        }

        binding.appBar.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, oldBottom ->

            if (oldBottom != bottom) {
                updateViewPagerHeight()
            }
        }

        binding.createPostButton.setDebouncedClickListener {
            val detail = detail ?: return@setDebouncedClickListener
            if (this.context != null) {
                // A members-only community asks a non-member to join first; its join button joins
                // here.
                DeepLinkRouter.openPostEditor(context = context, subdomo = detail, onClickJoinSubdomo = {
                    joinSubdomo(JoinAction.JOIN)
                })
            }
        }
    }

    /**
     * Flips joined and redraws the button before the request, so the header reacts at once; the
     * response either confirms the change or flips it back. Silently does nothing without a
     * context, a logged-in user token or a loaded detail.
     */
    fun joinSubdomo(action: JoinAction) {
        val context = context ?: return
        val token =
            UserCenter.instance
                .user
                ?.token ?: return
        val detail = subdomoDetail ?: return
        val subdomoId = detail.id
        detail.joined = !detail.joined
        binding.headerView.updateActionButton(detail)
        val body =
            JoinSubdomoBody(
                action = action,
                subdomoId = subdomoId
            )
        DomoServiceProvider.domoService(token).joinSubdomo(body).enqueue(
            object : Callback<DomoCodeResult> {
                override fun onResponse(
                    call: Call<DomoCodeResult>,
                    response: Response<DomoCodeResult>
                ) {
                    if (_binding == null) return
                    val codeResult = response.body()
                    // Only code 0 counts as success; a missing body or any other code reverts the
                    // flip like a network failure. Success broadcasts the id and action under the
                    // user-subdomos change action, and a toast appears only for joining.
                    if (codeResult?.code == 0) {
                        CommunityBroadcasts.sendSubdomoChange(
                            context,
                            "cool.domo.user.center.user.subdomos.did.change",
                            arrayListOf(subdomoId),
                            action
                        )
                        if (action == JoinAction.JOIN) {
                            showToast(R.string.join_success, ToastBuilder.ToastStyle.NORMAL)
                        }
                    } else {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                        detail.joined = !detail.joined
                        binding.headerView.updateActionButton(detail)
                    }
                }

                // A transport failure shows the network error and restores the previous joined
                // state on the same captured detail object.
                override fun onFailure(
                    call: Call<DomoCodeResult>,
                    t: Throwable
                ) {
                    if (_binding == null) return
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    detail.joined = !detail.joined
                    binding.headerView.updateActionButton(detail)
                }
            }
        )
    }

    /**
     * Acts only when both context and detail exist. Image creation opens a separate activity with
     * a fade, copy link copies the share URL, and report opens a picker with the subdomo id as
     * both ids. Black list submits one subdomo target through the helper built in onViewCreated,
     * and other options are ignored.
     */
    override fun onOptionClick(type: ShareOption) {
        val context = context ?: return
        val subdomoDetail = subdomoDetail ?: return
        when (type) {
            ShareOption.CREATE_IMAGE -> {
                val intent =
                    DomoShareImageActivity.createIntent(
                        context = context,
                        subjectType = ShareSubjectType.SUBDOMO,
                        subdomo = subdomoDetail
                    )
                startActivity(intent)

                // Runs right after startActivity so the fade replaces the default transition for
                // this launch.
                activity?.overridePendingTransition(R.anim.domo_fade_in, R.anim.domo_fade_out)
            }

            ShareOption.COPY_LINK -> {
                DimensionUtils.copyShareUrl(context, subdomoDetail.subdomoToShareEntry())
            }
            ShareOption.REPORT -> {
                ReportPickerFragment.newInstance(ReportTargetType.COMMUNITY, subdomoDetail.id, subdomoDetail.id)
                .show(childFragmentManager, "")
            }
            ShareOption.BLACK_LIST -> {
                domoBlackOutHelper.submitBlackList(
                    BlackListIn(
                        listOf(
                            BlackListSubdomoTarget(
                                id = subdomoDetail.id
                            )
                        )
                    ),
                    targetName = subdomoDetail.name.withDPrefix(),
                    success = {
                        showToast(R.string.add_black_list_success, ToastBuilder.ToastStyle.NORMAL)
                    },
                    failure = {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                )
            }

            else -> {}
        }
    }

    /**
     * These overrides hand the base class the views it drives; each reads binding, so they are
     * usable only while isBindingReady is true.
     */
    override val headerView: View get() = binding.actionBarBackgroundView

    override val bannerImage: ImageView get() = binding.topBackgroundImageView

    override val navigationBar: NavigationBar get() = binding.appBar

    override val refreshLayout: SmartRefreshLayout get() = binding.refreshLayout

    override val scrollView: NestedScrollView get() = binding.scrollView

    override val tabLayout: TabLayout get() = binding.tabLayout

    override val viewPager: ViewPager2 get() = binding.viewPager

    override fun isBindingReady(): Boolean = _binding != null

    /**
     * Only the timeline page refreshes; on the about page this does nothing.
     */
    override fun onRefresh() {
        if (_binding == null) return
        if (binding.viewPager.currentItem == 0) {
            publishFragment.onRefresh()
        }
    }

    /**
     * Needs an AppCompatActivity host and a loaded detail, and shares the same entry used for
     * copying the link; the completion callback is empty.
     */
    override fun onPlatformSelected(platform: SharePlatform) {
        val context = context ?: return
        val activity = activity as? AppCompatActivity ?: return
        val detail = subdomoDetail ?: return
        ShareHelper.shareEntry(activity, detail.subdomoToShareEntry(), platform) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call's returned view is discarded; the root of this fragment's own inflated
        // binding is the view used.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CommunityDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregisters the receiver and detaches the mediator before the base teardown, then clears the
     * binding so late network callbacks see null and return.
     */
    override fun onDestroyView() {
        val context = context ?: return
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.unregisterReceiver(domoChangeReceiver)
        mediator.detach()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Helpers and listeners are set up first; initView then creates the pager fragments that the
     * refresh and load-more listeners call; the first load and caching run last.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val localBroadcastManager = LocalBroadcastManager.getInstance(view.context)
        domoBlackOutHelper = BlackListMenuHelper(view.context)
        segmentAutoHideHelper = ScrollDirectionAnimator(view.context, WeakReference(binding.tabLayout), defaultHeight = DimensionUtils.dpToPx(44))
        // Reloads the detail and bumps a view model counter, treating an unset value as 0, so the
        // first pull sets it to 1 for whatever observes it.
        binding.refreshLayout.setOnRefreshListener {
            loadDetail()
            viewModel.refreshCount.value = (viewModel.refreshCount.value ?: 0) + 1
        }
        // The timeline turns its own load-more off: the page's load-more (with a footer to pull)
        // loads its next page.
        binding.refreshLayout.setRefreshFooter(RefreshFooterView(view.context))
        // Load-more is marked finished as soon as the timeline request starts, not when its page
        // arrives.
        binding.refreshLayout.setOnLoadMoreListener { publishFragment.loadTimeline(append = true); it.finishLoadMore() }
        binding.appBar.toolbar.inflateMenu(R.menu.domo_community_detail_menu)

        // The same receiver object is registered once per action, and the single unregister in
        // onDestroyView removes both registrations.
        localBroadcastManager.registerReceiver(
            domoChangeReceiver,
            IntentFilter("cool.domo.user.center.subdomo.info.did.change")
        )

        localBroadcastManager.registerReceiver(
            domoChangeReceiver,
            IntentFilter("cool.domo.user.center.subdomo.allow.post.types.change")
        )

        // Without a nav controller, the toolbar is not tied to navigation and no back icon is
        // applied, but the click listener below is still set.
        val navController = findNavControllerOrNull()
        if (navController != null) {
            val appBarConfiguration =
                AppBarConfiguration.Builder(navController.graph)
                    .setOpenableLayout(null)
                    .setFallbackOnNavigateUpListener { false }
                    .build()
            NavigationUI.setupWithNavController(binding.appBar.toolbar, navController, appBarConfiguration)
            applyBackIcon()
        }
        // Set after setupWithNavController so it replaces the navigation click listener that call
        // installs. Back pops the nav stack and finishes the host activity when nothing can be
        // popped.
        binding.appBar.toolbar.setNavigationOnClickListener {
            val controller = findNavController()
            if (!controller.navigateUp()) {
                activity?.finish()
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching tabs hides the header through the animator bound to the tab strip.
                segmentAutoHideHelper.hideHeader(true)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        segmentAutoHideHelper.bindFragment(this)
        initView()
        loadDetail()
        cacheSubdomoOnce()
    }

}
