/*
 * Shows subdomo rankings grouped by topic in a sectioned list, with one topic header per section,
 * ranked subdomo rows, and a "check more" row at the end of each section. onViewCreated attaches
 * the adapter and spacing, registers this fragment as the StateViewSwitcher data source, builds
 * the error view, applies visibility, then starts loadRankings. The inner adapter reads the
 * fragment's rankings field directly, so every change to that list or to a subdomo's joined flag
 * must be followed by notifyDataSetChanged. Join and leave results update the flags in place,
 * refresh the list and broadcast the change.
 */
package com.talribex.community.subdomoTab

import com.talribex.community.StateViewSwitcher
import com.talribex.community.LoadState
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoTopicItemViewHolderBinding
import app.ui.binding2.DiscoverSubdomoTopicTitleViewHolderBinding
import app.ui.binding2.SubdomoRankCheckMoreButtonBinding
import app.ui.binding2.SubdomoTabRankingBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.common.BaseFragment
import com.talribex.community.common.showLeaveSubdomoDialog
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.discover.DiscoverSubdomoItemView
import com.talribex.community.discover.DiscoverTabItemType
import com.talribex.community.discover.RankedSubdomoViewHolder
import com.talribex.community.discover.TopicViewHolder
import com.talribex.community.model.Topic
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.navigateToDiscoverSubdomo
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.SubdomoRankOut
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class SubdomoRankingFragment : BaseFragment(), TopicSelectListener, DiscoverSubdomoItemView.SubdomoActionListener, StateViewSwitcher.StateDataSource {
    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that can arrive after the view
     * is gone check it for null.
     */
    private var binding: SubdomoTabRankingBinding? = null
    /**
     * Assigned only in setupNetworkErrorView; findViewForState(ERROR) reads it, so the switcher
     * must not ask for the ERROR view before setup has run.
     */
    private lateinit var networkErrorView: View
    /**
     * Kept so showToast can cancel the previous toast before showing a new one, so toasts do not
     * queue up.
     */
    private var currentToast: Toast? = null

    /**
     * The adapter has no data of its own; it indexes into rankings below by section and row.
     */
    private val adapter = RankingAdapter(this)

    /**
     * One entry per section; each entry's topic is the section header and its subdomos are the
     * ranked rows.
     */
    private var rankings: List<SubdomoRankOut> = emptyList()
    private val subdomoRepository = SubdomoRepository()
    private val stateController = StateViewSwitcher()

    /**
     * Shows LOADING until the repository answers, then switches to NORMAL with new data or ERROR
     * with a toast.
     */
    private fun loadRankings() {
        stateController.state = LoadState.LOADING
        subdomoRepository.fetchSubdomoRank(
            {
                stateController.state = LoadState.NORMAL
                rankings = it
                // A full refresh, since the whole list has been replaced.
                adapter.notifyDataSetChanged()
            },
            {
                // Without a context the failure is ignored, so the state is not changed to ERROR
                // and no toast is shown.
                context?.let { context ->
                    stateController.state = LoadState.ERROR
                    ToastBuilder(context)
                        .setText(getString(R.string.common_error_network))
                        .setStyle(ToastBuilder.ToastStyle.ERROR)
                        .build().show()
                }
            }
        )
    }

    /**
     * Throws if used before onCreateView or after onDestroyView; only use it while the view
     * exists.
     */
    private val requireBinding: SubdomoTabRankingBinding get() = binding!!

    private fun setupNetworkErrorView() {
        val inflater = layoutInflater
        // Inflated with attachToRoot false and then added with MATCH_PARENT in both directions, so
        // it fills the container.
        networkErrorView = inflater.inflate(R.layout.network_error_view, requireBinding.errorViewContainerView, false)
        requireBinding.errorViewContainerView.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val retryButton = networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
        // Retry runs the full load again, which puts the state back to LOADING first.
        retryButton.setDebouncedClickListener {
            loadRankings()
        }

        val travelToHelp = networkErrorView.findViewById<View>(R.id.travel_to_help)
        travelToHelp.setDebouncedClickListener {
            // When no tracker is available the event is skipped, but the help screen still opens.
            DimoCommunity.getRecommendTracker()?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            val intent = Intent(context, NetworkErrorHelpActivity::class.java)
            startActivity(intent)
        }

        // Consumes clicks so they do not reach views behind the error view
        networkErrorView.setOnClickListener {
            onNetworkErrorClick(it)
        }
    }

    private fun onNetworkErrorClick(it: View) {

    }

    /**
     * JOIN calls the repository at once, LEAVE first asks for confirmation in a dialog, and any
     * other action does nothing; the context captured here is reused by the later callbacks.
     */
    private fun handleJoinAction(subdomoId: String, action: JoinAction) {
        val ctx = context ?: return
        when (action) {
            JoinAction.JOIN -> {
                subdomoRepository.joinSubdomo(
                    subdomoId,
                    action,
                    {
                        // If the view was destroyed while the request was running, the success is
                        // dropped with no toast, flag update or broadcast.
                        binding ?: return@joinSubdomo
                        showToast(R.string.discover_join_success, ToastBuilder.ToastStyle.NORMAL)
                        DimoCommunity.getRecommendTracker()?.trackEvent(
                            AnalyticsEvent.JOIN_SUBDOMO_IN_DISCOVER_SUBDOMO.eventName,
                            null
                        )
                        // Every section is checked because the same subdomo can be ranked under
                        // several topics; if it appears in sections 0 and 2, both entries become
                        // joined.
                        rankings.forEach { data ->
                            data.subdomos?.firstOrNull { it.id == subdomoId }?.joined = true
                        }
                        adapter.notifyDataSetChanged()
                        // Tells other screens that this one subdomo's membership changed, using a
                        // one-item id list and the action taken.
                        CommunityBroadcasts.sendSubdomoChange(
                            ctx,
                            "cool.domo.user.center.user.subdomos.did.change",
                            arrayListOf(subdomoId),
                            JoinAction.JOIN
                        )
                    },
                    {
                        // On failure only a toast is shown; the joined flags stay as they were.
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                )
            }

            JoinAction.LEAVE -> {
                DialogStyleFactory.showLeaveSubdomoDialog(
                    ctx
                ) {
                    // Runs only after the user confirms in the leave dialog.
                    subdomoRepository.joinSubdomo(subdomoId, action, {
                        rankings.forEach { data ->
                            data.subdomos?.firstOrNull { it.id == subdomoId }?.joined = false
                        }
                        adapter.notifyDataSetChanged()
                        CommunityBroadcasts.sendSubdomoChange(
                            ctx,
                            "cool.domo.user.center.user.subdomos.did.change",
                            arrayListOf(subdomoId),
                            JoinAction.LEAVE
                        )
                    }, {
                        showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    })
                }
            }

            else -> Unit
        }
    }

    /**
     * Does nothing if the fragment has no context.
     */
    private fun showToast(@StringRes resId: Int, type: ToastBuilder.ToastStyle) {
        val context = context ?: return
        currentToast?.cancel()
        currentToast = ToastBuilder(context)
            .setStyle(type)
            .setText(getString(resId))
            .build()
            .also { it?.show() }
    }

    override fun onStateChanged(
        oldState: LoadState,
        newState: LoadState
    ) {
    }

    override fun onIndexChanged(position: Int) {
    }

    /**
     * A null topic and a raw value that fromRaw does not recognise both lead to the ALL list.
     */
    override fun onTopicSelected(topic: Topic?) {
        val topicType = topic?.let {
            DiscoverTabItemType.fromRaw(it.raw) ?: DiscoverTabItemType.ALL
        } ?: DiscoverTabItemType.ALL
        findNavController().navigateToDiscoverSubdomo(topicType)
    }

    override fun onSubdomoClicked(subdomoId: String) {
        findNavController().navigateToCommunityDetail(subdomoId)
    }

    override fun onJoinClicked(subdomoId: String, action: JoinAction) {
        handleJoinAction(subdomoId, action)
    }

    override fun onMessage(subdomoId: String) {

    }

    /**
     * The returned view is the overlay for that state; EMPTY and NORMAL return null, so no overlay
     * is used for them.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.LOADING -> binding?.loadingView
            LoadState.EMPTY, LoadState.NORMAL -> null
            LoadState.ERROR -> networkErrorView
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before requireBinding is read, so root is available here.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SubdomoTabRankingBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before any data arrives; loadRankings fills it later.
        requireBinding.recyclerView.adapter = adapter
        requireBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds 100dp of space under the item at the last adapter position only, so the end
                // of the list can scroll clear of the bottom of the screen.
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dp(100)
                }
            }
        })

        // Order matters: the data source is set and networkErrorView is built before
        // applyVisibility asks for views by state.
        stateController.setDataSource(this)
        setupNetworkErrorView()
        stateController.applyVisibility()

        // The load starts only while isViewDestroyed is false.
        if (!isViewDestroyed) {
            loadRankings()
        }
    }

    /**
     * The listener is this fragment and receives the "check more" clicks; being an inner class,
     * the adapter reads the fragment's rankings.
     */
    inner class RankingAdapter(private val listener: TopicSelectListener?) : RecyclerSectionAdapter() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_TOPIC -> TopicViewHolder(
                    DiscoverSubdomoTopicTitleViewHolderBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )

                TYPE_SHOW_MORE -> {
                    CheckMoreViewHolder(
                        SubdomoRankCheckMoreButtonBinding.inflate(
                            LayoutInflater.from(
                                parent.context
                            ), parent, false
                        )
                    )
                }

                else -> RankedSubdomoViewHolder(
                    DiscoverSubdomoTopicItemViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ))
            }
        }

        /**
         * Rows before the end of subdomos are subdomo rows and the row just past the end is the
         * "check more" row; with 3 subdomos, rows 0 to 2 are TYPE_SUBDOMO and row 3 is
         * TYPE_SHOW_MORE.
         */
        override fun getRowViewType(section: Int, row: Int): Int {
            rankings.getOrNull(section)?.let { data ->
                if (data.subdomos != null && row >= data.subdomos.size) {
                    return TYPE_SHOW_MORE
                }
            }
            return TYPE_SUBDOMO
        }

        override fun getSectionViewType(section: Int): Int {
            return TYPE_TOPIC
        }

        override fun hasHeader(section: Int): Boolean {
            return true
        }

        // One extra row per section for the "check more" button
        override fun getRowCount(section: Int): Int {
            // For example, 3 subdomos give 4 rows, and a section index outside rankings gives 0
            // rows.
            return rankings.getOrNull(section)?.let { it.subdomos.size + 1 } ?: 0
        }

        /**
         * One section per ranking entry, each with a header because hasHeader is always true.
         */
        override fun getSectionCount(): Int {
            return rankings.size
        }

        /**
         * Subdomo rows are bound with a 1-based rank, so row 0 shows rank 1; the row after them
         * gets the "check more" click handler.
         */
        override fun bindRow(holder: RecyclerView.ViewHolder, section: Int, row: Int) {
            val rank = rankings.getOrNull(section)
            if (row < (rank?.subdomos?.size ?: 0)) {
                val subdomo = rank?.subdomos?.getOrNull(row)
                subdomo?.let {
                    // The holder type is checked so a mismatched holder is left unbound instead of
                    // failing on a cast.
                    if (holder is RankedSubdomoViewHolder) {
                        holder.bind(it, row + 1, this@SubdomoRankingFragment)
                    }
                }
            } else {
                if (holder is CheckMoreViewHolder) {
                    holder.setOnCheckMoreClick {
                        // The section is looked up again when clicked, so the topic comes from
                        // rankings as it is at click time.
                        listener?.onTopicSelected(rankings.getOrNull(section)?.topic)
                    }
                }
            }
        }

        /**
         * A null topic falls back to the "all" emoji and an empty name inside the title string.
         */
        override fun bindSection(holder: RecyclerView.ViewHolder, section: Int) {
            val topic = rankings.getOrNull(section)?.topic
            val ctx = holder.itemView.context
            when (holder) {
                is TopicViewHolder -> {
                    holder.bind(
                        topic?.emoji(ctx) ?: ctx.getString(R.string.topic_emoji_all),
                        ctx.getString(R.string.domo_discover_topic_title, topic?.localizedName(ctx) ?: "")
                    )
                }
            }
        }
    }


    companion object {
        /**
         * TYPE_SUBDOMO is also the fallback in onCreateViewHolder, which treats any view type
         * other than TYPE_TOPIC and TYPE_SHOW_MORE as a ranked subdomo row.
         */
        private const val TYPE_TOPIC = 0
        private const val TYPE_SHOW_MORE = 1
        private const val TYPE_SUBDOMO = 2
    }
}
