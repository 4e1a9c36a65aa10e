/*
 * Shows a ViewPager with one page per discover tab, labels it through a TabLayoutMediator, and
 * turns results from its child pages into navigation. The tab list and the page list are built in
 * the same order, so a pager position is also a tab index. onDestroyView detaches the mediator
 * before it clears the binding.
 */
package com.talribex.community.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding2.DiscoverSubdomoFragmentBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.PagerFragmentAdapter
import com.talribex.community.common.DomoBottomSheetDialogUtils
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.navigateToDiscoverSubdomoTopicDetail
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * Discover communities: Recommend, All and one tab per topic. Opens on the tab given as the
 * "item" argument; the menu button picks a tab from the topic sheet.
 */
class DiscoverSubdomoFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that can run later read it
     * again and stop when it is null.
     */
    private var binding: DiscoverSubdomoFragmentBinding? = null
    private var mediator: TabLayoutMediator? = null
    private val navArgs by navArgs<DiscoverSubdomoFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DiscoverSubdomoFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.toolBar.setNavigationOnClickListener { findNavController().popBackStack() }
        val tabs = DiscoverTabItemType.buildTabs()
        // Mapped from tabs, so pages[n] belongs to tabs[n]. RECOMMEND gets DiscoverFragment and
        // every other tab gets a topic page for its topic.
        val pages = tabs.map {
            if (it == DiscoverTabItemType.RECOMMEND) DiscoverFragment()
            else DiscoverSubdomoTopicItemFragment.newInstance(it.topic)
        }
        binding.viewPager.adapter = PagerFragmentAdapter(this, pages.size, pages)
        mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabs[position].localizedName(view.context)
        }.also { it.attach() }
        // indexOf gives -1 when the "item" argument is not among the tabs, so the first page stays
        // selected. The false argument jumps without a scroll animation.
        tabs.indexOf(navArgs.item).takeIf { it >= 0 }?.let { binding.viewPager.setCurrentItem(it, false) }

        binding.topicMenuButton.setDebouncedClickListener {
            // The callback matches tag.id against raw and reads this.binding again, because the
            // sheet can answer after the view is gone. A tag that matches no tab changes nothing.
            DomoBottomSheetDialogUtils.discoverTopicPagePickerDialog(it.context, binding.viewPager.currentItem) { tag ->
                tabs.indexOfFirst { item -> item.raw == tag.id }.takeIf { index -> index >= 0 }
                    ?.let { index -> this.binding?.viewPager?.currentItem = index }
            }
        }
        // The pages report their taps as fragment results.
        childFragmentManager.setFragmentResultListener(DiscoverFragment.EXTRA_RESULT_CLICK_ALL_BUTTON, viewLifecycleOwner) { _, result ->
            result.getString("section_id")?.let { findNavController().navigateToDiscoverSubdomoTopicDetail(it) }
        }
        // Tied to viewLifecycleOwner, so the listener goes away with the view. A result without
        // the id key does not navigate.
        childFragmentManager.setFragmentResultListener(DiscoverSubdomoTopicItemFragment.RESULT_CLICK_ITEM_VIEW, viewLifecycleOwner) { _, result ->
            result.getString("subdomoId")?.let { findNavController().navigateToCommunityDetail(it) }
        }
    }

    override fun onDestroyView() {
        // Detached while the pager still exists, so the mediator stops following the pager of a
        // destroyed view.
        mediator?.detach()
        mediator = null
        super.onDestroyView()
        binding = null
    }
}
