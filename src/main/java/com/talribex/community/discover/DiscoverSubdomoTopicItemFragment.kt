/*
 * Shows a paged list of subdomos for one topic, or for all topics when the topic is null, with a
 * title row on top. initView reads the topic from the arguments, then refreshList asks
 * contentStore for a page starting at the current list size and hands it to the inner adapter,
 * which either replaces or extends its list. Join and leave taps come back through
 * SubdomoActionListener, set the joined flag on the matching Subdomo in place, redraw the list and
 * send a subdomo-change broadcast. The binding exists only between onCreateView and onDestroyView,
 * so late callbacks check it before touching the refresh layout.
 */
package com.talribex.community.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoTopicItemFragmentBinding
import app.ui.binding2.DiscoverSubdomoTopicItemViewHolderBinding
import app.ui.binding2.DiscoverSubdomoTopicTitleViewHolderBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.common.showLeaveSubdomoDialog
import com.talribex.community.discover.DiscoverSubdomoItemView.SubdomoActionListener
import com.talribex.community.model.Topic
import com.talribex.community.service.model.JoinAction
import com.talribex.community.service.model.Subdomo
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder.ToastStyle

/**
 * The fragment is its own SubdomoActionListener and passes itself to the adapter on every load, so
 * bound rows call back into it.
 */
