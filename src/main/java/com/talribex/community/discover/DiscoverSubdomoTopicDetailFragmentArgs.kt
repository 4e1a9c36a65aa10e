/*
 * Holds the required section id passed between navigation destinations and converts it to and from
 * a Bundle or a SavedStateHandle under the key "section_id". Both readers throw
 * IllegalArgumentException when the key is missing or its value is null, so a built instance
 * always has a non-null section id.
 */
package com.talribex.community.discover

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DiscoverSubdomoTopicDetailFragmentArgs(
    val sectionId: String,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("section_id", this.sectionId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("section_id", this.sectionId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DiscoverSubdomoTopicDetailFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = DiscoverSubdomoTopicDetailFragmentArgs::class.java.classLoader
            val __sectionId : String
            if (bundle.containsKey("section_id")) {
                __sectionId = bundle.getString("section_id")
                    ?: throw IllegalArgumentException("Argument \"section_id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"section_id\" is missing and does not have an android:defaultValue")
            }
            return DiscoverSubdomoTopicDetailFragmentArgs(__sectionId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DiscoverSubdomoTopicDetailFragmentArgs {
            val __sectionId : String?
            if (savedStateHandle.contains("section_id")) {
                __sectionId = savedStateHandle["section_id"]
                // requireNotNull throws IllegalArgumentException with this message on null, and
                // after it the value is known to be a String for the constructor below.
                requireNotNull(__sectionId) {
                    "Argument \"section_id\" is marked as non-null but was passed a null value"
                }
            } else {
                throw IllegalArgumentException("Required argument \"section_id\" is missing and does not have an android:defaultValue")
            }
            return DiscoverSubdomoTopicDetailFragmentArgs(__sectionId)
        }
    }
}
