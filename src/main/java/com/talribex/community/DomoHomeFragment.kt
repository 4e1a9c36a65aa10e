/*
 * Builds the home screen from its view binding: a ViewPager2 pages through three feed fragments
 * made on demand by the factories in tabs, a TabLayoutMediator labels each tab from the same list,
 * and a ScrollDirectionAnimator is bound to the tab bar once the view exists. The binding lives
 * from onCreateView to onDestroyView, and refreshHome, also reached through onRefresh, forwards a
 * refresh to the fragment of the shown page.
 */
package com.talribex.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding2.DomoHomeFragmentBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.common.findNavController
import com.talribex.community.timeline.AIArtworkTimelineFragment
import com.talribex.community.timeline.FollowingTimelineFragment
import com.talribex.community.timeline.PopularTimelineFragment
import com.talribex.community.timeline.ScrollDirectionAnimator
import com.talribex.community.timeline.TimelineListener
import java.lang.ref.WeakReference
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * The HOME tab's start screen (domo_home_fragment): the search bar and scan button above the
 * Following / Recommend / AI feeds, whose tab bar slides away while a feed scrolls down.
 */
class DomoHomeFragment : Fragment(), TimelineListener {

    private var binding: DomoHomeFragmentBinding? = null

    /**
     * Index order fixes each page's position: 0 Following, 1 Recommend, 2 AI; createFragment calls
     * the factory, giving a new instance each time a page is made.
     */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.domo_contacts_following to { FollowingTimelineFragment() },
        R.string.domo_recommend to { PopularTimelineFragment() },
        R.string.domo_ai_creation to { AIArtworkTimelineFragment() },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DomoHomeFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        // The adapter is tied to this fragment, so pages live in childFragmentManager, where
        // refreshHome looks them up.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = tabs[position].second()
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(tabs[position].first)
        }.attach()
        // Recommend is the feed shown first.
        binding.viewPager.setCurrentItem(1, false)
        binding.searchView.setDebouncedClickListener { findNavController()?.navigateToAutocompleteSearch() }
        binding.scanButton.setDebouncedClickListener { findNavController()?.navigateToScan() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabBar = binding?.tabLayoutContainerView ?: return
        ScrollDirectionAnimator(view.context, WeakReference(tabBar)).bindFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Scrolls the feed shown to its top and reloads it. */
    fun refreshHome() {
        // FragmentStateAdapter tags pages "f" plus the item id, which by default equals the
        // position, so on Recommend this looks up "f1"; a page not yet created or not a
        // TimelineListener is skipped.
        val position = binding?.viewPager?.currentItem ?: return
        (childFragmentManager.findFragmentByTag("f$position") as? TimelineListener)?.onRefresh()
    }

    override fun onRefresh() = refreshHome()
}
