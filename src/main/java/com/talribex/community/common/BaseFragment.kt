package com.talribex.community.common

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
  /**
   * Set once the view is destroyed and never cleared, even if the view is created again.
   */
  var viewDestroyed = false
    private set

  @get:JvmName("isViewDestroyedValue")
  val isViewDestroyed: Boolean get() = viewDestroyed

  fun isViewDestroyed(): Boolean = viewDestroyed

  override fun onDestroyView() {
    super.onDestroyView()
    this.viewDestroyed = true
  }
}

/** The fragments that check whether their view is gone name BaseFragment so. */
typealias DestroyTrackingFragment = BaseFragment
