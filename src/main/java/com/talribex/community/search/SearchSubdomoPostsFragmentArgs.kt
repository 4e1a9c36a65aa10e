/*
 * Typed navigation arguments for the subdomo posts search screen, carrying a required id and name.
 * They round-trip through a Bundle or a SavedStateHandle under the keys subdomo_id and
 * subdomo_name. The from methods check each key in turn and throw IllegalArgumentException when a
 * key is missing or holds null. Writers and readers must use identical key strings, or reading
 * fails as a missing argument.
 */
package com.talribex.community.search

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class SearchSubdomoPostsFragmentArgs(
    public val subdomoId: String,
    public val subdomoName: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun toBundle(): Bundle {
        val __result = Bundle()
        // Keys must match those read in fromBundle and fromSavedStateHandle.
        __result.putString("subdomo_id", this.subdomoId)
        __result.putString("subdomo_name", this.subdomoName)
        return __result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["subdomo_id"] = this.subdomoId
        __result["subdomo_name"] = this.subdomoName
        return __result
    }


    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SearchSubdomoPostsFragmentArgs {
            // Sets the class loader before reading, so contents are unparcelled with this class's
            // loader.
            bundle.setClassLoader(SearchSubdomoPostsFragmentArgs::class.java.classLoader)
            val __subdomoId : String?
            if (bundle.containsKey("subdomo_id")) {
                __subdomoId = bundle.getString("subdomo_id")
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            val __subdomoName : String?
            if (bundle.containsKey("subdomo_name")) {
                __subdomoName = bundle.getString("subdomo_name")
                if (__subdomoName == null) {
                    throw IllegalArgumentException("Argument \"subdomo_name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_name\" is missing and does not have an android:defaultValue")
            }
            // Reached only when both values are non-null strings.
            return SearchSubdomoPostsFragmentArgs(__subdomoId, __subdomoName)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SearchSubdomoPostsFragmentArgs {
            val __subdomoId : String?
            if (savedStateHandle.contains("subdomo_id")) {
                // The generic get is inferred as String?, so the null check still guards the
                // value.
                __subdomoId = savedStateHandle["subdomo_id"]
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            val __subdomoName : String?
            if (savedStateHandle.contains("subdomo_name")) {
                __subdomoName = savedStateHandle["subdomo_name"]
                if (__subdomoName == null) {
                    throw IllegalArgumentException("Argument \"subdomo_name\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_name\" is missing and does not have an android:defaultValue")
            }
            return SearchSubdomoPostsFragmentArgs(__subdomoId, __subdomoName)
        }
    }
}
