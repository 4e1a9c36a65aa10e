/*
 * Carries the two navigation arguments of a user summary dialog: a required uid and a flag that
 * defaults to false. It converts them to and from a Bundle or a SavedStateHandle under the keys
 * "uid" and "isHiddenSendMessageButton". The to- methods write both keys. The from- methods read
 * them back, throwing when uid is absent and falling back to false when the flag is absent, so a
 * round trip gives an equal instance.
 */
package com.talribex.community.userDetail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class UserSummaryDialogFragmentArgs(
    public val uid: Int,
    public val isHiddenSendMessageButton: Boolean = false,
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("uid", this.uid)
        result.putBoolean("isHiddenSendMessageButton", this.isHiddenSendMessageButton)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("uid", this.uid)
        result.set("isHiddenSendMessageButton", this.isHiddenSendMessageButton)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): UserSummaryDialogFragmentArgs {
            // Points the bundle at this class's loader before any read, so values unparcelled from
            // it resolve against the app's classes.
            bundle.classLoader = UserSummaryDialogFragmentArgs::class.java.classLoader
            val __uid : Int
            if (bundle.containsKey("uid")) {
                __uid = bundle.getInt("uid")
            } else {
                // uid has no default, so its absence is an error rather than a fallback.
                throw IllegalArgumentException("Required argument \"uid\" is missing and does not have an android:defaultValue")
            }
            val __isHiddenSendMessageButton : Boolean
            if (bundle.containsKey("isHiddenSendMessageButton")) {
                __isHiddenSendMessageButton = bundle.getBoolean("isHiddenSendMessageButton")
            } else {
                __isHiddenSendMessageButton = false
            }
            return UserSummaryDialogFragmentArgs(__uid, __isHiddenSendMessageButton)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                UserSummaryDialogFragmentArgs {
            // Nullable because a handle can hold an explicit null under a present key; that null
            // is rejected below instead of being unboxed.
            val __uid : Int?
            if (savedStateHandle.contains("uid")) {
                __uid = savedStateHandle["uid"]
                if (__uid == null) {
                    throw IllegalArgumentException("Argument \"uid\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uid\" is missing and does not have an android:defaultValue")
            }
            val __isHiddenSendMessageButton : Boolean?
            if (savedStateHandle.contains("isHiddenSendMessageButton")) {
                __isHiddenSendMessageButton = savedStateHandle["isHiddenSendMessageButton"]
                if (__isHiddenSendMessageButton == null) {
                    throw IllegalArgumentException("Argument \"isHiddenSendMessageButton\" of type boolean does not support null values")
                }
            } else {
                // An absent flag takes the same false default as the constructor.
                __isHiddenSendMessageButton = false
            }
            return UserSummaryDialogFragmentArgs(__uid, __isHiddenSendMessageButton)
        }
    }
}
