/*
 * Wraps the subdomo_id argument for the subdomo moderator management screen, with writers to a
 * Bundle and a SavedStateHandle and matching readers back from each. The readers check two things
 * in turn: first that the key exists, then that its value is non-null. Either failure throws
 * IllegalArgumentException, so no instance is built without an id.
 */
package com.talribex.community.mod

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SubdomoModManageFragmentArgs(
  val subdomoId: String,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("subdomo_id", this.subdomoId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("subdomo_id", this.subdomoId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SubdomoModManageFragmentArgs {
      // The loader is set on the bundle before the containsKey and getString calls below unparcel
      // it.
      bundle.setClassLoader(SubdomoModManageFragmentArgs::class.java.classLoader)
      val __subdomoId : String?
      if (bundle.containsKey("subdomo_id")) {
        __subdomoId = bundle.getString("subdomo_id")
        // The key was found, yet its value is null, so this is rejected with its own message,
        // apart from the missing-key case.
        if (__subdomoId == null) {
          throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
      }
      return SubdomoModManageFragmentArgs(__subdomoId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubdomoModManageFragmentArgs {
      val __subdomoId : String?
      if (savedStateHandle.contains("subdomo_id")) {
        // The value is read under the same key that toSavedStateHandle stores.
        __subdomoId = savedStateHandle["subdomo_id"]
        if (__subdomoId == null) {
          throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
      }
      return SubdomoModManageFragmentArgs(__subdomoId)
    }
  }
}
