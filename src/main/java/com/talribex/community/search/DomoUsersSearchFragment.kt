/*
 * Searches community users by text and lets the user follow or unfollow each result. Typing
 * schedules a search through the view model with a 500 ms delay, and the resulting timer task
 * posts search back onto the UI thread. Each page of results is appended to the adapter, and
 * pulling to load more repeats the current query. StateViewSwitcher asks findViewForState which
 * overlay to show (loading, empty, network error or none), based on whether the adapter holds any
 * users. Server callbacks check _binding first, because they can arrive after the view is
 * destroyed.
 */
package com.talribex.community.search

import com.talribex.community.StateViewSwitcher
import com.talribex.community.LoadState
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.EmptyNotJoinCommunityBinding
import app.ui.binding2.NetworkErrorViewBinding
import app.ui.binding2.UserSearchFragmentBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.common.DestroyTrackingFragment
import com.talribex.community.common.findNavController
import com.talribex.community.custom.DomoLoadingView
import com.talribex.uikit.ToastBuilder
import kotlin.concurrent.timerTask
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

class DomoUsersSearchFragment : DestroyTrackingFragment(), UserSearchAdapter.FollowListener,
    StateViewSwitcher.StateDataSource {
    private var _binding: UserSearchFragmentBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so asynchronous callbacks test _binding
     * instead of calling this.
     */
    private val binding get() = _binding!!
    private val navArgs by navArgs<DomoUsersSearchFragmentArgs>()

    private val viewModel = UserSearchViewModel()
    private val adapter = UserSearchAdapter(this)

    private lateinit var emptyView: View

    private lateinit var networkErrorView: View

    private val stateManager = StateViewSwitcher()

    private var toast: Toast? = null

    /**
     * Query whose results the adapter currently holds; a search with any other string starts a
     * fresh list.
     */
    private var loadedQuery: String? = null
    private fun initView() {
        binding.recyclerView.run {
            setAdapter(this@DomoUsersSearchFragment.adapter)
            addItemDecoration(SearchItemDecoration())
        }

        binding.refreshLayout.run {
            // Only load-more is enabled; it re-runs the current text, which matches loadedQuery,
            // so the next page is appended.
            setEnableRefresh(false)
            setOnLoadMoreListener {
                search(binding.searchView.text)
            }
        }

        binding.cancelButton.setOnClickListener {
            findNavController(this)?.popBackStack()
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the box empties the list and re-arms load-more without sending a
                // request.
                if (newText.isEmpty()) {
                    adapter.setData(emptyList())
                    binding.refreshLayout.resetNoMoreData()
                    return true
                }

                // Skips scheduling when the text matches the last string the view model searched.
                if (binding.searchView.text == viewModel.lastSearchString) {
                    return true
                }

                viewModel.scheduleDebouncedTask(newText, 500, ::createSearchTask)

                return true
            }
        })

        // The IME search key schedules the same delayed search as typing, so both paths go through
        // createSearchTask.
        binding.searchView.editText.run {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.scheduleDebouncedTask(binding.searchView.text, 500, ::createSearchTask)
                }
                true
            }
        }

        // Setting the navigation argument fires onQueryTextChange, which starts the first search
        // when the string is not empty; the cursor is then moved to the end.
        binding.searchView.editText.setText(navArgs.searchString)
        binding.searchView.editText.setSelection(binding.searchView.editText.text.length)
    }

    private fun createStateViews() {
        val context = context ?: return
        val emptyLayout =
            EmptyNotJoinCommunityBinding.inflate(
                LayoutInflater.from(context),
                binding.errorContainerView,
                false,
            )
        // INVISIBLE hides the join button but keeps its space in the layout.
        emptyLayout.joinCommunityButton.visibility = View.INVISIBLE

        emptyLayout.emptyText.text = context.getString(R.string.domo_not_find_content)
        emptyView = emptyLayout.root
        // The state view fills the container.
        binding.errorContainerView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val networkErrorBinding =
            NetworkErrorViewBinding.inflate(
                LayoutInflater.from(context),
                binding.errorContainerView,
                false,
            )
        // Retry re-runs the current text; with no users loaded, search shows the loading view
        // again.
        networkErrorBinding.emptySignalAnomalyButton.setDebouncedClickListener {
            search(binding.searchView.text)
        }
        networkErrorBinding.travelToHelp.setDebouncedClickListener {
            DimoCommunity.supportedTracker?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            startActivity(Intent(context, NetworkErrorHelpActivity::class.java))
        }
        networkErrorView = networkErrorBinding.root
        binding.errorContainerView.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        networkErrorView.setOnClickListener(::onNetworkErrorClicked)
        emptyView.setOnClickListener(::onEmptyViewClicked)
    }

    // Consumes clicks so they don't reach the views underneath
    private fun onNetworkErrorClicked(v: View) {
    }

    // Consumes clicks so they don't reach the views underneath
    private fun onEmptyViewClicked(v: View) {
    }

    /**
     * The timer task runs off the main thread, so the search is posted to the UI thread; if the
     * fragment has no activity, nothing runs.
     */
    private fun createSearchTask(query: String) = timerTask {
        activity?.runOnUiThread {
            search(query)
        }
    }

    private fun search(query: String) {
        // A different query starts from an empty list instead of appending to the old results.
        if (query != loadedQuery) {
            adapter.setData(emptyList())
            binding.refreshLayout.resetNoMoreData()
            loadedQuery = query
        }

        // The loading overlay is shown only for a first page, so a load-more does not cover rows
        // that are already visible.
        if (adapter.users.isEmpty()) {
            stateManager.state = LoadState.LOADING
        }

        // Passes the number of users already shown, so each request continues after the loaded
        // rows.
        viewModel.searchUsers(query, adapter.users.size, { data ->
            if (_binding == null) {
                return@searchUsers
            }

            // An empty page after some results ends paging; an empty first page only finishes
            // loading and falls through to EMPTY. For example, 20 loaded plus 0 new gives
            // no-more-data, while 0 loaded plus 0 new gives the empty view.
            if (data.isEmpty() && adapter.users.isNotEmpty()) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.finishLoadMore()
            }

            adapter.appendUsers(data)

            stateManager.state =
                if (adapter.users.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
        }, {
            if (_binding == null) {
                return@searchUsers
            }
            // A failure while rows are shown keeps the list (NORMAL) and reports it only by toast;
            // the error overlay appears only when nothing is loaded.
            stateManager.state =
                if (adapter.users.isEmpty()) LoadState.ERROR else LoadState.NORMAL
            binding.refreshLayout.finishLoadMore()
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    /**
     * 展示一条吐司提醒框
     */
    private fun showToast(
        @StringRes resId: Int, style: ToastBuilder.ToastStyle,
    ) {
        val ctx = context ?: return
        // Cancels the previous toast so quick repeated errors replace each other instead of
        // queuing.
        this.toast?.let { this.toast?.cancel() }
        this.toast = ToastBuilder(ctx)
            .setStyle(style)
            .setText(getString(resId))
            .build()
        this.toast?.show()
    }


    override fun onStateChanged(old: LoadState, new: LoadState) {
    }

    /**
     * NORMAL returns null, so no overlay covers the list. LOADING reads _binding safely because
     * the switcher may ask after the view is gone.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.NORMAL -> null
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
            LoadState.LOADING -> _binding?.loadingView
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Only the layout inflated below is returned; the value from the superclass is ignored.
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = UserSearchFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so pending search or follow callbacks see null and stop.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the state views must exist before applyVisibility queries them, and
        // initView goes last because its setText can start a search that changes state.
        stateManager.setDataSource(this)
        createStateViews()
        stateManager.applyVisibility()
        initView()
    }

    /**
     * A blocking dialog covers the request. On success the matching row's model is updated in
     * place and rebound with a Unit payload. If a new query has already removed the user, find
     * returns null and nothing is rebound.
     */
    override fun onFollowChanged(uid: Int, followed: Boolean) {
        val context = context ?: return
        val dialog = DomoLoadingView.createDialog(context)
        dialog.showSafely()
        viewModel.followUser(uid, followed, {
            dialog.dismissSafely()

            // Only following shows a success toast; unfollowing succeeds silently.
            if (followed) {
                showToast(R.string.domo_follow_success, ToastBuilder.ToastStyle.NORMAL)
            }

            adapter.users.find { it.uid == uid }?.let {
                it.followed = followed
                val index = adapter.users.indexOf(it)
                adapter.notifyItemChanged(index, Unit)
            }

        }, {
            dialog.dismissSafely()
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    private class SearchItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val idx = parent.getChildAdapterPosition(view)
            // Only the first adapter position gets top spacing, ITEM_SPACING dp converted to
            // pixels, so the gap appears above the list and not between rows.
            if (idx == 0) {
                outRect.top = DimensionUtils.dpToPx(ITEM_SPACING)
            }
        }
    }

    companion object {
        private const val ITEM_SPACING = 8
    }
}
