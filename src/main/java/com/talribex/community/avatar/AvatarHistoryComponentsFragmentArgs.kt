/*
 * Carries the single required Int argument "index" for the avatar history components screen,
 * converting it to and from a Bundle or SavedStateHandle under that same key. Both readers throw
 * IllegalArgumentException when the key is absent, so callers must supply it, and the key must
 * match what AvatarNavigationDirections writes for the history action.
 */
package com.talribex.community.avatar

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AvatarHistoryComponentsFragmentArgs(
  val index: Int
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("index", this.index)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("index", this.index)
    return result
  }

  override fun toString(): String {
    return "AvatarHistoryComponentsFragmentArgs(" +
            "index=$index)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AvatarHistoryComponentsFragmentArgs {
      bundle.setClassLoader(AvatarHistoryComponentsFragmentArgs::class.java.classLoader)
      val __index : Int
      // containsKey is checked first because getInt returns 0 for a missing key, which would hide
      // the absence.
      if (bundle.containsKey("index")) {
        __index = bundle.getInt("index")
      } else {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      return AvatarHistoryComponentsFragmentArgs(__index)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AvatarHistoryComponentsFragmentArgs {
      val __index : Int?
      if (savedStateHandle.contains("index")) {
        // SavedStateHandle can hold the key with a null value, so that case is rejected separately
        // from a missing key.
        __index = savedStateHandle["index"]
        if (__index == null) {
          throw IllegalArgumentException("Argument \"index\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue")
      }
      return AvatarHistoryComponentsFragmentArgs(__index)
    }
  }
}
