/*
 * Holds the navigation argument item for the discover subdomo fragment, which defaults to
 * RECOMMEND. It converts the argument to and from a Bundle or a SavedStateHandle under the key
 * "item". Writing stores the value as Parcelable or Serializable, depending on which one
 * DiscoverTabItemType implements. Reading returns the default when the key is absent and throws
 * when the key is present with a null value.
 */
package com.talribex.community.discover

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class DiscoverSubdomoFragmentArgs(
    val item: DiscoverTabItemType = DiscoverTabItemType.RECOMMEND
) : NavArgs {
    /**
     * Parcelable is checked first, so a type implementing both is stored as Parcelable. If it
     * implements neither, the bundle is returned empty, and fromBundle then falls back to
     * RECOMMEND.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DiscoverTabItemType::class.java)) {
            result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DiscoverTabItemType::class.java)) {
            result.putSerializable("item", this.item as Serializable)
        }
        return result
    }

    /**
     * Uses the same type check as toBundle but writes into a new SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DiscoverTabItemType::class.java)) {
            result.set("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DiscoverTabItemType::class.java)) {
            result.set("item", this.item as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DiscoverSubdomoFragmentArgs {
            // Setting this class loader lets the bundle unmarshal the app's own classes when item
            // is read.
            bundle.setClassLoader(DiscoverSubdomoFragmentArgs::class.java.classLoader)
            val __item : DiscoverTabItemType?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(DiscoverTabItemType::class.java) ||
                        Serializable::class.java.isAssignableFrom(DiscoverTabItemType::class.java)) {
                    __item = bundle.get("item") as DiscoverTabItemType?
                } else {
                    // Reached only when the key exists but the type supports neither form of
                    // storage.
                    throw UnsupportedOperationException(DiscoverTabItemType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A stored null is rejected, whereas an absent key quietly yields RECOMMEND.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                __item = DiscoverTabItemType.RECOMMEND
            }
            return DiscoverSubdomoFragmentArgs(__item)
        }

        /**
         * Follows fromBundle, minus the class-loader step.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DiscoverSubdomoFragmentArgs {
            val __item : DiscoverTabItemType?
            if (savedStateHandle.contains("item")) {
                if (Parcelable::class.java.isAssignableFrom(DiscoverTabItemType::class.java) ||
                    Serializable::class.java.isAssignableFrom(DiscoverTabItemType::class.java)) {
                    __item =
                            savedStateHandle["item"]
                } else {
                    throw UnsupportedOperationException(DiscoverTabItemType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value")
                }
            } else {
                __item = DiscoverTabItemType.RECOMMEND
            }
            return DiscoverSubdomoFragmentArgs(__item)
        }
    }
}
