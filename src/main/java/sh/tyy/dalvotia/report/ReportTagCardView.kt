/*
 * A card that shows tag strings as chips in a flow layout, an empty placeholder, or a lock view in
 * their place. The tags property, setLoading and setLocked each store their state and then call
 * updateTagVisibility, which rebuilds the chips from scratch. The lock overrides everything: while
 * the lock view is visible, both the tag area and the placeholder are gone. The card clips its
 * content to an outline supplied by ReportCardLayout.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.nex3z.flowlayout.FlowLayout
import dalvotia.app.R
import platform.DimensionUtils

class ReportTagCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read by shouldHideTags and changed only through setLoading, so every change redraws the
     * chips.
     */
    var isLoading = false
        private set

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up once and keeps it in the cache for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    var title: String?
        get() = findCachedView<TextView>(R.id.title_text_view).text.toString()
        set(value) {
            findCachedView<TextView>(R.id.title_text_view).text = value
        }

    /**
     * Assigning any list, even an equal one, rebuilds all the chips.
     */
    var tags = emptyList<String>()
        set(value) {
            field = value
            updateTagVisibility()
        }

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        updateTagVisibility()
    }

    /**
     * The lock state lives in this child's visibility, which isLocked reads back.
     */
    fun getLockView(): ReportLockView = findCachedView(R.id.lock_view)

    val isLocked: Boolean
        get() = getLockView().isVisible

    fun setLocked(isLocked: Boolean) {
        // Visibility must be set before updateTagVisibility, which reads it through isLocked.
        getLockView().isVisible = isLocked
        updateTagVisibility()
    }

    /**
     * An empty list or a loading state shows the placeholder instead of chips.
     */
    private fun shouldHideTags(): Boolean = tags.isEmpty() || isLoading

    /**
     * Reapplies colours and backgrounds from resources; all twelve placeholder views receive the
     * same Drawable instance.
     */
    fun applyTheme() {
        findCachedView<TextView>(R.id.title_text_view).setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
        findCachedView<RelativeLayout>(R.id.container).setBackground(ContextCompat.getDrawable(context, R.drawable.report_card_view_bg))
        findCachedView<View>(R.id.cover1).setBackgroundColor(ContextCompat.getColor(context, R.color.view_cover1))
        findCachedView<View>(R.id.cover2).setBackgroundColor(ContextCompat.getColor(context, R.color.view_cover2))
        findCachedView<ReportLockView>(R.id.lock_view).setBackground(ContextCompat.getDrawable(context, R.drawable.statistics_book_tag_lock))
        val emptyDrawable = ContextCompat.getDrawable(context, R.drawable.report_tag_empty_bg)
        findCachedView<View>(R.id.view1).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view2).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view3).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view4).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view5).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view6).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view7).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view8).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view9).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view10).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view11).setBackground(emptyDrawable)
        findCachedView<View>(R.id.view12).setBackground(emptyDrawable)
    }

    private fun createTagView(): TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        background = ContextCompat.getDrawable(context, R.drawable.report_tag_bg)
        // -0x1 is opaque white as an ARGB int, and setTextSize(float) takes sp, so the size is
        // 16sp.
        setTextColor(-0x1)
        setTextSize(16.0f)
    }

    private fun updateTagVisibility() {
        val locked = isLocked
        // When locked, this returns before the flow layout is touched, so the old chips stay in it
        // until the next unlocked update.
        if (locked) {
            findCachedView<ConstraintLayout>(R.id.tag_container).visibility = View.GONE
            findCachedView<View>(R.id.empty_view).visibility = View.GONE
            return
        }
        val hideTags = shouldHideTags()
        // When unlocked, exactly one of the tag container and the placeholder is visible; for
        // example, tags [a, b] while not loading give a visible container, a gone placeholder and
        // two chips.
        findCachedView<ConstraintLayout>(R.id.tag_container).visibility = if (hideTags) View.GONE else View.VISIBLE
        findCachedView<View>(R.id.empty_view).visibility = if (hideTags) View.VISIBLE else View.GONE
        // Cleared on every pass, so chips are never duplicated.
        findCachedView<FlowLayout>(R.id.flow_layout).removeAllViews()
        if (!hideTags) {
            for (tag in tags) {
                val tagView = createTagView()
                tagView.text = tag
                findCachedView<FlowLayout>(R.id.flow_layout).addView(tagView)
                // These params replace the ones addView assigned: the width wraps the text and the
                // height comes from DimensionUtils.dp(30.0f).
                tagView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtils.dp(30.0f))
            }
        }
        // forceLayout only marks this view to be remeasured on the next layout pass; it does not
        // request one itself.
        forceLayout()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.report_tag_card_view, this, true)
        // Clipping to the outline trims the children to the card's outline shape.
        setOutlineProvider(ReportCardLayout.createOutlineProvider())
        setClipToOutline(true)
    }
}
