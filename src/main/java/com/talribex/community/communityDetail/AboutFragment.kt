/*
 * Shows a community's About tab. On view creation it requests the about data for the subdomo id in
 * its arguments and hands the result to the adapter, which renders the rules and moderators. Only
 * the adapter holds the loaded data, so the loading view shows only until the first load ends;
 * later refreshes keep the old content visible. The binding is nulled in onDestroyView and the
 * network callbacks reach it only through null-safe calls, so an answer that arrives after the
 * view is gone updates only the adapter.
 */
package com.talribex.community.communityDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding2.CommunityDetailAboutBinding
import com.talribex.community.navigateToUserSummaryDialog
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CommunityAbout
import com.talribex.community.service.model.DomoResult
import com.talribex.community.timeline.TimelineListener
import com.talribex.community.usercenter.UserCenter

/**
 * The About tab of a community: its rules (tap to expand) and its moderators (tap for the user's
 * summary), read from /subdomo/about.
 */
class AboutFragment : Fragment(), TimelineListener, CommunityDetailAboutAdapter.OnModeratorClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window.
     */
    private var binding: CommunityDetailAboutBinding? = null
    /**
     * Created with the fragment rather than the view, so it keeps the last loaded data when the
     * view is recreated.
     */
    private val adapter = CommunityDetailAboutAdapter(this)
    /**
     * Read on each access; a missing argument gives an empty id, and that empty id is still sent
     * in the request.
     */
    private val subdomoId get() = requireArguments().getString(ARG_SUBDOMO_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CommunityDetailAboutBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.moderatorRecyclerView?.adapter = adapter
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRefresh() {
        // The spinner shows only while nothing has loaded yet; a refresh with data already in the
        // adapter leaves the list visible.
        binding?.loadingView?.visibility = if (adapter.about == null) View.VISIBLE else View.GONE
        // A missing user or token is passed on as null rather than skipping the request.
        DomoServiceProvider.domoService(UserCenter.getInstance().user?.token)
            .getSubdomoAbout(subdomoId)
            .enqueue(object : DomoBaseApiCallback<DomoResult<CommunityAbout>>() {
                override fun onSuccess(body: DomoResult<CommunityAbout>) {
                    adapter.about = body.data
                    binding?.loadingView?.visibility = View.GONE
                }

                override fun onError(t: Throwable) {
                    // The error is not shown to the user; the previous content, or an empty list,
                    // stays on screen.
                    binding?.loadingView?.visibility = View.GONE
                }
            })
    }

    /** The adapter passes the moderator's uid. */
    override fun onModeratorClick(position: Int) {
        findNavController().navigateToUserSummaryDialog(position)
    }

    companion object {
        private const val ARG_SUBDOMO_ID = "subdomo_id"

        /**
         * The id is stored in the arguments bundle, so it survives the fragment being recreated.
         */
        fun newInstance(subdomoId: String) = AboutFragment().apply {
            arguments = bundleOf(ARG_SUBDOMO_ID to subdomoId)
        }
    }
}
