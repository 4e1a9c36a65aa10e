/*
 * Shows the signed-in user's moderated and joined subdomos in a paged, pull-to-refresh list, with
 * a loading, empty or network-error view picked by a state switcher. Every fetch goes through
 * fetchSubdomos, which reads the user token, requests a page at an offset taken from what the
 * adapter already holds, and hands the result, or its merge with the old data, to storeSubdomos so
 * the fragment field and the adapter share one object. Favorite toggles from the adapter are
 * posted to the service and, on success, reorder that shared object in place. Local broadcasts
 * trigger a full refetch or update the adapter's action badge; the receiver is registered in
 * onViewCreated and removed in onDestroy.
 */
package com.talribex.community.subdomoTab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoNotificationCenter
import com.talribex.community.LoadState
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.navigateToDiscoverSubdomo
import com.talribex.community.navigateToManagementCenter
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.SubdomoTabRecyclerAdapter
import com.talribex.community.StateViewSwitcher
import com.talribex.community.createcommunity.SubdomoTopicPickerActivity
import com.talribex.community.service.DomoResultApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FavoriteSubdomoBody
import com.talribex.community.service.model.JoinSubdomoErrorCode
import com.talribex.community.service.model.SubdomoFavoriteOut
import com.talribex.community.service.model.UserSubdomos
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.SubdomoTabSubdomosFragmentBinding
import platform.DimensionUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.setDebouncedClickListener

class SubdomoTabFragment : Fragment(), SubdomoTabRecyclerAdapter.Listener, StateViewSwitcher.StateDataSource {
    /**
     * Lets a host follow loading: onLoadStart fires before each request is sent, and
     * onCountChanged receives the count of the fetched page only, or 0 on any failure.
     */
    interface SubdomoTabListener {
        fun onLoadStart()
        fun onCountChanged(count: Int)
    }

    private var listener: SubdomoTabListener? = null
    /**
     * Null until the first successful fetch; while null, a favorite toggle still reaches the
     * server but changes nothing locally.
     */
    private var subdomos: UserSubdomos? = null
    private var binding: SubdomoTabSubdomosFragmentBinding? = null
    private val adapter = SubdomoTabRecyclerAdapter(this)
    private val stateController = StateViewSwitcher()
    /**
     * Both are assigned in setupEmptyAndErrorViews and handed out by findViewForState for the
     * EMPTY and ERROR states.
     */
    private lateinit var emptyView: View
    private lateinit var networkErrorView: View

    fun setListener(listener: SubdomoTabListener) {
        this.listener = listener
    }

    /**
     * Nothing reacts to a state change here; the view for each state comes from findViewForState.
     */
    override fun onStateChanged(
        old: LoadState,
        newState: LoadState
    ) {
    }

    /**
     * Index 0 toggles the moderating section and index 1 the joined section; any other index is
     * ignored.
     */
    override fun onIndexChanged(index: Int) {
        // Both lists must be non-empty for either toggle to happen, so with 3 moderating and 0
        // joined a tap on index 0 does nothing.
        val atLeastOneShowable = !subdomos?.moderating.isNullOrEmpty() && !subdomos?.joined.isNullOrEmpty()
        when (index) {
            0 -> if (atLeastOneShowable) {
                adapter.isModeratingExpanded = !adapter.isModeratingExpanded
            }

            1 -> if (atLeastOneShowable) {
                adapter.isJoinedExpanded = !adapter.isJoinedExpanded
            }
        }
    }

    override fun onActionClick() {
        // The mod-queue news count is cleared before leaving for the management center.
        DomoNotificationCenter.instance.clearModQueueNews()
        findNavController().navigateToManagementCenter()
    }

    override fun onMessage(subdomoId: String) {
        findNavController().navigateToCommunityDetail(subdomoId)
    }

    override fun onModerationToggled(
        subdomoId: String,
        isModerating: Boolean
    ) {
        // The flag sent is the inverse of isModerating, so isModerating = true sends favorited =
        // false.
        setFavorite(subdomoId, !isModerating)
    }

