/*
 * Serves a ViewPager2 from a list of ready-made fragments that callers replace wholesale. A new
 * list redraws every page, and getItemId and containsItem together let the base adapter tell which
 * stored pages still belong to the current list.
 */
package com.talribex.community.userDetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class DomoViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    var fragments: List<Fragment> = emptyList()
        set(value) {
            // An equal list is ignored, so assigning the same fragments again does not rebuild
            // every page.
            if (field == value) return

            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return fragments.size
    }

    // Item ids are the fragments' hash codes, so containsItem can match them.
    override fun getItemId(position: Int): Long {
        return if (fragments.isNotEmpty() && fragments.size > position) {
            fragments.getOrNull(position)?.hashCode()?.toLong() ?: 0
        } else {
            // Positions past the end map to id 0 instead of throwing.
            0
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
