/*
 * Holds the two string navigation arguments of a community-management screen, a subdomo id and a
 * title, and converts them to and from a Bundle or a SavedStateHandle under the keys "subdomo_id"
 * and "title". The to-methods write both keys. The from-methods read them back and throw
 * IllegalArgumentException when either key is absent or maps to null, so a round trip through
 * either container rebuilds an equal instance.
 */
package com.talribex.community.communityDetail

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@StabilityInferred(parameters = 0)
data class CommunityManageFragmentArgs(
    val subdomoId: String,
    val title: String,
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["subdomo_id"] = this.subdomoId
        it["title"] = this.title
    }

    /**
     * Both keys are always written with non-null values, so a bundle from this method never
     * triggers the errors thrown in fromBundle.
     */
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("subdomo_id", this.subdomoId)
        __outBundle.putString("title", this.title)
        return __outBundle
    }

    companion object {
        const val COMPOSE_STABILITY_BITS: Int = 0
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommunityManageFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read, so
            // unparceling uses it.
            bundle.classLoader = CommunityManageFragmentArgs::class.java.classLoader
            val __subdomoId : String?
            if (bundle.containsKey("subdomo_id")) {
                __subdomoId = bundle.getString("subdomo_id")
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            // The title is checked only after subdomo_id passes, so a bundle lacking both keys
            // reports only subdomo_id.
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return CommunityManageFragmentArgs(__subdomoId, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CommunityManageFragmentArgs {

            val __subdomoId : String?
            if (savedStateHandle.contains("subdomo_id")) {
                __subdomoId = savedStateHandle["subdomo_id"]
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return CommunityManageFragmentArgs(__subdomoId, __title)
        }
    }
}
