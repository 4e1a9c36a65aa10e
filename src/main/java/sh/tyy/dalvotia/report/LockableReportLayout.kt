/*
 * Keeps a lock overlay in step with the lock state of a statistics view inside a rounded report
 * card; subclasses supply both views.
 */
package sh.tyy.dalvotia.report

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class LockableReportLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ReportCardLayout(context, attrs, defStyleAttr) {
    abstract val lockView: ReportLockView
    abstract val statisticsView: ReportStatisticsView

    open fun isStatisticsLoaded(): Boolean = statisticsView.isLoading
    open fun isLocked(): Boolean = statisticsView.isLocked()

    @androidx.annotation.CallSuper
    open fun unlockView() {
        lockView.applyLockStyle()
    }

    open fun setLoading(value: Boolean) {
        statisticsView.setLoading(value)
    }

    open fun setLocked(value: Boolean) {
        statisticsView.setValueDisplayLocked(value)
        // Visibility is read back through isLocked() after the statistics view is updated, so an
        // override of isLocked() decides it.
        lockView.setVisibility(
            if (isLocked()) View.VISIBLE else View.INVISIBLE,
        )
    }
}
