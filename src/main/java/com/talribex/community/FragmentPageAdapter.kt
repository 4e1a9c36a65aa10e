/*
 * Supplies ViewPager2 with a fixed list of prebuilt fragments. The page count comes from
 * itemsCount, not from the list, so itemsCount must not exceed pages.size or createFragment throws
 * for the higher positions.
 */
package com.talribex.community

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

@StabilityInferred(parameters = 0)
class FragmentPageAdapter(
    fragment: Fragment,
    private val itemsCount: Int,
    private val pages: List<Fragment>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return itemsCount
    }

    override fun createFragment(position: Int): Fragment {
        return pages[position]
    }
}