class DiscoverSubdomoTopicItemFragment : BaseDiscoverSubdomosFragment(),
    SubdomoActionListener {

    /**
     * Null means all topics: the same null goes to loadSubdomosByTopic, and the title row shows
     * the "all" emoji and title.
     */
    private var topic: Topic? = null
    /**
     * Non-null only while the view exists; isListShown and the async callbacks test it, because
     * requireBinding throws when it is null.
     */
    private var binding: DiscoverSubdomoTopicItemFragmentBinding? = null
    /**
     * Row 0 is the title and row n shows subdomos[n - 1]. The adapter keeps its own topic and
     * listener, which are set only by appendSubdomos and resetSubdomos, so the title row shows the
     * "all" text until the first load completes.
     */
    inner class SubdomoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var topic: Topic? = null
        private var listener: SubdomoActionListener? = null
        /**
         * The list reference is swapped only through submitSubdomos; other code changes just the
         * joined flag of its elements.
         */
        var subdomos: List<Subdomo> = emptyList()
            private set

        // 首项为话题标题
        override fun getItemCount(): Int {
            return subdomos.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                VIEW_TYPE_TOPIC
            } else {
                VIEW_TYPE_SUBDOMO
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            when (getItemViewType(position)) {
                VIEW_TYPE_TOPIC -> {
                    // The title text comes from the adapter's copy of the topic, not the
                    // fragment's field.
                    val (emoji, name) = if (topic == null) {
                        context.getString(R.string.topic_emoji_all) to context.getString(R.string.domo_discover_all_topic_title)
                    } else {
                        topic?.emoji(context).toString() to context.getString(
                            R.string.domo_discover_topic_title, topic?.localizedName(context).toString()
                        )
                    }

                    (holder as? TopicViewHolder)?.bind(
                        emoji,
                        name
                    )
                }

                // bind receives the adapter position, so the first subdomo is passed 1, its
                // one-based index in subdomos.
                VIEW_TYPE_SUBDOMO -> {
                    (holder as? RankedSubdomoViewHolder)?.bind(subdomos[position - 1], position, listener)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than the title falls back to a subdomo row.
            return when (viewType) {
                VIEW_TYPE_TOPIC -> TopicViewHolder(
                    DiscoverSubdomoTopicTitleViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

                VIEW_TYPE_SUBDOMO -> {
                    RankedSubdomoViewHolder(
                        DiscoverSubdomoTopicItemViewHolderBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }

                else -> RankedSubdomoViewHolder(
                    DiscoverSubdomoTopicItemViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * Builds a new list of the current items followed by the new page, so earlier items keep
         * their positions; for example, 20 loaded plus a page of 10 gives 30 items. submitSubdomos
         * already notifies a full change.
         */
        fun appendSubdomos(topic: Topic?, listener: SubdomoActionListener, subdomos: List<Subdomo>) {
            this.topic = topic
            this.listener = listener
            val all = mutableListOf<Subdomo>()
            val preSize = this.subdomos.size
            all.addAll(this.subdomos)
            all.addAll(subdomos)
            submitSubdomos(all)
            this.notifyItemRangeChanged(preSize, subdomos.size)
        }

        /**
         * Replaces the list outright; used when refreshList runs with reset true.
         */
        fun resetSubdomos(topic: Topic?, listener: SubdomoActionListener, subdomos: List<Subdomo>) {
            this.topic = topic
            this.listener = listener
            submitSubdomos(subdomos)
            this.notifyDataSetChanged()
        }

        fun submitSubdomos(subdomos: List<Subdomo>) {
            this.subdomos = subdomos
            notifyDataSetChanged()
        }

    }

    /**
     * Created with the fragment rather than the view, so its items outlive a recreated view and
     * initView skips the first load when it already holds items.
     */
    private val adapter = SubdomoAdapter()
    override fun getContainer(): FrameLayout =
        requireBinding().errorViewContainerView
    override fun getLoadingView(): DiscoverSubdomosLoadingView =
        requireBinding().loadingView
    override fun getRecyclerView(): RecyclerView =
        requireBinding().recyclerView
    override fun isListShown(): Boolean =
        binding != null

    private fun requireBinding() = binding!!

    /**
     * The topic must be read from the arguments before refreshList runs, because refreshList
     * passes it to loadSubdomosByTopic.
     */
    private fun initView() {
        requireBinding().recyclerView.adapter = adapter
        //取出topic，获取子话题列表进行显示
        topic = arguments?.getSerializable(ARG_TOPIC) as? Topic
        if (adapter.subdomos.isEmpty()) {
            refreshList(true)
        }
        requireBinding().refreshLayout.setOnLoadMoreListener { refreshList(false) }
        requireBinding().refreshLayout.setOnRefreshListener { refreshList(true) }
    }


    /**
     * Returns at once without a context. A join calls contentStore directly, while a leave calls
     * it only from the confirm callback of the leave dialog. On success the Subdomo with that id
     * has its joined flag set if it is loaded, then all rows are redrawn and the change is
     * broadcast with the same action. On failure a network error toast is shown.
     */
    private fun handleJoinAction(subdomoId: String, action: JoinAction) {
        val context = context ?: return
        when (action) {
            JoinAction.JOIN -> {
                contentStore.joinSubdomo(subdomoId, action, success = {
                    if (binding != null) {
                        showToast(R.string.discover_join_success, ToastStyle.NORMAL)
                    }
                    DimoCommunity.tracker?.trackEvent(AnalyticsEvent.JOIN_SUBDOMO_IN_DISCOVER_SUBDOMO.eventName, null)
                    adapter.subdomos.find { it.id == subdomoId }?.apply {
                        this.joined = true
                    }
                    adapter.notifyDataSetChanged()
                    CommunityBroadcasts.sendSubdomoChange(
                        context,
                        "cool.domo.user.center.user.subdomos.did.change",
                        arrayListOf(subdomoId),
                        action
                    )
                }, failure = {
                    showToast(R.string.common_error_network, ToastStyle.ERROR)
                })
            }

            JoinAction.LEAVE -> {
                DialogStyleFactory.showLeaveSubdomoDialog(
                    context
                ) {
                    contentStore.joinSubdomo(subdomoId, action, success = {
                        adapter.subdomos.find { it.id == subdomoId }?.apply {
                            this.joined = false
                        }
                        adapter.notifyDataSetChanged()
                        CommunityBroadcasts.sendSubdomoChange(
                            context,
                            "cool.domo.user.center.user.subdomos.did.change",
                            arrayListOf(subdomoId),
                            action
                        )
                    }, failure = {
                        showToast(R.string.common_error_network, ToastStyle.ERROR)
                    })
                }
            }

            else -> {}
        }
    }


    override fun onJoinClicked(subdomoId: String, action: JoinAction) {
        handleJoinAction(subdomoId, action)
    }

    /**
     * The offset is 0 for a reset, otherwise the number of items already loaded; for example, 30
     * loaded gives offset 30. LOADING is set only when the list is empty, so a refresh over
     * existing items keeps them on screen.
     */
    override fun refreshList(reset: Boolean) {
        if (adapter.subdomos.isEmpty()) {
            presenter.state = LoadState.LOADING
        }
        contentStore.loadSubdomosByTopic(topic, if (reset) 0 else adapter.subdomos.size, success = {
            presenter.state = LoadState.NORMAL
            if (reset) {
                // The adapter is updated before the binding check, so its data stays current even
                // when the view has been destroyed.
                adapter.resetSubdomos(topic, this, it)
                if (binding == null) {
                    return@loadSubdomosByTopic
                }
                requireBinding().refreshLayout.finishRefresh()
            } else {
                adapter.appendSubdomos(topic, this, it)
            }
            if (binding == null) {
                return@loadSubdomosByTopic
            }
            requireBinding().refreshLayout.finishLoadMore()
            if (it.isEmpty()) {
                if (adapter.subdomos.isNotEmpty()) {
                    requireBinding().refreshLayout.setNoMoreData(true)
                    return@loadSubdomosByTopic
                }
            }
            requireBinding().refreshLayout.resetNoMoreData()
        }, failure = {
            presenter.state = LoadState.ERROR
            if (binding == null) {
                return@loadSubdomosByTopic
            }
            requireBinding().refreshLayout.finishLoadMore()
            requireBinding().refreshLayout.resetNoMoreData()
        })
    }

    /**
     * Posts the id under RESULT_CLICK_ITEM_VIEW with the key subdomoId. It is skipped when the
     * fragment is not added, since setFragmentResult needs its parent fragment manager.
     */
    override fun onSubdomoClicked(subdomoId: String) {
        if (isAdded) {
            setFragmentResult(
                RESULT_CLICK_ITEM_VIEW,
                bundleOf("subdomoId" to subdomoId)
            )
        }
    }

    /**
     * Applies a join change made elsewhere to each listed id found among the loaded items; ids
     * that are not loaded are ignored, and all rows are then redrawn.
     */
    override fun onSubdomoJoinChanged(subdomoIds: List<String>, joined: Boolean) {
        adapter.subdomos.forEach { subdomo ->
            if (subdomoIds.contains(subdomo.id)) {
                subdomo.joined = joined
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded; this fragment returns its own binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DiscoverSubdomoTopicItemFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that callbacks arriving after the view is gone see null and skip the view
        // work.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        private const val VIEW_TYPE_TOPIC = 0
        private const val VIEW_TYPE_SUBDOMO = 1

        private const val ARG_TOPIC = "extra_topic"
        const val RESULT_CLICK_ITEM_VIEW = "resultClickItemView"
        /**
         * Stores the topic, possibly null, as a Serializable argument under ARG_TOPIC, which
         * initView reads back.
         */
        fun newInstance(topic: Topic?): DiscoverSubdomoTopicItemFragment {
            val fragment = DiscoverSubdomoTopicItemFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_TOPIC, topic)
            fragment.arguments = bundle
            return fragment
        }
    }
}
