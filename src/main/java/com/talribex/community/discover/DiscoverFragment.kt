/*
 * Shows a list of subdomos grouped into sections, each drawn as a header, its subdomo rows and one
 * trailing load-more row, all read from DiscoverSubdomoRecommendPresenter. The presenter is the
 * single data source: its change callback redraws the whole adapter, and StateViewSwitcher swaps
 * between the list, a loading view and an inflated network-error view while the first load runs.
 * Join and leave taps go to the presenter and, on success, to CommunityBroadcasts with the same
 * action string the fragment's own receiver filters on. That receiver turns such intents into
 * markJoined calls on the presenter. A header's "all" button reports its section id to the parent
 * as a fragment result.
 */
package com.talribex.community.discover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoItemBinding
import app.ui.binding2.DiscoverSubdomoLoadMoreBinding
import app.ui.binding2.DiscoverSubdomoRecommendFragmentBinding
import app.ui.binding2.DiscoverSubdomoSectionViewBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.common.showLeaveSubdomoDialog
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.service.model.JoinAction
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * Acts as the row callback for its own adapter, which opens a community on message taps, and as
 * the data source that tells StateViewSwitcher which view belongs to each load state.
 */
internal class DiscoverFragment : Fragment(), RecyclerSectionAdapter.Callback, StateViewSwitcher.StateDataSource {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: DiscoverSubdomoRecommendFragmentBinding? = null
    private val binding: DiscoverSubdomoRecommendFragmentBinding
        get() = _binding!!
    /**
     * An inner adapter, so it reads viewModel directly; the fragment itself is passed in as the
     * callback given to subdomo rows.
     */
    private val adapter = DiscoverAdapter(this)
    /**
     * Every presenter change redraws the whole list, so no per-row notifications are needed.
     */
    private val viewModel = DiscoverSubdomoRecommendPresenter {
        adapter.notifyDataSetChanged()
    }
    private val stateController = StateViewSwitcher()
    /**
     * Kept so that a new toast cancels the previous one instead of stacking.
     */
    private var toast: Toast? = null
    
    /**
     * Assigned in onViewCreated before applyVisibility runs, because findViewForState returns it
     * for ERROR.
     */
    private lateinit var networkErrorView: View

