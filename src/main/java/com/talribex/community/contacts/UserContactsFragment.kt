/*
 * Puts three list fragments in a view pager and links it to the tab layout with TabLayoutMediator.
 * The mediator's callback builds a ContactsTabView for each tab with its title, its selected look
 * and a live count. A tab-selected listener then keeps each tab view's selected look in step with
 * the pager. The privacy tip shows until the user taps its button, which saves the choice in
 * CommunityPreferences so the tip stays hidden afterwards.
 */
package com.talribex.community.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui.binding2.UserContactsFragmentBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.CommunityPreferences
import com.talribex.community.PagerFragmentAdapter
import com.talribex.community.R
import com.talribex.community.navigateToUsersSearchPreview
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * The contacts screen: friends, following and followers in three tabs, each tab showing its
 * count (the lists report it through ContactsCountViewModel, scoped to this fragment).
 */
class UserContactsFragment : Fragment() {
    /**
     * Non-null only while the view exists.
     */
    private var binding: UserContactsFragmentBinding? = null
    /**
     * Kept so onDestroyView can detach it.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * Fragment-scoped, so the counts survive view recreation.
     */
    private val countViewModel by viewModels<ContactsCountViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UserContactsFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.toolBar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.addFriendButton.setDebouncedClickListener { findNavController().navigateToUsersSearchPreview() }
        binding.contactsPrivateTipsView.visibility =
            if (CommunityPreferences.isDidClickContactsPrivateTips) View.GONE else View.VISIBLE
        binding.iKnowButton.setDebouncedClickListener {
            CommunityPreferences.isDidClickContactsPrivateTips = true
            // Reads the binding field again because the click can arrive after the view has been
            // destroyed.
            this.binding?.contactsPrivateTipsView?.visibility = View.GONE
        }

        // This list sets the tab order; titles and counts below are matched to it by index.
        val pages = listOf(FriendsListFragment(), FollowingFragment(), EmptyFollowersFragment())
        val titles = listOf(R.string.domo_contacts_friends, R.string.domo_contacts_following, R.string.domo_contacts_followers)
        // The lists report their totals as BaseContactsListFragment pairs them: friends under
        // followingCount, following under followersCount, followers under friendsCount.
        val counts = listOf(countViewModel.followingCount, countViewModel.followersCount, countViewModel.friendsCount)
        // The page count comes from the list, so pages, titles and counts must stay the same
        // length.
        binding.viewPager.adapter = PagerFragmentAdapter(this, pages.size, pages)
        mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val tabView = ContactsTabView(view.context)
            tabView.title = getString(titles[position])
            // Sets only the starting look; the tab listener below updates it afterwards.
            tabView.isSelectedTab = position == binding.viewPager.currentItem
            // Each tab's count observer lives as long as the view and updates the number whenever
            // its list reports a new total.
            counts[position].observe(viewLifecycleOwner) { tabView.count = it }
            tab.customView = tabView
        }.also { it.attach() }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView as? ContactsTabView)?.isSelectedTab = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? ContactsTabView)?.isSelectedTab = false
            }

            // Reselecting a tab leaves its look unchanged.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onDestroyView() {
        // Detached before the view is destroyed, so the tab layout no longer follows the pager.
        mediator?.detach()
        mediator = null
        super.onDestroyView()
        binding = null
    }
}
