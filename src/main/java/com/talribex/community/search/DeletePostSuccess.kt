/*
 * Success callback that closes the dialog, shows the delete-success toast, reports the self-post
 * deletion analytics event and then runs the current search text again. The new search goes
 * through the fragment's search helper, and the nested factory turns the query text into the
 * fragment's timer task.
 */
package com.talribex.community.search

import android.app.Dialog
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.uikit.ToastBuilder
import java.util.TimerTask
import sh.tyy.tycore.common.dismissSafely

internal class DeletePostSuccess(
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
    // When no tracker is available, the safe call skips tracking and the search still runs.
    DimoCommunity.analyticsTracker()?.trackEvent(AnalyticsEvent.DELETE_SELF_POST_SUCCESS.eventName, null)
    // Passes the search box's current text, the value 500 and a task factory to the helper's
    // debounced scheduling.
    fragment
        .searchHelper
        .scheduleDebouncedTask(fragment.binding.searchView.text, 500, SearchTaskFactory(fragment))
  }
}
