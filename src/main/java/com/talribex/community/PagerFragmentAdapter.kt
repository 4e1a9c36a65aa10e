/*
 * Feeds a ViewPager2 from a prebuilt list of fragments.
 */
package com.talribex.community

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

@StabilityInferred(parameters = 0)
class PagerFragmentAdapter(
    fragment: Fragment,
    private val itemsCount: Int,
    private val pages: List<Fragment>
) : FragmentStateAdapter(fragment) {

    /**
     * The count comes from itemsCount, not pages.size, so itemsCount must not exceed the list
     * length or createFragment throws.
     */
    override fun getItemCount(): Int {
        return itemsCount
    }

    override fun createFragment(position: Int): Fragment {
        return pages.get(position)
    }

}
