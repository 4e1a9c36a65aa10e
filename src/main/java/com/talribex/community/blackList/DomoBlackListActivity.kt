/*
 * Shows the blacklist in a refreshable, paged list and switches between loading, empty, error and
 * list views through a StateViewSwitcher that asks this activity for each state's view.
 * Pull-to-refresh, load-more and the error view's retry button all go through loadBlackList, which
 * replaces or appends adapter rows and then sets the state from whether the adapter is empty.
 * Adapter row callbacks either open a confirmation dialog for removal or open a community detail
 * screen or user summary. onCreate inflates the binding first, because the state views and the
 * list are built from it.
 */
package com.talribex.community.blackList

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DomoBlackListBinding
import com.talribex.community.DomoBaseActivity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.DimoCommunity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.common.BlackListEventType
import com.talribex.community.common.showBlackListDialog
import com.talribex.community.common.withDPrefix
import com.talribex.community.common.withUPrefix
import com.talribex.community.navigationStackActivity.DomoCommunityDetailActivity
import com.talribex.community.service.model.BlackListItem
import com.talribex.community.service.model.BlackListSubdomoTarget
import com.talribex.community.service.model.BlackListTargetType
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.userDetail.UserSummaryDialogFragment
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

/** 黑名单列表页*/
class DomoBlackListActivity : DomoBaseActivity()
    , BlackListAdapter.BlackListItemListener
    , StateViewSwitcher.StateDataSource {

    private lateinit var binding: DomoBlackListBinding
    private lateinit var networkErrorView: View
    private lateinit var emptyView: View
    private var toast: Toast? = null


    private val blackListService = BlackListRepository()
    private val adapter = BlackListAdapter(this)
    private val stateManager = StateViewSwitcher()

    /** 加载黑名单列表 */
    private fun loadBlackList(refresh: Boolean) {
        // The loading view is used only when no rows are held yet; with rows already listed, the
        // refresh layout's own header or footer shows progress.
        if (adapter.isEmpty()) stateManager.state = LoadState.LOADING
        // On refresh the paging argument is 0; otherwise it is the number of rows already held,
        // for example 20 after one page of 20. On success both indicators finish, and an empty
        // page with rows already shown marks no more data. On failure, existing rows stay visible
        // as NORMAL, the error view appears only if the list is empty, and an error toast is
        // shown.
        blackListService.loadBlackList(page = if (refresh) 0 else adapter.items.size, success = {
            binding.refreshLayout.finishRefresh()
            if (it.isEmpty() && !adapter.isEmpty()) binding.refreshLayout.finishLoadMoreWithNoMoreData() else binding.refreshLayout.finishLoadMore()
            if (refresh) adapter.setData(it) else adapter.appendItems(it)
            stateManager.state = if (adapter.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
        }, failure = {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            stateManager.state = if (adapter.isEmpty()) LoadState.ERROR else LoadState.NORMAL
            showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
        })
    }

    /** 设置 错误 、空 状态显示*/
    private fun setUpStateViews() {
        val layoutInflater = layoutInflater
        // The error view is inflated without attaching so its buttons can be wired before addView.
        // Retry reloads from the first page. Help logs an analytics event only when a tracker is
        // returned, then opens the help screen.
        networkErrorView = layoutInflater.inflate(
            R.layout.network_error_view,
            binding.errorViewContainerView,
            false
        ).also {
            it.findViewById<View>(R.id.empty_signal_anomaly_button).setDebouncedClickListener {
                loadBlackList(true)
            }

            it.findViewById<View>(R.id.travel_to_help).setDebouncedClickListener {
                DimoCommunity.analyticsTracker()?.trackEvent(
                    AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName,
                    null
                )
                val intent = Intent(this, NetworkErrorHelpActivity::class.java)
                startActivity(intent)
            }
        }
        binding.errorViewContainerView.addView(
            networkErrorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        emptyView = layoutInflater.inflate(
            R.layout.empty_black_list,
            binding.errorViewContainerView,
            false
        )
        binding.errorViewContainerView.addView(
            emptyView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The empty view starts hidden; after that, which overlay is shown is chosen through
        // findViewForState.
        emptyView.visibility = View.GONE
        networkErrorView.setOnClickListener(::onNetworkRetryClick)
        emptyView.setOnClickListener(::onEmptyViewClick)

    }

    private fun onNetworkRetryClick(view: View) {
    }

    private fun onEmptyViewClick(view: View) {
    }

    /** 下拉刷新 */
    private fun onRefreshRequested(it: RefreshLayout) {
        loadBlackList(true)
    }

    /** 上拉加载更多 */
    private fun onLoadMoreRequested(it: RefreshLayout) {
        loadBlackList(false)
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        // Cancelling the previous toast keeps only the newest message on screen when toasts fire
        // in quick succession.
        toast?.cancel()
        toast = ToastBuilder(this)
            .setStyle(style)
            .setText(text)
            .build()
        toast?.show()
    }


    override fun onStateChanged(oldState: LoadState, newState: LoadState) {
    }

    /** 删除 */
    override fun onDeleteRequested(blackListItem: BlackListItem) {
        // Both callbacks are shared by the two target types. On success the row is removed locally
        // instead of reloading, and the state becomes EMPTY once the last row is gone.
        val onError = {
            showToast(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
        }
        val onSuccess = {
            adapter.removeItem(blackListItem)
            stateManager.state = if (adapter.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
            showToast(
                getString(R.string.delete_black_list_success),
                ToastBuilder.ToastStyle.NORMAL
            )
        }
        // Nothing is sent until the dialog's confirm is tapped. Subdomo targets pass the id as is
        // with the withDPrefix name; user targets convert the id with toInt and use the
        // withUPrefix name.
        when (blackListItem.type) {
            BlackListTargetType.SUBDOMO -> {
                DialogStyleFactory.showBlackListDialog(
                    context = this,
                    blackListEvent = BlackListEventType.DELETE,
                    onClickConfirm = {
                        blackListService.blockSubdomo(
                            BlackListSubdomoTarget(
                                id = blackListItem.id
                            ),
                            onSuccess,
                            onError
                        )
                    },
                    targetName = blackListItem.name.withDPrefix()
                )
            }

            BlackListTargetType.USER -> {
                DialogStyleFactory.showBlackListDialog(
                    context = this,
                    blackListEvent = BlackListEventType.DELETE,
                    onClickConfirm = {
                        blackListService.blockUser(
                            BlackListUserTarget(
                                id = blackListItem.id.toInt()
                            ),
                            onSuccess,
                            onError
                        )
                    },
                    targetName = blackListItem.name.withUPrefix()
                )
            }

            else -> {
            }
        }
    }

    /** 返回各状态对应的视图 */
    override fun findViewForState(state: LoadState): View? {
        // NORMAL has no view of its own, so null is returned for it, while each other state maps
        // to one view.
        return when (state) {
            LoadState.NORMAL -> null
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
            LoadState.LOADING -> binding.loadingView
        }
    }

    class TopSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only adapter position 0 gets an 8dp top gap, so spacing appears above the first row
            // alone and later rows get no extra offset.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DimensionUtils.dpToPx(8)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DomoBlackListBinding.inflate(layoutInflater)
        DimensionUtils.applySystemBarColor(this, R.color.domo_background)
        setContentView(binding.root)
        setupToolbar(binding.toolBar)
        loadBlackList(true)
        binding.refreshLayout.setOnRefreshListener {
            onRefreshRequested(it)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            onLoadMoreRequested(it)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(TopSpacingDecoration())
        setUpStateViews()
        // The data source is set after setUpStateViews, so findViewForState cannot read emptyView
        // or networkErrorView while they are still uninitialized lateinit fields. applyVisibility
        // then shows the view for the current state.
        stateManager.setDataSource(this)
        stateManager.applyVisibility()
    }

    /** 点击查看 用户资料 或者查看 社区详情*/
    override fun onItemClicked(blackListItem: BlackListItem) {
        // Subdomo rows open the community detail screen with the id as is. User rows show a
        // summary dialog with the id converted to Int and an empty fragment tag.
        when (blackListItem.type) {
            BlackListTargetType.SUBDOMO -> {
                startActivity(
                    DomoCommunityDetailActivity.createIntent(this, blackListItem.id)
                )
            }

            BlackListTargetType.USER -> {
                UserSummaryDialogFragment.newInstance(blackListItem.id.toInt())
                    .show(supportFragmentManager, "")
            }

            else -> {
            }
        }
    }

}
