/*
 * Hosts a bottom bar of four tab items and a central main button, all inflated from one layout
 * into this RelativeLayout. A tap on a tab goes through onClick, which updates the selection,
 * rechecks the items through updateTabStates and then reports the tab to the listener. A tap on
 * the main button is routed by mainButtonType to either the note request or the OCR request. Child
 * views are found once and kept in viewCache by findCachedViewById, which the other methods use
 * for their lookups. Until setTabBarListener is called, taps only change the visible selection.
 */
package sh.tyy.dalvotia.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import java.io.Serializable
import dalvotia.app.R
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.tycore.common.setDebouncedClickListener

class TabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), android.view.View.OnClickListener {

    /**
     * Maps view ids to found children and is filled lazily by findCachedViewById. It is declared
     * before the init block so that it is already initialized when the lookups in init run.
     */
    private val viewCache = mutableMapOf<Int, android.view.View>()

    /**
     * Identifies a tab. raw is a string key for each value, and Serializable lets a Tab be stored
     * wherever a Serializable is accepted.
     */
    enum class Tab(val raw: String) : Serializable {
        BOOKSHELF("bookshelf"),
        STATISTICS("statistics"),
        DISCOVERY("discovery"),
        ME("me");

        companion object {
            /**
             * Returns the first value whose raw matches exactly, or null for any other string; for
             * example "me" gives ME and "Me" gives null.
             */
            fun fromRaw(raw: String): Tab? {
                return values().firstOrNull { it.raw == raw }
            }
        }
    }

    /**
     * Starts as BOOKSHELF, which the updateTabStates call in init shows as checked.
     */
    private var selectedTab: Tab = Tab.BOOKSHELF
    /**
     * Setting this always reruns updateTabStates, even when the value is unchanged, but it does
     * not notify the listener; only onClick does that.
     */
    var selected: Tab
        get() = selectedTab
        set(value) {
            selectedTab = value
            updateTabStates()
        }

    private var listener: TabBarListener? = null
    /**
     * The initializer writes the field without running the setter, so the default CREATE_NOTE does
     * not change the button image or label. The setter updates them only when the new value
     * differs from the current one.
     */
    var mainButtonType: AppSettings.MainButton = AppSettings.MainButton.CREATE_NOTE
        set(value) {
            if (value != field) {
                field = value
                when (value) {
                    AppSettings.MainButton.CREATE_NOTE -> {
                        mainButton.setImageResource(R.drawable.main_button_create_note)
                        (findCachedViewById(R.id.main_button_text) as android.widget.TextView).setText(R.string.tab_main_button)
                    }
                    AppSettings.MainButton.OCR -> {
                        mainButton.setImageResource(R.drawable.main_button_camera)
                        (findCachedViewById(R.id.main_button_text) as android.widget.TextView).setText(R.string.camera_tab_ocr)
                    }
                }
            }
        }
    /**
     * Assigned in init after inflation, because the view exists only from then on.
     */
    val mainButton: android.widget.ImageView

    init {
        // Inflate the view
        android.view.LayoutInflater.from(context).inflate(R.layout.tabbar, this, true)

        // Set up the main button
        mainButton = findCachedViewById(R.id.main_button) as android.widget.ImageView

        // Set up tab states
        updateTabStates()

        // Set up click listeners
        (findCachedViewById(R.id.bookshelf_button) as TabBarItem).setOnClickListener(this)
        (findCachedViewById(R.id.statistics_button) as TabBarItem).setOnClickListener(this)
        (findCachedViewById(R.id.discovery_button) as TabBarItem).setOnClickListener(this)
        (findCachedViewById(R.id.me_button) as TabBarItem).setOnClickListener(this)
        // mainButtonType is read at tap time, so a later change of type takes effect without
        // rebinding the listener.
        mainButton.setDebouncedClickListener {
            when (mainButtonType) {
                AppSettings.MainButton.CREATE_NOTE -> {
                    listener?.onCreateNoteRequested()
                }
                AppSettings.MainButton.OCR -> {
                    listener?.onOcrRequested()
                }
            }
        }
        // In OCR mode a long press requests note creation instead and consumes the event. In
        // CREATE_NOTE mode it returns false, so the normal click handling still follows on
        // release.
        mainButton.setOnLongClickListener {
            when (mainButtonType) {
                AppSettings.MainButton.CREATE_NOTE -> {
                    false // do not consume event
                }
                AppSettings.MainButton.OCR -> {
                    listener?.onCreateNoteRequested()
                    true // consume event
                }
            }
        }
    }

