/*
 * Carries one required search string between navigation destinations and converts it to and from a
 * Bundle or a SavedStateHandle under the key "search_string". Both companion readers throw
 * IllegalArgumentException when the key is absent or its value is null, so every instance they
 * return holds a non-null string. Equality and the hash code depend only on that string, so two
 * instances built from the same text are interchangeable.
 */
package com.talribex.community.search

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class SearchCollectionArgs(
    public val searchString: String
) : NavArgs {
    /**
     * Writes under the same key that fromBundle reads, so fromBundle(toBundle()) yields an equal
     * instance.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("search_string", this.searchString)
        return result
    }

    /**
     * Uses the same key as fromSavedStateHandle, so the two calls round-trip.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("search_string", this.searchString)
        return result
    }

    override fun toString(): String = "DomoSearchCollectionFragmentArgs(searchString=${this.searchString})"

    /**
     * Hashes only searchString, which keeps it consistent with equals below.
     */
    public override fun hashCode(): Int = searchString.hashCode()

    public override operator fun equals(other: Any?): Boolean = this === other || other is SearchCollectionArgs &&
            (this.searchString == other.searchString)

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SearchCollectionArgs {
            // Sets the loader before any value is read from the bundle.
            bundle.setClassLoader(SearchCollectionArgs::class.java.classLoader)
            val __searchString : String?
            if (bundle.containsKey("search_string")) {
                __searchString = bundle.getString("search_string")
                if (__searchString == null) {
                    throw IllegalArgumentException("Argument \"search_string\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"search_string\" is missing and does not have an android:defaultValue")
            }
            return SearchCollectionArgs(__searchString)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchCollectionArgs {
            // Applies the same two checks as fromBundle, reading from the handle's stored values.
            val __searchString : String?
            if (savedStateHandle.contains("search_string")) {
                __searchString = savedStateHandle.get<String?>("search_string")
                if (__searchString == null) {
                    throw IllegalArgumentException("Argument \"search_string\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"search_string\" is missing and does not have an android:defaultValue")
            }
            return SearchCollectionArgs(__searchString)
        }
    }
}
