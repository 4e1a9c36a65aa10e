/*
 * Shows a tab strip for switching between a capture mode and a text recognition mode. A ViewPager
 * whose adapter reads `modes` is bound to the TabLayout, so the tabs follow that list, with titles
 * taken from each Mode's label. Selecting a tab reports the mode at that position through
 * `modeChange`. The `mode` property reads and writes the selected tab position, so it relies on
 * tab order matching the order of `modes`.
 */
package com.talribex.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import databinding.CameraTabToolbarBinding
import kotlin.jvm.JvmOverloads

class CameraTabToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Each value maps to a string resource, which becomes its tab title.
     */
    enum class Mode {
        CAPTURE, TEXT_OCR;

        fun getLabel(context: Context): String {
            return when (this) {
                TEXT_OCR -> context.resources.getString(R.string.camera_tab_ocr)
                CAPTURE -> context.resources.getString(R.string.camera_tab_capture)
            }
        }
    }

    /**
     * One blank View per mode serves as that mode's page; instantiateItem and destroyItem add and
     * remove these same instances.
     */
    private val captureView = View(context)
    private val ocrView = View(context)
    private val binding = CameraTabToolbarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Invoked on every tab selection, whether the user taps a tab or the `mode` setter selects
     * one; reselecting the current tab does not invoke it.
     */
    var modeChange: ((Mode) -> Unit)? = null
    var modes: List<Mode> = listOf(Mode.CAPTURE, Mode.TEXT_OCR)
        set(value) {
            val previous = mode
            // An empty list falls back to CAPTURE alone, so getCount never returns 0 and the
            // `mode` getter always has a tab to index.
            field = if (value.size > 0) value else listOf(Mode.CAPTURE)
            // Through setupWithViewPager's auto refresh, this makes the TabLayout rebuild its tabs
            // from the new list before the mode is reselected below.
            binding.viewPager.adapter?.notifyDataSetChanged()
            // Keeps the previous mode selected, or selects the first mode when it was dropped from the list.
            mode = if (modes.contains(previous)) previous else modes.first()
        }

    /**
     * Requires a selected tab, because the selected position indexes straight into `modes`.
     */
    var mode: Mode
        get() = modes[binding.tabLayout.selectedTabPosition]
        set(value) {
            // A mode missing from `modes` gives index -1, which falls back to the first tab; for
            // example, with modes = [CAPTURE], setting TEXT_OCR selects CAPTURE.
            val index = modes.indexOf(value)
            binding.tabLayout.getTabAt(if (index > -1) index else 0)?.select()
        }

    init {
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return modes.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            // The returned View itself is the page key, which is why isViewFromObject compares it
            // to the view and destroyItem casts it back to View.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val mode = modes[position]

                val view = when (mode) {
                    Mode.CAPTURE -> captureView
                    Mode.TEXT_OCR -> ocrView
                }

                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getPageTitle(position: Int): CharSequence {
                return modes.get(position).getLabel(context)
            }
        }

        // Passing true lets the tabs repopulate whenever the adapter reports a change, which the
        // `modes` setter depends on.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab position equals the index in `modes`, because the tabs are built from
                // the adapter in list order.
                tab?.let {
                    modeChange?.invoke(
                        modes[it.position]
                    )
                }
            }
        })
    }

    /**
     * Exposes the TabLayout so callers can style it or attach their own listeners.
     */
    fun getTabLayout(): TabLayout {
        return binding.tabLayout
    }
}
