/*
 * Shows the join-success toast when the action is JOIN. Any other action gets no toast, but every
 * call still reports the subdomo change to the fragment.
 */
package com.talribex.community.search

import com.talribex.community.R
import com.talribex.community.service.model.JoinAction
import com.talribex.uikit.ToastBuilder

internal class JoinActionSuccess(
    private val action: JoinAction,
    private val fragment: DomoSearchCollectionFragment,
) : () -> Unit {
  override operator fun invoke() {
    if (action == JoinAction.JOIN) {
      fragment.showStyledToast(R.string.join_success, ToastBuilder.ToastStyle.NORMAL)
    }

    fragment.sendSubdomoChange()
  }
}
