/*
 * Toggles an empty view's visibility from an adapter observer, re-checking whenever an adapter is
 * set or reports a full change, an insertion or a removal. setEmptyView may supply a check that
 * replaces the item count as the test for empty, and the list can also cap its own height.
 */
package sh.tyy.tycore.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items, or while
 * the given check says it is empty.
 */
open class AttractionsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var maxHeightPixel = 0
    private var emptyView: View? = null
    private var isEmpty: (() -> Boolean)? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    /**
     * The observer moves from the old adapter to the new one, so the old one stops updating the
     * empty view.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyView()
    }

    /** Caps the list's height at [maxHeightPixel] pixels (0: no cap); longer content scrolls. */
    fun setMaxHeightPixel(maxHeightPixel: Int) {
        this.maxHeightPixel = maxHeightPixel
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // AT_MOST lets shorter content stay short: a cap of 600 keeps a 400 px list at 400 but
        // holds a 1,000 px list at 600.
        val spec = if (maxHeightPixel > 0) MeasureSpec.makeMeasureSpec(maxHeightPixel, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }

    @JvmOverloads
    fun setEmptyView(emptyView: View?, isEmpty: (() -> Boolean)? = null) {
        this.emptyView = emptyView
        this.isEmpty = isEmpty
        updateEmptyView()
    }

    fun updateEmptyView() {
        val emptyView = emptyView ?: return
        // A given check wins over the count, and a missing adapter counts as empty.
        val empty = isEmpty?.invoke() ?: ((adapter?.itemCount ?: 0) == 0)
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
