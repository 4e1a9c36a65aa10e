/*
 * Hosts a two-page ViewPager2 for one book, holding a date-based plan fragment and a history
 * fragment, kept in sync with a ReadingPlanContainerSegmentView. onCreate reads the book UUID and
 * the starting tab from the intent, then builds both fragments and the adapter. It wires two
 * listeners: a segment tap scrolls the pager with animation, and a page change updates the checked
 * segment. The starting page is applied later through post, without animation. The adapter's
 * fragment order must match Segment.all, because page positions are turned back into segments by
 * index.
 */
package sh.tyy.dalvotia.reading.plan

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import dalvotia.app.R
import sh.tyy.dalvotia.common.BaseActivity
import sh.tyy.dalvotia.common.ChangeListener
import platform.DimensionUtils

class ReadingPlanContainerActivity : BaseActivity() {

    private lateinit var planFragment: ReadingPlanDateFragment
    private lateinit var historyFragment: ReadingPlanFragment
    private lateinit var adapter: SegmentPagerAdapter

    private lateinit var bookUUID: String

    /**
     * Serves a fixed list of prebuilt fragments. A position past the end falls back to the last
     * fragment, so with an empty list createFragment would throw.
     */
    class SegmentPagerAdapter(
        manager: FragmentManager,
        lifecycle: Lifecycle,
        val fragments: List<Fragment>
    ) : FragmentStateAdapter(manager, lifecycle) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments.getOrNull(position) ?: fragments.last()
        }
    }

    companion object {

        const val EXTRA_BOOK_UUID = "bookUUI"

        const val EXTRA_SELECTED_TAB = "selectedTab"
    }

    private fun fragmentFor(segment: ReadingPlanContainerSegmentView.Segment): Fragment {
        return when (segment) {
            ReadingPlanContainerSegmentView.Segment.PLAN   -> planFragment
            ReadingPlanContainerSegmentView.Segment.HISTORY -> historyFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.reading_plan_container_bg)
        setContentView(R.layout.activity_reading_plan_container)

        findViewById<Toolbar>(R.id.navigation_bar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.navigation_bar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A missing UUID becomes the empty string, which is passed as is to both fragments.
        bookUUID = this.intent.getStringExtra(EXTRA_BOOK_UUID) ?: ""

        planFragment = ReadingPlanDateFragment.newInstance(bookUUID)
        historyFragment = ReadingPlanFragment.newInstance(bookUUID)

        val selectedTab = this.intent.getIntExtra(
            EXTRA_SELECTED_TAB,
            ReadingPlanContainerSegmentView.Segment.PLAN.rawValue
        )

        // An unknown raw value, such as 5, makes fromRaw return null, and the tab falls back to
        // PLAN.
        val selectedSegment = ReadingPlanContainerSegmentView.Segment.fromRaw(selectedTab)
            ?: ReadingPlanContainerSegmentView.Segment.PLAN

        // Only the segment's checked state is set here; the pager is moved to the matching page
        // later by the posted selectSegment.
        findViewById<ReadingPlanContainerSegmentView>(R.id.segment_view).selected = selectedSegment

        adapter = SegmentPagerAdapter(
            supportFragmentManager,
            lifecycle,
            listOf(planFragment, historyFragment)
        )

        findViewById<ViewPager2>(R.id.view_pager).setAdapter(adapter)
        // Posting defers the jump to the starting page until the current main-thread work is done,
        // after the adapter has been attached.
        findViewById<ViewPager2>(R.id.view_pager).post {
            selectSegment(selectedSegment)
        }

        findViewById<ReadingPlanContainerSegmentView>(R.id.segment_view)
            .setOnClickSegmentListener(object : ChangeListener<ReadingPlanContainerSegmentView.Segment> {
                override fun onChanged(
                    oldValue: ReadingPlanContainerSegmentView.Segment?,
                    new: ReadingPlanContainerSegmentView.Segment
                ) {
                    // The index comes from the adapter's own list, so PLAN maps to 0 and HISTORY
                    // to 1 only while that list order holds.
                    val index = adapter.fragments.indexOf(fragmentFor(new))
                    findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, true)
                }
            })

        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions map to segments through Segment.all, and a position outside it yields
                // null, which unchecks both buttons. The equality check skips the update when the
                // view already shows that segment, as after a tap that set it first.
                val segment = ReadingPlanContainerSegmentView.Segment.all.getOrNull(position)
                if (segment == findViewById<ReadingPlanContainerSegmentView>(R.id.segment_view).selected) return
                findViewById<ReadingPlanContainerSegmentView>(R.id.segment_view).selected = segment
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun selectSegment(segment: ReadingPlanContainerSegmentView.Segment) {
        val index = adapter.fragments.indexOf(fragmentFor(segment))
        // Passing false jumps without the scroll animation that a segment tap uses.
        findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, false)
    }
}