    /**
     * Checks exactly the item that matches selectedTab and unchecks the other three; for example
     * STATISTICS leaves only statistics_button checked.
     */
    private fun updateTabStates() {
        when (selectedTab) {
            Tab.BOOKSHELF -> {
                (findCachedViewById(R.id.bookshelf_button) as TabBarItem).isChecked = true
                (findCachedViewById(R.id.statistics_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.discovery_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.me_button) as TabBarItem).isChecked = false
            }
            Tab.STATISTICS -> {
                (findCachedViewById(R.id.bookshelf_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.statistics_button) as TabBarItem).isChecked = true
                (findCachedViewById(R.id.discovery_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.me_button) as TabBarItem).isChecked = false
            }
            Tab.DISCOVERY -> {
                (findCachedViewById(R.id.bookshelf_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.statistics_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.discovery_button) as TabBarItem).isChecked = true
                (findCachedViewById(R.id.me_button) as TabBarItem).isChecked = false
            }
            Tab.ME -> {
                (findCachedViewById(R.id.bookshelf_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.statistics_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.discovery_button) as TabBarItem).isChecked = false
                (findCachedViewById(R.id.me_button) as TabBarItem).isChecked = true
            }
        }
    }

    /**
     * Drops all cached references. Without this, findCachedViewById would keep returning the old
     * views if children were replaced.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view when there is one; otherwise it searches the hierarchy and caches
     * only a non-null result, so a missing id is searched again on every call.
     */
    fun findCachedViewById(id: Int): android.view.View? {
        var v: android.view.View? = viewCache[id]
        if (v == null) {
            v = this.findViewById(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    /**
     * Replaces the drawable of background_view, which throws if that view is absent, and then
     * reapplies the main button image for the current type.
     */
    fun setBackgroundFromRes(resId: Int) {
        findCachedViewById(R.id.background_view)!!.setBackground(ContextCompat.getDrawable(getContext(), resId))
        when (mainButtonType) {
            AppSettings.MainButton.CREATE_NOTE -> {
                mainButton.setImageResource(R.drawable.main_button_create_note)
            }
            AppSettings.MainButton.OCR -> {
                mainButton.setImageResource(R.drawable.main_button_camera)
            }
        }
    }

    /**
     * Set red dot count for a specific tab
     * @param tab The tab to update
     * @param count The count to display (null or 0 hides it)
     */
    fun setTabRedDotCount(tab: Tab, count: Int?) {
        // Delegates to the item for this tab, which shows the number, displays values above 99 as
        // "99+", and hides the badge for null or any value below 1.
        val tabItem = when (tab) {
            Tab.BOOKSHELF -> findCachedViewById(R.id.bookshelf_button) as TabBarItem
            Tab.STATISTICS -> findCachedViewById(R.id.statistics_button) as TabBarItem
            Tab.DISCOVERY -> findCachedViewById(R.id.discovery_button) as TabBarItem
            Tab.ME -> findCachedViewById(R.id.me_button) as TabBarItem
        }
        tabItem.redDotCount = count
    }

    /**
     * Set whether to show dot for a specific tab
     * @param tab The tab to update
     * @param show Whether to show the dot
     */
    fun setTabShowDot(tab: Tab, show: Boolean) {
        // The item shows this plain dot only while its count badge is hidden.
        val tabItem = when (tab) {
            Tab.BOOKSHELF -> findCachedViewById(R.id.bookshelf_button) as TabBarItem
            Tab.STATISTICS -> findCachedViewById(R.id.statistics_button) as TabBarItem
            Tab.DISCOVERY -> findCachedViewById(R.id.discovery_button) as TabBarItem
            Tab.ME -> findCachedViewById(R.id.me_button) as TabBarItem
        }
        tabItem.isShowDot = show
    }

    /**
     * Compares the clicked view with each cached tab item by equality; a view that matches none of
     * them returns before the listener call.
     */
    override fun onClick(v: android.view.View?) {
        when (v) {
            findCachedViewById(R.id.bookshelf_button) -> {
                // The guard skips re-selecting the current tab, which would otherwise rerun
                // updateTabStates.
                if (selectedTab != Tab.BOOKSHELF) {
                    selected = Tab.BOOKSHELF
                }
            }
            findCachedViewById(R.id.statistics_button) -> {
                if (selectedTab != Tab.STATISTICS) {
                    selected = Tab.STATISTICS
                }
            }
            findCachedViewById(R.id.discovery_button) -> {
                if (selectedTab != Tab.DISCOVERY) {
                    selected = Tab.DISCOVERY
                }
            }
            findCachedViewById(R.id.me_button) -> {
                if (selectedTab != Tab.ME) {
                    selected = Tab.ME
                }
            }
            else -> return
        }

        // The listener is notified even when the already selected tab is tapped again
        listener?.onTabSelected(selectedTab)
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    fun setTabBarListener(listener: TabBarListener) {
        this.listener = listener
    }

    /**
     * Interface for listening to TabBar events
     */
    interface TabBarListener : TabBarCallback {
        /**
         * Called from onClick with the tab, after the selection has been updated.
         */
        fun onTabSelected(tab: Tab)
    }
}
