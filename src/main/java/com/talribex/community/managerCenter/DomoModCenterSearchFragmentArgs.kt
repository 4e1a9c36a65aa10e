/*
 * Holds the single optional subdomo id passed to the search screen and moves it to and from a
 * Bundle or a SavedStateHandle under the key "subdomo_id".
 */
package com.talribex.community.managerCenter

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class DomoModCenterSearchFragmentArgs(
    val subdomoId: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key is written even for a null id, so reading it back yields null rather than a
        // missing key.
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
        fun fromBundle(bundle: Bundle): DomoModCenterSearchFragmentArgs {
            bundle.setClassLoader(DomoModCenterSearchFragmentArgs::class.java.classLoader)
            val subdomoId : String?
            if (bundle.containsKey("subdomo_id")) {
                subdomoId = bundle.getString("subdomo_id")
            } else {
                subdomoId = null
            }
            return DomoModCenterSearchFragmentArgs(subdomoId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DomoModCenterSearchFragmentArgs {
            val subdomoId : String?
            if (savedStateHandle.contains("subdomo_id")) {
                subdomoId = savedStateHandle["subdomo_id"]
            } else {
                subdomoId = null
            }
            return DomoModCenterSearchFragmentArgs(subdomoId)
        }
    }
}