    /**
     * Ignores intents that lack the id list or whose join-action extra is not a JoinAction. The
     * ids become a set, and they are marked joined only for JOIN; any other action marks them not
     * joined.
     */
    private val subdomoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.subdomos.did.change" -> {
                    val subdomoIds = intent.getStringArrayListExtra("extra_subdomo_id") ?: return
                    val action = intent.getSerializableExtra("extra_subdomo_join_action") as? JoinAction ?: return
                    viewModel.markJoined(subdomoIds.toMutableSet(), action == JoinAction.JOIN)
                }
            }
        }
    }

    /**
     * State and index changes need no reaction here.
     */
    override fun onStateChanged(oldState: LoadState, newState: LoadState) = Unit

    override fun onIndexChanged(index: Int) = Unit

    override fun onMessage(subdomoId: String) {
        val nav = findNavController()
        nav.navigateToCommunityDetail(subdomoId)
    }

    /**
     * NORMAL and EMPTY map to no extra view. LOADING reads _binding, so it yields null once the
     * view has been destroyed.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.NORMAL -> null
            LoadState.LOADING -> _binding?.loadingView
            LoadState.ERROR -> networkErrorView
            LoadState.EMPTY -> null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of the super call is not used; the returned view is always the newly inflated
        // binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DiscoverSubdomoRecommendFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    /**
     * The receiver is removed only when the fragment itself is destroyed, so it keeps updating the
     * presenter while no view exists.
     */
    override fun onDestroy() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(subdomoReceiver)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }
    
    /**
     * Loads only while the presenter holds no sections, so coming back to the fragment keeps the
     * data already shown.
     */
    override fun onStart() {
        super.onStart()
        if (viewModel.getSectionCount() < 1) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregistering first keeps the receiver registered once when the view is created again,
        // since onDestroy is what normally removes it.
        LocalBroadcastManager.getInstance(view.context).unregisterReceiver(subdomoReceiver)
        LocalBroadcastManager.getInstance(view.context).registerReceiver(
            subdomoReceiver,
            IntentFilter("cool.domo.user.center.user.subdomos.did.change")
        )
        binding.recyclerView.adapter = adapter
        // Adds 60 dp of bottom space below the last adapter item only; every other item keeps zero
        // offsets.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dpToPx(60)
                }
            }
        })
        
        stateController.setDataSource(this)
        
        // Inflated without attaching so it can be added later with explicit match-parent size.
        networkErrorView = layoutInflater.inflate(
            R.layout.network_error_view,
            binding.networkErrorContainerView,
            false
        )
        
        val viewForTapReload = networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
        // Retry runs the same full load as the first start.
        viewForTapReload.setDebouncedClickListener {
            loadData()
        }
        
        val viewForTapHelp = networkErrorView.findViewById<View>(R.id.travel_to_help)
        viewForTapHelp.setDebouncedClickListener {
            DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            val intent = Intent(context, NetworkErrorHelpActivity::class.java)
            startActivity(intent)
        }
        
        binding.networkErrorContainerView.addView(
            networkErrorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        
        // Starts hidden; StateViewSwitcher shows it only in the ERROR state.
        networkErrorView.visibility = View.GONE
        // Consumes taps so they do not fall through to the list underneath.
        networkErrorView.setOnClickListener { this.onNetworkErrorClick(it) }
        
        // Runs last so every view the data source returns already exists.
        stateController.applyVisibility()
    }

    /**
     * Sets LOADING, then NORMAL on success, or ERROR plus a network-error toast on failure; EMPTY
     * is never set here.
     */
    private fun loadData() {
        stateController.state = LoadState.LOADING
        viewModel.loadSections(success = {
            stateController.state = LoadState.NORMAL
        }) {
            stateController.state = LoadState.ERROR
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        }
    }

    /**
     * Each section has a header plus the presenter's subdomo count plus one load-more row. For
     * example, a section with 3 subdomos gets 4 rows: rows 0 to 2 are subdomos and row 3 is
     * load-more.
     */
    internal inner class DiscoverAdapter(
        var listener: RecyclerSectionAdapter.Callback?
    ) : RecyclerSectionAdapter() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                VIEW_TYPE_LOAD_MORE -> LoadMoreViewHolder(
                    DiscoverSubdomoLoadMoreBinding.inflate(
                        inflater,
                        parent,
                        false,
                    ),
                )

                VIEW_TYPE_SECTION_HEADER -> SectionHeaderViewHolder(
                    DiscoverSubdomoSectionViewBinding.inflate(
                        inflater,
                        parent,
                        false,
                    ),
                )

                else -> DiscoverSubdomoViewHolder(
                    DiscoverSubdomoItemBinding.inflate(
                        inflater,
                        parent,
                        false,
                    ),
                )
            }
        }

        /**
         * Any row at or past the subdomo count is the trailing load-more row.
         */
        override fun getRowViewType(section: Int, row: Int): Int {
            if (row < viewModel.getSubdomoCount(section)) {
                return VIEW_TYPE_SUBDOMO
            } else {
                return VIEW_TYPE_LOAD_MORE
            }
        }

        override fun getSectionViewType(section: Int): Int {
            return VIEW_TYPE_SECTION_HEADER
        }

        override fun hasHeader(section: Int): Boolean {
            return true
        }

        override fun getRowCount(section: Int): Int {
            return viewModel.getSubdomoCount(section) + 1
        }

        override fun getSectionCount(): Int {
            return viewModel.getSectionCount()
        }

        /**
         * Holders are cast with as?, so a holder of the wrong type is left unbound rather than
         * crashing. Join taps go to joinOrLeave with the subdomo's id.
         */
        override fun bindRow(holder: RecyclerView.ViewHolder, section: Int, row: Int) {
            val sectionItem = viewModel.getSection(section)
            val firstResultCount = sectionItem?.getSectionData()?.subdomos?.size ?: 0
            
            if (row < firstResultCount) {
                val subdomo = sectionItem?.getSectionData()?.subdomos?.getOrNull(row)
                subdomo ?: return
                (holder as? DiscoverSubdomoViewHolder)?.bind(subdomo, viewModel.isSubdomoJoinedAt(section, row), listener, {
                    joinOrLeave(subdomo.id, it)
                })
            } else {
                (holder as? LoadMoreViewHolder)?.bindLoadMore(
                    viewModel.hasMoreSection(section),
                    viewModel.isSectionLoading(section)
                ) {
                    // The section id is read again when the tap happens, not when the row is
                    // bound.
                    viewModel.getSection(section)?.getSectionData()?.id?.let(::checkSectionAll)
                }
            }
        }

        override fun bindSection(holder: RecyclerView.ViewHolder, section: Int) {
            val sectionItem = viewModel.getSection(section)
            // Only header holders are bound; any other holder type returns without changes.
            if (holder !is SectionHeaderViewHolder) return
            
            holder.setTitle(sectionItem?.getSectionData()?.title, {
                val sectionId = sectionItem?.getSectionData()?.id ?: return@setTitle
                // The result is posted only while the fragment is attached, since
                // setFragmentResult needs a fragment manager.
                if (isAdded) {
                    setFragmentResult(EXTRA_RESULT_CLICK_ALL_BUTTON, bundleOf("section_id" to sectionId))
                }
            })
        }
    }

    /**
     * Shows either nothing, the load-more button, or a loading indicator in its place.
     */
    class LoadMoreViewHolder(
        private val binding: DiscoverSubdomoLoadMoreBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindLoadMore(hasMore: Boolean, isLoading: Boolean, onLoadMore: () -> Unit) {
            // The click listener is set on every bind, even when the button ends up hidden.
            binding.loadMoreButton.setDebouncedClickListener {
                onLoadMore()
            }
            if (!hasMore) {
                binding.loadMoreButton.visibility = View.GONE
                binding.loadingIndicator.visibility = View.GONE
                return
            }
            // INVISIBLE keeps the button's space while loading, so the row height does not jump.
            binding.loadMoreButton.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
            binding.loadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    class SectionHeaderViewHolder(
        private val binding: DiscoverSubdomoSectionViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * No caller here passes hideAllButton, so the "all" button always gets its text and click
         * action. When it is hidden, it keeps its layout space, and its text and listener are left
         * as they were.
         */
        fun setTitle(title: String?, onCheckAll: () -> Unit, hideAllButton: Boolean = false) {
            binding.sectionTitleTextView.text = title
            if (hideAllButton) {
                binding.sectionAllButton.visibility = View.INVISIBLE
            } else {
                binding.sectionAllButton.text =
                    binding.root.context.getString(R.string.discover_subdomo_check_all)
                binding.sectionAllButton.setDebouncedClickListener {
                    onCheckAll()
                }
            }
        }
    }

    /**
     * Needs an attached context, because that context goes to the dialog and to the broadcast sent
     * from the callbacks. JOIN runs at once, while LEAVE waits for the confirm dialog. Only a
     * successful join shows a toast and records an analytics event; a leave sends just the
     * broadcast. Either failure shows the network-error toast.
     */
    private fun joinOrLeave(subdomoId: String, action: JoinAction) {
        val context = context ?: return

        when (action) {
            JoinAction.JOIN -> {
                viewModel.joinSubdomo(subdomoId, action, {
                    showToast(R.string.discover_join_success, ToastBuilder.ToastStyle.NORMAL)
                    
                    DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.JOIN_SUBDOMO_IN_DISCOVER_SUBDOMO.eventName, null)

                    CommunityBroadcasts.sendSubdomoChange(
                        context,
                        "cool.domo.user.center.user.subdomos.did.change",
                        arrayListOf(subdomoId),
                        JoinAction.JOIN
                    )
                }) {
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                }
            }

            JoinAction.LEAVE -> {
                DialogStyleFactory.showLeaveSubdomoDialog(context) {
                    viewModel.joinSubdomo(subdomoId, action, {
                        CommunityBroadcasts.sendSubdomoChange(
                            context,
                            "cool.domo.user.center.user.subdomos.did.change",
                            arrayListOf(subdomoId),
                            JoinAction.LEAVE
                        )
                    }) {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when detached. On success it does nothing more, and any redraw comes from the
     * presenter's change callback.
     */
    private fun checkSectionAll(sectionId: String) {
        context ?: return

        viewModel.loadMoreSubdomos(sectionId, {}, {
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    private fun onNetworkErrorClick(view: View) {
        // Consumes taps so they do not reach the views below the error view.
    }

    /**
     * Silently skipped when detached; otherwise it replaces any toast still showing.
     */
    private fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return

        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(getString(resId))
            .build()
        toast?.show()
    }

    companion object {
        /**
         * Row view types must stay distinct, because onCreateViewHolder chooses the layout by them
         * and treats any unknown type as a subdomo row.
         */
        const val VIEW_TYPE_SUBDOMO = 0x00_000000
        const val VIEW_TYPE_LOAD_MORE = 1
        const val VIEW_TYPE_SECTION_HEADER = 2

        /**
         * Result key that the parent listens on; its bundle carries the tapped section's id under
         * "section_id".
         */
        const val EXTRA_RESULT_CLICK_ALL_BUTTON = "extraResultClickAllButton"
    }
}
