/*
 * Carries the two optional navigation arguments of a screen, the subdomo id and a title, and
 * converts them to and from a Bundle or a SavedStateHandle. Both directions use the same keys,
 * "subdomo_id" and "title", so a value written by toBundle or toSavedStateHandle is read back
 * unchanged by the matching factory.
 */
package com.talribex.community.managerCenter

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class DomoManagementCenterFragmentArgs(
    val subdomoId: String? = null,
    val title: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        // Both keys are always written, even when a value is null, so containsKey is true on the
        // way back and the value returns as null.
        val result = Bundle()
        result.putString("subdomo_id", this.subdomoId)
        result.putString("title", this.title)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["subdomo_id"] = this.subdomoId
        result["title"] = this.title
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DomoManagementCenterFragmentArgs {
            bundle.setClassLoader(DomoManagementCenterFragmentArgs::class.java.classLoader)
            val subdomoId : String?
            if (bundle.containsKey("subdomo_id")) {
                subdomoId = bundle.getString("subdomo_id")
            } else {
                subdomoId = null
            }
            val title : String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
            }else{
                title = null;
            }
            return DomoManagementCenterFragmentArgs(subdomoId, title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DomoManagementCenterFragmentArgs {
            val subdomoId : String?
            if (savedStateHandle.contains("subdomo_id")) {
                subdomoId = savedStateHandle["subdomo_id"]
            } else {
                subdomoId = null
            }
            val title : String?
            if (savedStateHandle.contains("title")) {
                title = savedStateHandle["title"]
            } else {
                title = null
            }
            return DomoManagementCenterFragmentArgs(subdomoId, title)
        }
    }
}
