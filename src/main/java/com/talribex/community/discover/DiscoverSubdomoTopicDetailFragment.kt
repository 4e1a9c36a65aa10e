/*
 * Loads one collection page by page through contentStore, fills the adapter, ends the refresh
 * layout's refresh or load-more, and sets the presenter's load state. A refresh starts at offset
 * 0, and a load-more starts at the number of communities already listed. Join taps go through
 * contentStore, and a join that succeeds is broadcast with CommunityBroadcasts.
 * onSubdomoJoinChanged updates the matching rows.
 */
package com.talribex.community.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverSubdomoTopicDetailBinding
import com.talribex.community.LoadState
import com.talribex.community.R
import com.talribex.community.common.CommunityBroadcasts
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.service.model.JoinAction
import com.talribex.uikit.ToastBuilder

/**
 * One discover collection (nav arg "section_id", GET /subdomo/discover/v2/collection/{id}): its
 * communities, paged on load more, each joinable, with "join all" in the header.
 */
class DiscoverSubdomoTopicDetailFragment : BaseDiscoverSubdomosFragment(), DiscoverSubdomoAdapter.SubdomoSelectionListener {
    private var binding: DiscoverSubdomoTopicDetailBinding? = null
    /**
     * Created once per fragment, so its list outlives each view. refreshList uses its size as the
     * load-more offset.
     */
    private val adapter = DiscoverSubdomoAdapter()
    private val sectionId get() = requireArguments().getString("section_id").orEmpty()
    private var title: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DiscoverSubdomoTopicDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        // binding is assigned before super.onCreateView, so the binding!! getters below work if
        // the base class calls them there.
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.toolBar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { refreshList(true) }
        binding.refreshLayout.setOnLoadMoreListener { refreshList(false) }
        // Loads the first page as soon as the view exists.
        refreshList(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun refreshList(resetPage: Boolean) {
        // The loading state appears only when nothing is listed, so a load-more keeps the current
        // list on screen.
        if (adapter.subdomos.isEmpty()) presenter.state = LoadState.LOADING
        // For example, with 20 communities held a load-more asks for offset 20.
        val offset = if (resetPage) 0 else adapter.subdomos.size
        contentStore.loadCommunitySection(sectionId, offset, { collection ->
            val binding = binding ?: return@loadCommunitySection
            title = collection.title
            binding.toolBar.title = collection.title
            if (resetPage) {
                adapter.replaceSubdomos(collection.title, this, collection.subdomos)
                binding.refreshLayout.finishRefresh()
            } else {
                adapter.appendSubdomos(collection.title, this, collection.subdomos)
                // An empty page on load-more marks the end. For example, offset 40 returning 0
                // communities stops further load-more.
                if (collection.subdomos.isEmpty()) binding.refreshLayout.finishLoadMoreWithNoMoreData()
                else binding.refreshLayout.finishLoadMore()
            }
            presenter.state = LoadState.NORMAL
        }, {
            val binding = binding ?: return@loadCommunitySection
            // Both kinds of load share this failure path, so both are finished as failed.
            binding.refreshLayout.finishRefresh(false)
            binding.refreshLayout.finishLoadMore(false)
            // A failure with nothing listed shows the error state. Otherwise a toast appears and
            // the list stays as it is.
            if (adapter.subdomos.isEmpty()) presenter.state = LoadState.ERROR
            else showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    /**
     * These getters throw while no view exists, and isListShown reports whether one does.
     */
    override fun getContainer(): FrameLayout = binding!!.errorViewContainerView

    override fun getRecyclerView(): RecyclerView = binding!!.recyclerView

    override fun getLoadingView(): DiscoverSubdomosLoadingView = binding!!.loadingView

    override fun isListShown(): Boolean = binding != null

    override fun onSubdomoJoinChanged(subdomoIds: List<String>, joined: Boolean) {
        // Matching items are changed in place and then the whole list is redrawn. Ids that are not
        // listed are ignored.
        adapter.subdomos.filter { it.id in subdomoIds }.forEach { it.joined = joined }
        adapter.notifyDataSetChanged()
    }

    override fun onSubdomoClicked(subdomoId: String) {
        findNavController().navigateToCommunityDetail(subdomoId)
    }

    override fun onJoinClicked(subdomoId: String, action: JoinAction) {
        // A success broadcasts a set with one id. A failure only shows a toast and leaves the rows
        // as they were.
        contentStore.joinSubdomo(subdomoId, action, { broadcastJoin(setOf(subdomoId), action) }, {
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    /** "Join all": every community of the collection not joined yet. */
    override fun onSubdomoIdsSelected(subdomoIds: Set<String>) {
        // An empty selection returns without a request.
        if (subdomoIds.isEmpty()) return
        contentStore.joinSubdomos(subdomoIds, JoinAction.JOIN, { broadcastJoin(subdomoIds, JoinAction.JOIN) }, {
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    private fun broadcastJoin(subdomoIds: Set<String>, action: JoinAction) {
        // Once the fragment is detached, the broadcast is skipped.
        val context = context ?: return
        CommunityBroadcasts.sendSubdomoChange(
            context, CommunityBroadcasts.ACTION_USER_SUBDOMOS_CHANGE, ArrayList(subdomoIds), action
        )
    }
}
