package com.talribex.community.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

/**
 * Returns null instead of throwing IllegalStateException when no NavController is attached to this
 * view.
 */
fun View.findNavController(): NavController? {
  return try {
    Navigation.findNavController(this)
  } catch (e: IllegalStateException) {
    null
  }
}

/**
 * Returns null instead of throwing when this fragment isn't inside a NavHostFragment.
 */
// The forms the callers find a fragment's or a view's controller by.
@JvmName("findNavControllerOf")
fun findNavController(fragment: Fragment): NavController? = fragment.findNavController()
@JvmName("findNavControllerOrNullOf")
fun findNavControllerOrNull(fragment: Fragment): NavController? = fragment.findNavController()
fun Fragment.findNavControllerOrNull(): NavController? = findNavController()
fun View.findNavControllerSafely(): NavController? = findNavController()

fun Fragment.findNavController(): NavController? {
  return try {
    NavHostFragment.findNavController(this)
  } catch (e: IllegalStateException) {
    null
  }
}
