/*
 * Hosts a bottom bar of five TabBarItemView tabs inflated from MainTabBarBinding, each mapped to a
 * TabType. One debounced click listener is shared by all five tabs. A single click moves the
 * selection, which rechecks the items, and then reports onTabSelected; a rapid click only reports
 * onTabClicked. Callers set each tab's badge, weak dot and theme through setTabBadgeCount,
 * setTabWeakDot and refreshTheme, and one optional listener receives the callbacks.
 */
package com.talribex.community.tabBar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.common.DebouncedClickListener
import app.ui.binding2.MainTabBarBinding

class MainTabBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each constant pairs with one tab view in the binding, and the mapping blocks below list
     * every constant, so a new constant needs a matching tab view in each of them.
     */
    enum class TabType(val rawValue: String) {
        AI_HOME("ai_home"),
        HOME("home"),
        COMMUNITY("community"),
        NOTIFICATION("notification"),
        ME("me")
    }

    interface MainTabBarViewListener {
        fun onTabSelected(tab: TabType)
        fun onTabClicked(tab: TabType)
        fun onTabBarReset()
    }

    /**
     * Holds a single listener; while it is null, clicks still update the selection but report
     * nothing.
     */
    private var listener: MainTabBarViewListener? = null

    /**
     * The setter reruns updateTabSelection on every assignment, including the same value. The
     * initial AI_HOME does not go through the setter, so no item is checked until a caller or a
     * click assigns a tab.
     */
    var selectedTab: TabType = TabType.AI_HOME
        set(value) {
            field = value
            updateTabSelection(value)
        }

    /**
     * Inflated with attachToParent true, so the tab views become children of this layout. It must
     * be declared before init because the click handlers and the selectedTab setter read it.
     */
    private val binding: MainTabBarBinding =
        MainTabBarBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    fun getListener(): MainTabBarViewListener? {
        return listener
    }

    /**
     * Assigned once in init and shared by all five tabs, so the handler tells the tabs apart by
     * comparing the clicked view against the binding's tab views.
     */
    private lateinit var tabClickListener: DebouncedClickListener

    init {
        tabClickListener = object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                // Only the community, notification and me tabs log an analytics event. The tracker
                // may be null, in which case the event is skipped but the tab is still selected.
                // Any view other than the five tabs returns without changing anything.
                val tab = when (view) {
                    binding.tabAiHome -> TabType.AI_HOME
                    binding.tabHome -> TabType.HOME
                    binding.tabCommunity -> {
                        DimoCommunity.getRecommendTracker()?.trackEvent(AnalyticsEvent.CLICK_TAB_SUBDOMO.eventName, null)
                        TabType.COMMUNITY
                    }
                    binding.tabNotification -> {
                        DimoCommunity.getRecommendTracker()?.trackEvent(AnalyticsEvent.CLICK_TAB_NOTIFICATION.eventName, null)
                        TabType.NOTIFICATION
                    }
                    binding.tabMe -> {
                        DimoCommunity.getRecommendTracker()?.trackEvent(AnalyticsEvent.CLICK_TAB_ME.eventName, null)
                        TabType.ME
                    }
                    else -> return
                }

                // The selection is set before the callback, so a listener that reads selectedTab
                // sees the new tab with its check state already updated.
                selectedTab = tab
                listener?.onTabSelected(selectedTab)
            }

            override fun onRapidClick(view: View?) {
                // Uses the same mapping and events as the single-click path, but leaves the
                // selection untouched and only fires onTabClicked.
                val tab = when (view) {
                    binding.tabAiHome -> TabType.AI_HOME
                    binding.tabHome -> TabType.HOME
                    binding.tabCommunity -> {
                        DimoCommunity.getRecommendTracker()?.trackEvent(AnalyticsEvent.CLICK_TAB_SUBDOMO.eventName, null)
                        TabType.COMMUNITY
                    }
                    binding.tabNotification -> {
                        DimoCommunity.getRecommendTracker()?.trackEvent(AnalyticsEvent.CLICK_TAB_NOTIFICATION.eventName, null)
                        TabType.NOTIFICATION
                    }
                    binding.tabMe -> {
                        DimoCommunity.getRecommendTracker()?.trackEvent(AnalyticsEvent.CLICK_TAB_ME.eventName, null)
                        TabType.ME
                    }
                    else -> return
                }

                listener?.onTabClicked(tab)
            }
        }

        binding.tabAiHome.setOnClickListener(tabClickListener)
        binding.tabHome.setOnClickListener(tabClickListener)
        binding.tabCommunity.setOnClickListener(tabClickListener)
        binding.tabNotification.setOnClickListener(tabClickListener)
        binding.tabMe.setOnClickListener(tabClickListener)
    }

    fun setMainTabBarViewListener(listener: MainTabBarViewListener) {
        this.listener = listener
    }

    /**
     * Unlike setMainTabBarViewListener, this accepts null, which detaches the current listener.
     */
    fun setListener(listener: MainTabBarViewListener?) {
        this.listener = listener
    }

    /**
     * Leaves exactly one item checked, and each isChecked assignment makes that item refresh its
     * tint.
     */
    private fun updateTabSelection(tab: TabType) {
        when (tab) {
            TabType.AI_HOME -> {
                binding.tabAiHome.isChecked = true
                binding.tabHome.isChecked = false
                binding.tabCommunity.isChecked = false
                binding.tabNotification.isChecked = false
                binding.tabMe.isChecked = false
            }
            TabType.HOME -> {
                binding.tabAiHome.isChecked = false
                binding.tabHome.isChecked = true
                binding.tabCommunity.isChecked = false
                binding.tabNotification.isChecked = false
                binding.tabMe.isChecked = false
            }
            TabType.COMMUNITY -> {
                binding.tabAiHome.isChecked = false
                binding.tabHome.isChecked = false
                binding.tabCommunity.isChecked = true
                binding.tabNotification.isChecked = false
                binding.tabMe.isChecked = false
            }
            TabType.NOTIFICATION -> {
                binding.tabAiHome.isChecked = false
                binding.tabHome.isChecked = false
                binding.tabCommunity.isChecked = false
                binding.tabNotification.isChecked = true
                binding.tabMe.isChecked = false
            }
            TabType.ME -> {
                binding.tabAiHome.isChecked = false
                binding.tabHome.isChecked = false
                binding.tabCommunity.isChecked = false
                binding.tabNotification.isChecked = false
                binding.tabMe.isChecked = true

            }
        }
    }

    /**
     * Reloads the background from a color resource and makes every tab re-resolve its tint, so the
     * bar follows a changed theme.
     */
    fun refreshTheme() {
        binding.container.background = ContextCompat.getDrawable(context, R.color.domo_background)
        binding.tabMe.refreshTint()
        binding.tabCommunity.refreshTint()
        binding.tabNotification.refreshTint()
        binding.tabHome.refreshTint()
        binding.tabAiHome.refreshTint()
    }

    /**
     * show sets the dot's visibility first, then a count below 1 hides the dot whatever show was
     * and keeps the old text. For example, show = true with count = 0 hides the dot, count = 42
     * shows "42", and count = 150 shows dot_text_more_notifications formatted with 99. With show =
     * false and count = 5, the dot stays hidden but its text becomes "5".
     */
    fun setTabBadgeCount(tab: TabType, show: Boolean, count: Int) {
        val resetTabItem = when (tab) {
            TabType.AI_HOME -> binding.tabAiHome
            TabType.HOME -> binding.tabHome
            TabType.COMMUNITY -> binding.tabCommunity
            TabType.NOTIFICATION -> binding.tabNotification
            TabType.ME -> binding.tabMe
        }

        resetTabItem.setShowDot(show)

        if (count < 1) {
            resetTabItem.setShowDot(false)
            return
        }

        val dotCountText = when {
            count in 1..99 -> count.toString()
            count > 99 -> resources.getString(R.string.dot_text_more_notifications, 99)
            else -> ""
        }

        resetTabItem.setDotCountText(dotCountText)
    }

    /**
     * Toggles only the separate weak dot and leaves the count dot unchanged.
     */
    fun setTabWeakDot(tab: TabType, show: Boolean) {
        val resetTabItem = when (tab) {
            TabType.AI_HOME -> binding.tabAiHome
            TabType.HOME -> binding.tabHome
            TabType.COMMUNITY -> binding.tabCommunity
            TabType.NOTIFICATION -> binding.tabNotification
            TabType.ME -> binding.tabMe
        }

        resetTabItem.setShowWeakDot(show)
    }
}
