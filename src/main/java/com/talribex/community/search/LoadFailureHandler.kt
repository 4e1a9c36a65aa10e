/*
 * Ends the refresh layout's load-more state and shows the network error toast, but only while the
 * fragment still has a binding.
 */
package com.talribex.community.search

import com.talribex.community.R
import com.talribex.uikit.ToastBuilder

internal class LoadFailureHandler(private val fragment: DomoSearchCollectionFragment) : () -> Unit {
  override operator fun invoke() {
    // With a null binding the handler returns at once, so no toast is shown either.
    fragment.bindingOrNull ?: return
    fragment.bindingOrNull?.refreshLayout?.finishLoadMore()
    fragment.showStyledToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
  }
}