    private fun setFavorite(
        subdomoId: String,
        favorited: Boolean
    ) {
        // Returns with no request and no message when there is no signed-in user or token.
        val token = UserCenter.instance.getUser()?.token ?: return
        val body = FavoriteSubdomoBody(favorited, subdomoId)
        DomoServiceProvider.domoService(token).favoriteSubdomo(body)
            .enqueue(object : DomoResultApiCallback<SubdomoFavoriteOut, JoinSubdomoErrorCode>(JoinSubdomoErrorCode.values()) {
                override fun onSuccess(body: DomoResult<SubdomoFavoriteOut>) {
                    // nothing cached locally, nothing to update
                    val targetUserSubdomos = subdomos ?: return
                    // The id is searched in both lists, and every list containing it gets the new
                    // flag.
                    var targetIndex = targetUserSubdomos.moderating.indexOfFirst { it.id == subdomoId }
                    if (targetIndex > -1) {
                        // The item's flag is changed in place, but only favoriting moves it:
                        // favoriting C in [A, B, C] stores [C, A, B], while unfavoriting leaves
                        // the order as it was.
                        val moderating = targetUserSubdomos.moderating.toMutableList()
                        val subdomo = moderating[targetIndex]
                        subdomo.favorite = favorited
                        if (favorited) {
                            moderating.remove(subdomo)
                            moderating.add(0, subdomo)
                            targetUserSubdomos.moderating = moderating
                        }
                    }
                    targetIndex = targetUserSubdomos.joined.indexOfFirst { it.id == subdomoId }
                    if (targetIndex > -1) {
                        val joined = targetUserSubdomos.joined.toMutableList()
                        val subdomo = joined[targetIndex]
                        subdomo.favorite = favorited
                        if (favorited) {
                            joined.remove(subdomo)
                            joined.add(0, subdomo)
                            targetUserSubdomos.joined = joined
                        }
                    }
                    // Passing the same object again pushes it back into the adapter so the new
                    // flags and order are shown.
                    storeSubdomos(targetUserSubdomos)
                }

                override fun onError(
                    t: Throwable,
                    errorCode: JoinSubdomoErrorCode?,
                    errorBody: Map<String, *>?,
                    httpErrorCode: Int?
                ) {
                    // No toast once the fragment is detached; an unknown error code falls back to
                    // the generic network message.
                    val ctx = context ?: return
                    ToastBuilder(ctx).setText(
                        errorCode?.localizedDescription(ctx) ?: getString(R.string.common_error_network)
                    )
                        .setStyle(ToastBuilder.ToastStyle.ERROR).show()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data source is set before the state views exist, and applyVisibility runs only after
        // setupEmptyAndErrorViews has added them.
        stateController.setDataSource(this)
        setupEmptyAndErrorViews()
        stateController.applyVisibility()
        // Pull-to-refresh restarts at offset 0; load-more continues from the number of items
        // already held.
        requireBinding().refreshLayout.setOnRefreshListener { fetchSubdomos(true) }
        requireBinding().refreshLayout.setOnLoadMoreListener { fetchSubdomos(false) }
        view.findViewById<View>(R.id.create_button).setDebouncedClickListener {
            DimoCommunity.tracker?.trackEvent(AnalyticsEvent.CLICK_CREATE_SUBDOMO.eventName, null)
            startActivity(Intent(it.context, SubdomoTopicPickerActivity::class.java))
        }
        val br = LocalBroadcastManager.getInstance(view.context)
        // Unregistering first keeps a recreated view from registering the same receiver twice; one
        // receiver serves both actions.
        br.unregisterReceiver(changeReceiver)
        br.registerReceiver(changeReceiver, IntentFilter("cool.domo.user.center.user.subdomos.did.change"))
        br.registerReceiver(
            changeReceiver,
            IntentFilter("cool.domo.notification.center.notification.mod.queue.news.did.change")
        )
        // A null news count is treated as 0, so the badge shows only for a positive count.
        adapter.isActionChecked = 0 < (DomoNotificationCenter.instance.modQueueNews ?: 0)
        requireBinding().recyclerView.adapter = adapter
        requireBinding().recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds 1dp above the first item and 60dp below the last; a list of one item gets
                // both.
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.top = DimensionUtils.dpToPx(1)
                }
                if (position == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dpToPx(60)
                }
            }
        })
    }

    /**
     * Throws if used before onCreateView or after onDestroyView; async callbacks check binding
     * first.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SubdomoTabSubdomosFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * The receiver outlives the view until here, so a broadcast can call fetchSubdomos while
     * binding is null.
     */
    override fun onDestroy() {
        val ctx = context
        if (ctx != null) {
            val br = LocalBroadcastManager.getInstance(ctx)
            br.unregisterReceiver(changeReceiver)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; callbacks that arrive later see null
        // and skip view work.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Fetches only while the adapter has no data, so returning to the tab keeps the list
        // already loaded.
        if (adapter.subdomos == null) {
            fetchSubdomos(true)
        }
    }

    private fun fetchSubdomos(refresh: Boolean) {
        val token = UserCenter.instance.getUser()?.token ?: return
        listener?.onLoadStart()
        // The full-screen loading view is shown only when nothing is listed; otherwise the refresh
        // layout's own indicator is left showing.
        if (adapter.isEmpty()) {
            stateController.state = LoadState.LOADING
        }
        DomoServiceProvider.domoService(token).getUserSubdomos(
            offset = if (refresh) 0 else adapter.subdomos?.count() ?: 0,
            limit = 20
        ).enqueue(object : Callback<DomoResult<UserSubdomos>> {
            override fun onFailure(
                call: Call<DomoResult<UserSubdomos>>,
                t: Throwable
            ) {
                // Once detached, nothing else runs, so the count, state and refresh indicators are
                // left as they were.
                val ctx = context ?: return
                listener?.onCountChanged(0)
                stateController.state = LoadState.ERROR
                ToastBuilder(ctx).setText(getString(R.string.common_error_network))
                    .setStyle(ToastBuilder.ToastStyle.ERROR).show()
                if (binding == null) {
                    return
                }
                requireBinding().refreshLayout.finishRefresh()
                requireBinding().refreshLayout.finishLoadMore()
                // Clearing the no-more-data flag lets load-more be tried again after a failed
                // request.
                requireBinding().refreshLayout.resetNoMoreData()
                Log.e("SubdomoTab", "fetch user subdomos fail: $t")
            }

            override fun onResponse(
                call: Call<DomoResult<UserSubdomos>>,
                response: Response<DomoResult<UserSubdomos>>
            ) {
                val json = response.body()
                // A missing body and a non-zero code are both failures; past this check json is
                // non-null.
                if (json?.code != 0) {
                    val ctx = context ?: return
                    listener?.onCountChanged(0)
                    ToastBuilder(ctx).setText(getString(R.string.common_error_network))
                        .setStyle(ToastBuilder.ToastStyle.ERROR).show()
                    Log.e("SubdomoTab", "fetch user subdomos fail: $json")
                    stateController.state = LoadState.ERROR
                    binding?.refreshLayout?.finishRefresh()
                    binding?.refreshLayout?.finishLoadMore()
                    return
                }
                listener?.onCountChanged(json.data.count())

                // A refresh replaces the data and expands both sections; a load-more merges the
                // new page into what the adapter already holds.
                if (refresh) {
                    storeSubdomos(json.data)
                    adapter.isModeratingExpanded = true
                    adapter.isJoinedExpanded = true
                } else {
                    storeSubdomos(adapter.subdomos?.merged(json.data))
                }
                // The empty view is chosen from the adapter after storing, so an empty first page
                // shows the not-joined screen.
                stateController.state = if (adapter.isEmpty()) {
                    LoadState.EMPTY
                } else {
                    LoadState.NORMAL
                }

                // State and data are updated even without a view; only the refresh layout calls
                // need the binding.
                if (binding == null) {
                    return
                }
                if (refresh) {
                    requireBinding().refreshLayout.finishRefresh()
                }
                requireBinding().refreshLayout.finishLoadMore()
                // An empty page after items are already listed marks the end, for example a page
                // of 0 after 40 items; any non-empty page re-enables load-more.
                if (json.data.count() < 1 && !adapter.isEmpty()) {
                    requireBinding().refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    requireBinding().refreshLayout.resetNoMoreData()
                }

            }
        })
    }

    /**
     * A subdomo change refetches from the start; a mod-queue change only flips the adapter's badge
     * from the current count.
     */
    private var changeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.subdomos.did.change" -> {
                    fetchSubdomos(true)
                }

                "cool.domo.notification.center.notification.mod.queue.news.did.change" -> {
                    val count = DomoNotificationCenter.instance.modQueueNews ?: 0
                    adapter.isActionChecked = 0 < count
                }
            }
        }
    }

    private fun setupEmptyAndErrorViews() {
        // With no context, neither view is inflated and the lateinit fields stay unset.
        val ctx = context ?: return
        emptyView = layoutInflater.inflate(
            R.layout.empty_not_join_community,
            requireBinding().errorViewContainerView, false
        )
        // -1 and -1 are MATCH_PARENT for width and height, so each view fills the container.
        requireBinding().errorViewContainerView.addView(emptyView, -1, -1)
        val btn = emptyView.findViewById<View>(R.id.empty_not_join_community_button)
        btn.setDebouncedClickListener {
            findNavController().navigateToDiscoverSubdomo()
        }

        networkErrorView = layoutInflater.inflate(
            R.layout.network_error_view,
            requireBinding().errorViewContainerView, false
        )
        requireBinding().errorViewContainerView.addView(networkErrorView, -1, -1)
        val retry = networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
        // Retry runs a full refresh from offset 0.
        retry.setDebouncedClickListener {
            fetchSubdomos(true)
        }
        val helpBtn = networkErrorView.findViewById<View>(R.id.travel_to_help)
        helpBtn.setDebouncedClickListener {
            DimoCommunity.tracker?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            val intent = Intent(ctx, NetworkErrorHelpActivity::class.java)
            startActivity(intent)
        }
        // consume clicks so they don't fall through to the views below
        emptyView.setOnClickListener { }
        networkErrorView.setOnClickListener { }
    }

    private fun storeSubdomos(newSubdomos: UserSubdomos?) {
        // Sets the field and the adapter to the same object, which setFavorite later modifies in
        // place.
        subdomos = newSubdomos
        adapter.subdomos = subdomos
    }

    /**
     * NORMAL and LOADING give null once the view is destroyed, since they come from the binding.
     */
    override fun findViewForState(state: LoadState): View? =
        when (state) {
            LoadState.NORMAL -> binding?.recyclerView
            LoadState.LOADING -> binding?.loadingView
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
        }
}
