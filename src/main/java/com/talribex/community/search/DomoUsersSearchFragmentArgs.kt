/*
 * Carries the one required navigation argument, the search string, between a Bundle or
 * SavedStateHandle and a typed object. Both write paths use the key "search_string", and both
 * factory methods read that key back. They reject a missing key or a null value with
 * IllegalArgumentException, so a constructed instance always holds a non-null string.
 */
package com.talribex.community.search

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class DomoUsersSearchFragmentArgs(
  val searchString: String,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("search_string", this.searchString)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("search_string", this.searchString)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DomoUsersSearchFragmentArgs {
      bundle.setClassLoader(DomoUsersSearchFragmentArgs::class.java.getClassLoader())
      val __searchString : String?
      if (bundle.containsKey("search_string")) {
        __searchString = bundle.getString("search_string")
        if (__searchString == null) {
          throw IllegalArgumentException("Argument \"search_string\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"search_string\" is missing and does not have an android:defaultValue")
      }
      return DomoUsersSearchFragmentArgs(__searchString)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DomoUsersSearchFragmentArgs {
      val __searchString : String?
      if (savedStateHandle.contains("search_string")) {
        // Whatever was stored under the key is read back here, so a null stored explicitly is
        // caught by the check below rather than reaching the constructor.
        __searchString = savedStateHandle["search_string"]
        if (__searchString == null) {
          throw IllegalArgumentException("Argument \"search_string\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"search_string\" is missing and does not have an android:defaultValue")
      }
      return DomoUsersSearchFragmentArgs(__searchString)
    }
  }
}
