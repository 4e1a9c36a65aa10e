package com.talribex.community.common

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
  /**
   * Set once the view is destroyed and never cleared, even if the view is created again.
   */
  var viewDestroyed = false
    private set

  override fun onDestroyView() {
    super.onDestroyView()
    this.viewDestroyed = true
  }
}
