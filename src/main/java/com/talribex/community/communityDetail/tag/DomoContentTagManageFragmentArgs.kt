/*
 * Moves one required string, the id stored under the key "subdomo_id", in and out of the two
 * containers used to pass it between navigation destinations: a Bundle and a SavedStateHandle. The
 * two read paths both throw IllegalArgumentException when the key is absent or maps to null, so
 * any instance they build holds a non-null id. The toBundle and fromBundle methods use the same
 * key, as do toSavedStateHandle and fromSavedStateHandle, so writing with one method and reading
 * with its partner gives back an equal object.
 */
package com.talribex.community.communityDetail.tag

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DomoContentTagManageFragmentArgs(
    val subdomoId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("subdomo_id", this.subdomoId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["subdomo_id"] = this.subdomoId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DomoContentTagManageFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read, so
            // that values unparcelled from the bundle resolve against the app's classes.
            bundle.classLoader = DomoContentTagManageFragmentArgs::class.java.classLoader
            val subdomoId: String
            // A key that is present but holds null fails with a different message from a missing
            // key, so the two cases can be told apart in a crash log.
            if (bundle.containsKey("subdomo_id")) {
                subdomoId = bundle.getString("subdomo_id")
                    ?: throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }

            return DomoContentTagManageFragmentArgs(subdomoId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DomoContentTagManageFragmentArgs {
            val subdomoId: String
            if (savedStateHandle.contains("subdomo_id")) {
                subdomoId = savedStateHandle["subdomo_id"]
                    ?: throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }

            return DomoContentTagManageFragmentArgs(subdomoId)
        }
    }
}
