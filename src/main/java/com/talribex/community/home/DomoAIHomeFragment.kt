/*
 * Shows an AI creation home screen in Compose and fills it with a list of subdomos, a paged list
 * of explore events, the user's coin count and VIP level, and a countdown text. Network callbacks
 * and local broadcasts write to Compose state fields, and the content view reads them on each
 * recomposition. The content view calls back into this fragment through HomeContentCallbacks for
 * refreshes, paging, navigation and store or VIP pages. Fetching and receiver registration start
 * in onViewCreated, and the receiver is removed in onDestroy.
 */
package com.talribex.community.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talribex.community.CommunityTabBarActivity
import com.talribex.community.DeepLinkRouter
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.DestroyTrackingFragment
import com.talribex.community.common.findNavController
import com.talribex.community.createPost.aiArtwork.picker.PresetLoadState
import com.talribex.community.navigateToDomoWeb
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AICreationExploreEvent
import com.talribex.community.service.model.AICreationSubdomo
import com.talribex.community.service.model.AICreationSubdomoOut
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.DomoVIPLevel
import com.talribex.community.timeline.TimelineListener
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle

/**
 * The fragment passes itself to DomoAIHomeContentView as its callbacks, so every user action from
 * the content view arrives at one of the overrides below.
 */
class DomoAIHomeFragment : DestroyTrackingFragment(), HomeContentCallbacks, TimelineListener {
    /**
     * The last shown toast is kept so that showToast can cancel it before building a new one,
     * which keeps error toasts from stacking.
     */
    private var toast: Toast? = null

    /**
     * Each of these fields is Compose snapshot state, so writes from API callbacks or the
     * broadcast receiver recompose the content set in onCreateView.
     */
    private var subdomos: List<AICreationSubdomo> by mutableStateOf(emptyList())
    private var exploreEvents: List<AICreationExploreEvent> by mutableStateOf(emptyList())
    private var domoCoins: Int by mutableIntStateOf(0)
    private var vipLevel: DomoVIPLevel? by mutableStateOf(null)
    /**
     * Both list states start as LOADING, so the first frame shows a loading state before any
     * request returns.
     */
    private var subdomosState: PresetLoadState by mutableStateOf(PresetLoadState.LOADING)
    private var exploreState: PresetLoadState by mutableStateOf(PresetLoadState.LOADING)
    private var timerText: String? by mutableStateOf(null)
    private var limitReached: Boolean by mutableStateOf(false)

    /**
     * If the fragment is detached, context is null and no toast is shown.
     */
    private fun showToast(@StringRes msgRes: Int, style: ToastStyle) {
        val context = context ?: return
        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(getString(msgRes))
            .build()
            ?.apply { show() }
    }

    /**
     * With no signed-in user the previous coin and VIP values stay unchanged.
     */
    private fun refreshUserInfo() {
        val user = UserCenter.getInstance().user ?: return
        domoCoins = user.domoCoins
        vipLevel = user.vipLevel
    }

    /**
     * Without a token no request is made and subdomosState is left as it was. An empty list shows
     * LOADING, while a list already on screen shows REFRESHING.
     */
    private fun fetchSubdomos() {
        val token = UserCenter.getInstance().user?.token ?: return
        subdomosState = if (subdomos.isEmpty()) PresetLoadState.LOADING else PresetLoadState.REFRESHING

        DomoServiceProvider.domoService(token)
            .getAiCreationSubdomos()
            .enqueue(object : DomoBaseApiCallback<DomoResult<AICreationSubdomoOut>>() {
                override fun onSuccess(body: DomoResult<AICreationSubdomoOut>) {
                    subdomosState = PresetLoadState.NORMAL
                    subdomos = body.data.subdomos
                }

                // If there is a list on screen, it stays and the error is reported with a toast.
                // Only an empty list turns into the ERROR state.
                override fun onError(t: Throwable) {
                    if (subdomos.isNotEmpty()) {
                        subdomosState = PresetLoadState.NORMAL
                        showToast(R.string.common_error_network, ToastStyle.ERROR)
                    } else {
                        subdomosState = PresetLoadState.ERROR
                    }
                }
            })
    }

    /**
     * With refresh true the list reloads from offset 0 and the result replaces it. With refresh
     * false the next page is requested at the current size, so with 40 events loaded the request
     * asks for offset 40 and limit 20, and the result is appended.
     */
    private fun fetchExploreEvents(refresh: Boolean) {
        val token = UserCenter.getInstance().user?.token ?: return
        exploreState = if (refresh) {
            if (exploreEvents.isEmpty()) PresetLoadState.LOADING else PresetLoadState.REFRESHING
        } else PresetLoadState.LOADING_MORE

        DomoServiceProvider.domoService(token)
            .getExploreEvents(offset = if (refresh) 0 else exploreEvents.size, limit = PAGE_SIZE)
            .enqueue(object : DomoBaseApiCallback<DomoResult<List<AICreationExploreEvent>>>() {
                override fun onSuccess(body: DomoResult<List<AICreationExploreEvent>>) {
                    val items = body.data
                    // A short page marks the end. For example, 13 items is fewer than 20, so the
                    // state becomes NO_MORE_DATA. A full page of 20 leaves NORMAL, so one more
                    // load may return 0 items before the end is shown.
                    exploreState = if (items.size < PAGE_SIZE) PresetLoadState.NO_MORE_DATA
                    else PresetLoadState.NORMAL

                    // Pages may overlap, so drop events whose id is already listed
                    exploreEvents = if (refresh) {
                        // distinctBy keeps the first occurrence of each id, so on append the
                        // events already listed keep their place and repeated ones from the new
                        // page are dropped.
                        items.distinctBy { it.id }
                    } else {
                        (exploreEvents + items).distinctBy { it.id }
                    }
                }

                // Failures are handled as in fetchSubdomos, and this applies to both first loads
                // and next-page loads.
                override fun onError(t: Throwable) {
                    if (exploreEvents.isNotEmpty()) {
                        exploreState = PresetLoadState.NORMAL
                        showToast(R.string.common_error_network, ToastStyle.ERROR)
                    } else {
                        exploreState = PresetLoadState.ERROR
                    }
                }
            })
    }

