/*
 * Shows the user's purchase orders as swipeable pages, one for each OrderListType value, with a
 * tab strip above them. initView builds one fragment per enum value, in declaration order, into
 * the shared fragments list. The inner pager adapter reads that list by index. TabLayoutMediator
 * then labels each tab by looking up the enum value at the same position. onCreate must create the
 * binding before initView runs, and onDestroy detaches the mediator that initView created.
 */
package com.talribex.community.account

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding2.DomoCoinPurchaseOrderActivityBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talribex.community.DomoBaseActivity
import com.talribex.community.R
import com.talribex.community.service.model.OrderListType
import androidx.core.content.ContextCompat
import platform.DimensionUtils

class DomoCoinPurchaseOrderActivity : DomoBaseActivity() {

    /**
     * This is built when the activity is constructed, while fragments is still empty. It only
     * reads the list when the pager queries it, which happens after initView has filled it.
     */
    private val pagerAdapter = OrderPagerAdapter(this)
    private lateinit var mediator: TabLayoutMediator
    private val fragments: MutableList<Fragment> = mutableListOf()

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val view = TextView(this)
        // getOrNull leaves the tab text null for a position past the end of the enum instead of
        // throwing. Labels line up with pages only because fragments were added in the same
        // values() order.
        val type = OrderListType.values().getOrNull(position)
        view.text = type?.localizedName(view.context)
        view.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        view.textSize = 16f
        view.setTextColor(ContextCompat.getColorStateList(this, R.color.home_page_tab_color_state_list))
        tab.customView = view
    }

    inner class OrderPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            // Returns the prebuilt instance at that index rather than creating a new one, so the
            // list order decides which page appears under which tab.
            return fragments[position]
        }
    }

    private fun initView() {
        for (type in OrderListType.values()) {
            fragments.add(
                DomoPurchaseOrderPageFragment.newInstance(type)
            )
        }
        binding.viewPager.adapter = pagerAdapter
        mediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            configureTab(tab, position)
        }
        // attach needs the adapter already set on the pager, so this must stay after the adapter
        // assignment above.
        mediator.attach()
    }

    private lateinit var binding: DomoCoinPurchaseOrderActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DomoCoinPurchaseOrderActivityBinding.inflate(layoutInflater)
        DimensionUtils.applyBackgroundColor(this, R.color.domo_background)
        setContentView(binding.root)

        setupToolbar(binding.toolBar)

        initView()

    }

    override fun onDestroy() {
        // Unhooks the tab strip from the pager before the activity's own teardown.
        mediator.detach()
        super.onDestroy()
    }
}
