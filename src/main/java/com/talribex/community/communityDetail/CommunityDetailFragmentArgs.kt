/*
 * Holds the community detail screen's two navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "subdomo_id" and "is_show_invite_dialog". The
 * to-methods write both keys, and the from-methods read them back. The from-methods throw
 * IllegalArgumentException when either key is absent or subdomo_id holds null, so a container must
 * carry both keys before it is read.
 */
package com.talribex.community.communityDetail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CommunityDetailFragmentArgs(
    val subdomoId: String,
    val isShowInviteDialog: Boolean
) : NavArgs {
    
    /**
     * These key strings must match the ones read in fromBundle. Renaming one side makes fromBundle
     * throw for a missing argument.
     */
    fun toBundle() = Bundle().apply {
        this.putString("subdomo_id", this@CommunityDetailFragmentArgs.subdomoId)
        this.putBoolean("is_show_invite_dialog", this@CommunityDetailFragmentArgs.isShowInviteDialog)
    }

    
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["subdomo_id"] = this.subdomoId
        it["is_show_invite_dialog"] = this.isShowInviteDialog
    }

    companion object {
        @JvmStatic

        fun fromBundle(bundle: Bundle): CommunityDetailFragmentArgs {
            // Sets the bundle's class loader before any value is read, so contents are unparcelled
            // with this class's loader.
            bundle.setClassLoader(CommunityDetailFragmentArgs::class.java.classLoader)
            val __subdomoId : String?
            if (bundle.containsKey("subdomo_id")) {
                __subdomoId = bundle.getString("subdomo_id")
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            val __isShowInviteDialog : Boolean
            if (bundle.containsKey("is_show_invite_dialog")) {
                // Bundle.getBoolean returns false when the stored value is not a Boolean, so only
                // the key's presence is checked here, unlike the null check for subdomo_id.
                __isShowInviteDialog = bundle.getBoolean("is_show_invite_dialog")
            } else {
                throw IllegalArgumentException("Required argument \"is_show_invite_dialog\" is missing and does not have an android:defaultValue")
            }
            return CommunityDetailFragmentArgs(__subdomoId, __isShowInviteDialog)
        }

        @JvmStatic

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CommunityDetailFragmentArgs {
            val __subdomoId : String?
            if (savedStateHandle.contains("subdomo_id")) {
                __subdomoId = savedStateHandle["subdomo_id"]
                if (__subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            val __isShowInviteDialog : Boolean?
            if (savedStateHandle.contains("is_show_invite_dialog")) {
                // The SavedStateHandle value is read as a Boolean?, so a stored null is caught
                // here instead of quietly becoming false as it could on the Bundle path.
                __isShowInviteDialog = savedStateHandle["is_show_invite_dialog"]
                if (__isShowInviteDialog == null) {
                    throw IllegalArgumentException("Argument \"is_show_invite_dialog\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"is_show_invite_dialog\" is missing and does not have an android:defaultValue")
            }
            return CommunityDetailFragmentArgs(__subdomoId, __isShowInviteDialog)
        }
    }
}