    /**
     * This opens the store for the host activity and does nothing when the fragment has no
     * activity.
     */
    override fun onRetryRequested() {
        activity?.let { DimoCommunity.openStore(it) }
    }

    override fun onRefreshRequested() {
        fetchSubdomos()
        fetchExploreEvents(refresh = true)
    }

    override fun onSearchOpened() {
        fetchExploreEvents(refresh = true)
    }

    /**
     * Setting limitReached passes true as resetKey to the content view, and that view sets it back
     * to false through onStickyEvent.
     */
    override fun onRefresh() {
        limitReached = true
    }

    override fun onFilterChanged() {
        DimoCommunity.openVipPage(activity)
    }

    override fun onSubdomoSelected(subdomo: AICreationSubdomo) {
        context?.let { DeepLinkRouter.openPostEditorById(it, subdomo.id) }
    }

    /**
     * Events without a url are ignored. DeepLinkRouter gets the first chance to handle the url,
     * and only unhandled urls open in the web destination.
     */
    override fun onExploreEventClicked(exploreEvent: AICreationExploreEvent) {
        val url = exploreEvent.url ?: return
        val navController = findNavController() ?: return

        val handledByAICreationRouter = DeepLinkRouter.handleUriString(
            urlString = url.toString(),
            navController = navController,
        )
        if (handledByAICreationRouter) return

        navController.navigateToDomoWeb(url.toString())
    }

    override fun onMoreClicked() {
        fetchExploreEvents(refresh = false)
    }

    /**
     * A picked uri takes the same path as an explore event url: a null uri or a missing
     * NavController stops here, then the router is tried, then the web view.
     */
    override fun onImagePicked(uri: Uri?) {
        uri ?: return
        val navController = findNavController() ?: return

        val handledByAICreationRouter = DeepLinkRouter.handleUriString(
            urlString = uri.toString(),
            navController = navController,
        )
        if (handledByAICreationRouter) return

        navController.navigateToDomoWeb(uri.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Status bar height in dp, used as the content's top padding
                val density = LocalDensity.current
                val topPadding = with(density) { WindowInsets.statusBars.getTop(density).toDp() }

                // All state fields are read inside this lambda, which is what ties their writes to
                // recomposition.
                DomoAIHomeContentView(
                    modifier = Modifier.padding(top = topPadding),
                    coinCount = domoCoins,
                    level = vipLevel,
                    subdomos = subdomos,
                    exploreEvents = exploreEvents,
                    subdomosListState = subdomosState,
                    exploreEventsListState = exploreState,
                    callbacks = this@DomoAIHomeFragment,
                    resetKey = limitReached,
                    onStickyEvent = { limitReached = false },
                    countdownText = timerText,
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both fetches run only while the isViewDestroyed flag from DestroyTrackingFragment is
        // false.
        if (!isViewDestroyed) {
            fetchSubdomos()
            fetchExploreEvents(refresh = true)
        }

        // The current user is read once here, and later profile changes arrive through the
        // receiver.
        refreshUserInfo()

        LocalBroadcastManager.getInstance(view.context).apply {
            // Unregistering first means that running onViewCreated again for the same fragment
            // does not leave the receiver registered twice. Since unregisterReceiver removes every
            // filter of the receiver, both filters are then added again.
            unregisterReceiver(receiver)
            registerReceiver(receiver, IntentFilter("cool.domo.user.center.user.profile.did.change"))
            registerReceiver(receiver, IntentFilter("cool.domo.limit.activity.time.countdown.change"))
        }
    }

    /**
     * The receiver stays registered until the fragment itself is destroyed, so it can still update
     * state while no view exists.
     */
    override fun onDestroy() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
        }

        super.onDestroy()
    }

    /**
     * This only has an effect when the host is a CommunityTabBarActivity.
     */
    override fun onCreateClicked() {
        (activity as? CommunityTabBarActivity)?.onTabBarReset()
    }

    /**
     * Selecting a template reloads the subdomo list through the same LOADING or REFRESHING logic.
     */
    override fun onSelectTemplateClicked() {
        fetchSubdomos()
    }

    /**
     * This is a property initialized when the fragment is constructed, so it already exists when
     * onViewCreated registers it. Actions are matched against the same two strings used in the
     * filters.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.profile.did.change" -> refreshUserInfo()

                "cool.domo.limit.activity.time.countdown.change" -> {
                    // A broadcast without this extra sets timerText to null, which clears the
                    // countdown passed to the content view.
                    timerText = intent.getStringExtra("result_timer_text")
                }
            }
        }
    }

    companion object {
        /**
         * PAGE_SIZE is both the request limit and the threshold for detecting the last page.
         */
        private const val PAGE_SIZE = 20
    }
}
