/*
 * Carries the single required "customizable_class" string argument for a navigation destination,
 * converting it to and from a Bundle or a SavedStateHandle under the same key. Both readers reject
 * a missing key or a null value with IllegalArgumentException, so an instance never holds null,
 * and a value written by toBundle or toSavedStateHandle reads back unchanged through the matching
 * reader.
 */
package com.talribex.community.avatar

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AvatarCustomColorPickerFragmentArgs(
    val customizableClass: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("customizable_class", this.customizableClass)
        return result
    }

    /**
     * Returns a fresh handle whose only entry is the argument, under the key that
     * fromSavedStateHandle reads.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["customizable_class"] = this.customizableClass
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AvatarCustomColorPickerFragmentArgs {
            // Sets this class's loader on the bundle before reading, so any unparcelling the read
            // triggers can resolve the app's classes.
            bundle.setClassLoader(AvatarCustomColorPickerFragmentArgs::class.java.classLoader)
            val customizableClass: String?
            if (bundle.containsKey("customizable_class")) {
                customizableClass = bundle.getString("customizable_class")
                // A key that is present but holds null is refused just like an absent key, which
                // keeps the non-null field guarantee.
                if (customizableClass == null) {
                    throw IllegalArgumentException("Argument \"customizable_class\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"customizable_class\" is missing and does not have an android:defaultValue")
            }

            return AvatarCustomColorPickerFragmentArgs(customizableClass)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AvatarCustomColorPickerFragmentArgs {
            val customizableClass: String?
            if (savedStateHandle.contains("customizable_class")) {
                customizableClass = savedStateHandle["customizable_class"]
                if (customizableClass == null) {
                    throw IllegalArgumentException("Argument \"customizable_class\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"customizable_class\" is missing and does not have an android:defaultValue")
            }

            return AvatarCustomColorPickerFragmentArgs(customizableClass)
        }
    }
}
