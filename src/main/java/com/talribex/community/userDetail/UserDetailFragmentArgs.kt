/*
 * Carries a single integer user id between navigation destinations, writing it to and reading it
 * from a Bundle or a SavedStateHandle under the key "user_id". Both readers fall back to 0 when
 * the key is absent, so a missing argument and an explicit 0 give the same result.
 */
package com.talribex.community.userDetail

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class UserDetailFragmentArgs(public val userId: Int = 0) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("user_id", this.userId)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("user_id", this.userId)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): UserDetailFragmentArgs {
            bundle.classLoader = UserDetailFragmentArgs::class.java.classLoader
            val __userId : Int
            if (bundle.containsKey("user_id")) {
                __userId = bundle.getInt("user_id")
            } else {
                __userId = 0
            }
            return UserDetailFragmentArgs(__userId)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UserDetailFragmentArgs {
            val __userId : Int?
            if (savedStateHandle.contains("user_id")) {
                // A key that is present but holds null is rejected below instead of defaulted: a
                // handle with user_id set to null throws, while a handle without the key yields
                // userId 0.
                __userId = savedStateHandle["user_id"]
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"user_id\" of type integer does not support null values")
                }
            } else {
                __userId = 0
            }
            return UserDetailFragmentArgs(__userId)
        }
    }
}
