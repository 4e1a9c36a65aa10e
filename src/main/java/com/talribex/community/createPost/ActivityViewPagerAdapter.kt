/*
 * Feeds a list of already-built fragments to a ViewPager2. Each fragment's hash code serves as its
 * item id, so after the list is replaced the state adapter can tell which pages are gone.
 */
package com.talribex.community.createPost

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ActivityViewPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    var fragments: List<Fragment> = listOf()
        set(value) {
            // An equal list skips notifyDataSetChanged, which would otherwise rebind every page.
            if (value == field) return
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = fragments.size

    override fun getItemId(position: Int): Long {
        return if (fragments.isNotEmpty() && fragments.size > position) {
            // Any position past the list's end maps to 0.
            fragments.getOrNull(position)?.hashCode()?.toLong() ?: 0L
        } else {
            0L
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
