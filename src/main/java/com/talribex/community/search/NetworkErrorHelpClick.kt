/*
 * Click listener that records the network-error-help analytics event and opens
 * NetworkErrorHelpActivity. invoke forwards the clicked view to onHelpClicked, which does not use
 * that view.
 */
package com.talribex.community.search

import android.content.Context
import android.content.Intent
import android.view.View
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.NetworkErrorHelpActivity

internal class NetworkErrorHelpClick(
    private val context: Context,
    private val fragment: DomoSearchCollectionFragment,
) : (View) -> Unit {
  fun onHelpClicked(it: View) {
    DimoCommunity.analyticsTracker()?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
    // The intent is built with the stored context but started through the fragment.
    val intent = Intent(context, NetworkErrorHelpActivity::class.java)
    fragment.startActivity(intent)
  }

  override operator fun invoke(it: View) {
    this.onHelpClicked(it)
  }
}
