/*
 * Success callback for a moderator deletion that closes the dialog, shows the delete-success
 * toast, records the moderator deletion analytics event and runs the current search text again.
 * The new search goes through the fragment's search helper, and the nested factory builds the
 * timer task from the query.
 */
package com.talribex.community.search

import android.app.Dialog
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.uikit.ToastBuilder
import java.util.TimerTask
import sh.tyy.tycore.common.dismissSafely

internal class ModDeletePostSuccess(
    private val dialog: Dialog,
    private val fragment: DomoSearchCollectionFragment,
) : () -> Unit {
  /**
   * Called by the search helper with the query text, and returns the fragment's timer task for it.
   */
  class SearchTaskFactory(private val fragment: DomoSearchCollectionFragment) : (String) -> TimerTask {
    override operator fun invoke(it: String) = fragment.createTimerTask(it)
  }

  override operator fun invoke() {
    dialog.dismissSafely()
    fragment.showStyledToast(R.string.delete_success, ToastBuilder.ToastStyle.NORMAL)
    DimoCommunity.analyticsTracker()?.trackEvent(AnalyticsEvent.MOD_DELETE_POST_SUCCESS.eventName, null)
    // Passes the search box's current text, the value 500 and a task factory to the helper's
    // debounced scheduling.
    fragment
        .searchHelper
        .scheduleDebouncedTask(fragment.binding.searchView.text, 500, SearchTaskFactory(fragment))
  }
}
