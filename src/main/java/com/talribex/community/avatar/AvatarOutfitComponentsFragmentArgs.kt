/*
 * Wraps the one required "outfit_id" string passed to a navigation destination, writing it to and
 * reading it from a Bundle or a SavedStateHandle under that key. Reading fails with
 * IllegalArgumentException if the key is absent or its value is null, so a built instance always
 * holds a non-null id.
 */
package com.talribex.community.avatar

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AvatarOutfitComponentsFragmentArgs(
    val outfitId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("outfit_id", this.outfitId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["outfit_id"] = this.outfitId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AvatarOutfitComponentsFragmentArgs {
            // The class loader is set before getString so that unparcelling the bundle can find
            // this app's classes.
            bundle.setClassLoader(AvatarOutfitComponentsFragmentArgs::class.java.classLoader)
            val outfitId: String?
            if (bundle.containsKey("outfit_id")) {
                outfitId = bundle.getString("outfit_id")
                // A present-but-null value gets its own message, separate from the missing-key
                // error below.
                if (outfitId == null) {
                    throw IllegalArgumentException("Argument \"outfit_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"outfit_id\" is missing and does not have an android:defaultValue")
            }

            return AvatarOutfitComponentsFragmentArgs(outfitId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AvatarOutfitComponentsFragmentArgs {
            val outfitId: String?
            if (savedStateHandle.contains("outfit_id")) {
                // Same checks as fromBundle, but read from the handle without setting any class
                // loader.
                outfitId = savedStateHandle["outfit_id"]
                if (outfitId == null) {
                    throw IllegalArgumentException("Argument \"outfit_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"outfit_id\" is missing and does not have an android:defaultValue")
            }

            return AvatarOutfitComponentsFragmentArgs(outfitId)
        }
    }
}
