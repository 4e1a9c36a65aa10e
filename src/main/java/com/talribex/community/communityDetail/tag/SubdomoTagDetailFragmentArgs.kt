/*
 * Carries three required values between navigation destinations: the strings subdomoId and
 * subdomoName and a SubdomoTagOut object. They are written to a Bundle or a SavedStateHandle under
 * fixed keys and rebuilt from either one. The object is stored as Parcelable when its declared
 * type implements that interface, and otherwise as Serializable. If the type implements neither,
 * both writing and reading fail with UnsupportedOperationException. The read paths check the keys
 * in the order id, name, tag, and throw IllegalArgumentException at the first key that is missing
 * or holds null.
 */
package com.talribex.community.communityDetail.tag

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talribex.community.service.model.SubdomoTagOut
import java.io.Serializable

data class SubdomoTagDetailFragmentArgs(
    val subdomoId: String,
    val subdomoName: String,
    val subdomoTag: SubdomoTagOut
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("subdomo_id", this.subdomoId)
        result.putString("subdomo_name", this.subdomoName)
        // The storage form is chosen from the declared type SubdomoTagOut, not from the runtime
        // object. Parcelable is tried first, so a type that implements both interfaces is always
        // parcelled. toSavedStateHandle checks in the same order.
        if (Parcelable::class.java.isAssignableFrom(SubdomoTagOut::class.java)) {
            result.putParcelable("subdomo_tag", subdomoTag as Parcelable)
        } else {
            // If the type is not Serializable either, the method throws before the tag is stored.
            // The id and name are already in the bundle at that point, but the bundle is discarded
            // along with them.
            if (!Serializable::class.java.isAssignableFrom(SubdomoTagOut::class.java)) {
                throw UnsupportedOperationException("${SubdomoTagOut::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putSerializable("subdomo_tag", subdomoTag as Serializable)
        }

        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["subdomo_id"] = this.subdomoId
        result["subdomo_name"] = this.subdomoName
        if (Parcelable::class.java.isAssignableFrom(SubdomoTagOut::class.java)) {
            result["subdomo_tag"] = subdomoTag as Parcelable
        } else {
            if (!Serializable::class.java.isAssignableFrom(SubdomoTagOut::class.java)) {
                throw UnsupportedOperationException("${SubdomoTagOut::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }

            result["subdomo_tag"] = subdomoTag as Serializable
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubdomoTagDetailFragmentArgs {
            // The class loader must be set before the tag is read, because unparcelling a custom
            // type needs a loader that can find its class.
            bundle.classLoader = SubdomoTagDetailFragmentArgs::class.java.classLoader
            val subdomoId: String
            if (bundle.containsKey("subdomo_id")) {
                subdomoId = bundle.getString("subdomo_id")
                    ?: throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }

            val subdomoName: String
            if (bundle.containsKey("subdomo_name")) {
                subdomoName = bundle.getString("subdomo_name")
                    ?: throw IllegalArgumentException("Argument \"subdomo_name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_name\" is missing and does not have an android:defaultValue")
            }

            val subdomoTag: SubdomoTagOut
            if (bundle.containsKey("subdomo_tag")) {
                // The same type check runs on read. It passes if either interface is implemented,
                // because Bundle.get returns the value in whichever form it was stored.
                if (!Parcelable::class.java.isAssignableFrom(SubdomoTagOut::class.java) && !Serializable::class.java.isAssignableFrom(
                        SubdomoTagOut::class.java
                    )
                ) {
                    throw UnsupportedOperationException("${SubdomoTagOut::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }

                // The cast is to a nullable type, so a stored null reaches the elvis operator and
                // becomes an IllegalArgumentException. A non-null value of some other type fails
                // the cast with ClassCastException instead.
                subdomoTag = bundle.get("subdomo_tag") as SubdomoTagOut?
                    ?: throw IllegalArgumentException("Argument \"subdomo_tag\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_tag\" is missing and does not have an android:defaultValue")
            }

            return SubdomoTagDetailFragmentArgs(subdomoId, subdomoName, subdomoTag)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubdomoTagDetailFragmentArgs {
            val subdomoId: String
            // Because the keys are checked in order, a handle missing both the name and the tag
            // reports only the missing name.
            if (savedStateHandle.contains("subdomo_id")) {
                subdomoId = savedStateHandle["subdomo_id"]
                    ?: throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }

            val subdomoName: String
            if (savedStateHandle.contains("subdomo_name")) {
                subdomoName = savedStateHandle["subdomo_name"]
                    ?: throw IllegalArgumentException("Argument \"subdomo_name\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_name\" is missing and does not have an android:defaultValue")
            }

            val subdomoTag: SubdomoTagOut
            if (savedStateHandle.contains("subdomo_tag")) {
                if (!Parcelable::class.java.isAssignableFrom(SubdomoTagOut::class.java) && !Serializable::class.java.isAssignableFrom(
                        SubdomoTagOut::class.java
                    )
                ) {
                    throw UnsupportedOperationException("${SubdomoTagOut::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }

                // The value comes out of the handle exactly as it was stored, with no Parcelable
                // or Serializable conversion. If a value of another type is stored there, reading
                // it fails with a cast error rather than with the IllegalArgumentException below.
                subdomoTag = savedStateHandle["subdomo_tag"]
                    ?: throw IllegalArgumentException("Argument \"subdomo_tag\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_tag\" is missing and does not have an android:defaultValue")
            }

            return SubdomoTagDetailFragmentArgs(subdomoId, subdomoName, subdomoTag)
        }
    }
}
