/*
 * Holds the single required navigation argument, the community id, for the moderator-transfer
 * search screen. The argument can be written to and read from both a Bundle and a SavedStateHandle
 * under the key "subdomo_id".
 */
package com.talribex.community.mod

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TransferModeratorSearchFragmentArgs(
    val subdomoId: String,
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString(
            "subdomo_id",
            this.subdomoId
        )
        return __result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["subdomo_id"] = this.subdomoId
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransferModeratorSearchFragmentArgs {
            bundle.setClassLoader(TransferModeratorSearchFragmentArgs::class.java.classLoader)
            val __subdomoId : String?
            if (bundle.containsKey("subdomo_id")) {
                __subdomoId = bundle.getString("subdomo_id")
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            return TransferModeratorSearchFragmentArgs(__subdomoId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                TransferModeratorSearchFragmentArgs {
            val __subdomoId : String?
            if (savedStateHandle.contains("subdomo_id")) {
                __subdomoId = savedStateHandle["subdomo_id"]
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            return TransferModeratorSearchFragmentArgs(__subdomoId)
        }
    }
}
