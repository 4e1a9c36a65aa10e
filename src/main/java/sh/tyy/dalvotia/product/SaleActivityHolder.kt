/*
 * Wraps an optionally loaded SaleActivity, with endDate, getProduct and productCount falling back
 * to null or 0 while it is missing. Subclasses assign descriptions, and changes go to the one
 * attached listener.
 */
package sh.tyy.dalvotia.product

import sh.tyy.dalvotia.service.model.SaleActivity
import sh.tyy.dalvotia.service.model.SaleActivityProduct
import java.util.Date

/**
 * Holds a [SaleActivity] and its descriptions, and notifies a delegate whenever the
 * set of descriptions changes.
 */
open class SaleActivityHolder<P : SaleActivityProduct, T : SaleActivity<P>>(
    protected val activityId: String
) {

    interface DescriptionsListener {
        fun onDescriptionsChanged(descriptions: List<String>)
    }

    var activity: T? = null

    var descriptions: List<String> = emptyList()
        protected set(value) {
            val previous = field
            field = value
            // Compares the lists as sets of values. The field is still replaced, but a reordering
            // or a change only in duplicates, such as [a, b] to [b, a], sends no callback.
            if (previous.containsAll(value) && value.containsAll(previous)) {
                return
            }
            listener?.onDescriptionsChanged(value)
        }

    private var listener: DescriptionsListener? = null

    /**
     * Keeps a single listener and does not replay the current descriptions, so a later attach sees
     * only the next change.
     */
    fun attach(delegate: DescriptionsListener) {
        listener = delegate
    }

    val endDate: Date? get() = activity?.endDate

    fun getProduct(index: Int): P? {
        return activity?.products?.getOrNull(index)
    }

    val productCount: Int
        get() = activity?.products?.size ?: 0

    fun hasNoActivity(): Boolean {
        return activity == null
    }
}
