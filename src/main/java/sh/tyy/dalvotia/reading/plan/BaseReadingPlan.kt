/*
 * Loads one Book by uuid from the provider's realm at construction and keeps a listener that
 * subclasses notify. prepareClose detaches every change listener registered on that book.
 */
package sh.tyy.dalvotia.reading.plan

import android.content.Context
import androidx.annotation.CallSuper
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.DatabaseProvider

abstract class BaseReadingPlan(bookUUID: String, context: Context) : DatabaseProvider(context) {

    /**
     * Stays null when realm is null or no book matches the uuid, and every subclass operation then
     * becomes a no-op.
     */
    var book: Book? = null
        private set

    interface ReadingPlanListener {
        fun onUpdated()
    }

    protected var listener: ReadingPlanListener? = null
        private set

    init {
        realm?.let { realm ->
            book = realm.where(Book::class.java).equalTo("uuid", bookUUID).findFirst()
        }
    }

    fun setDelegate(delegate: ReadingPlanListener) {
        listener = delegate
    }

    @CallSuper
    override fun prepareClose() {
        book?.removeAllChangeListeners()
    }

}
