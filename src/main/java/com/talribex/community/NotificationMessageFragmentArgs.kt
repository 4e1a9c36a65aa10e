/*
 * Carries one required notification argument for a navigation destination and converts it to and
 * from a Bundle or a SavedStateHandle under the key "notification". Writing stores it as
 * Parcelable when the model type implements Parcelable, otherwise as Serializable, and throws
 * UnsupportedOperationException when it is neither. Reading applies the same type test, then
 * rejects a missing key or a null value with IllegalArgumentException, so a constructed instance
 * always holds a non-null notification.
 */
package com.talribex.community

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talribex.community.service.model.DomoNotification
import java.io.Serializable

data class NotificationMessageFragmentArgs(
  val notification: DomoNotification
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the declared class, not the runtime object, so every call takes the same
        // branch; Parcelable wins when both interfaces are implemented.
        if (Parcelable::class.java.isAssignableFrom(DomoNotification::class.java)) {
            result.putParcelable("notification", this.notification as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DomoNotification::class.java)) {
            result.putSerializable("notification", this.notification as Serializable)
        } else {
            throw UnsupportedOperationException(DomoNotification::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same key and storage choice as toBundle, so fromSavedStateHandle reads back what
     * this writes.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DomoNotification::class.java)) {
            result.set("notification", this.notification as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DomoNotification::class.java)) {
            result.set("notification", this.notification as Serializable)
        } else {
            throw UnsupportedOperationException(DomoNotification::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): NotificationMessageFragmentArgs {
            // Setting the class loader lets the bundle rebuild the notification class when it was
            // stored with putParcelable.
            bundle.classLoader = NotificationMessageFragmentArgs::class.java.classLoader
            val __notification : DomoNotification?
            if (bundle.containsKey("notification")) {
                if (Parcelable::class.java.isAssignableFrom(DomoNotification::class.java) ||
                        Serializable::class.java.isAssignableFrom(DomoNotification::class.java)) {
                    // get returns whichever form was stored; a value of some other type fails this
                    // cast with ClassCastException.
                    __notification = bundle.get("notification") as DomoNotification?
                } else {
                    throw UnsupportedOperationException(DomoNotification::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value is refused just like a missing key, which keeps
                // the constructor argument non-null.
                if (__notification == null) {
                    throw IllegalArgumentException("Argument \"notification\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"notification\" is missing and does not have an android:defaultValue")
            }
            return NotificationMessageFragmentArgs(__notification)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                NotificationMessageFragmentArgs {
            // Same checks as fromBundle, without the class-loader step.
            val __notification : DomoNotification?
            if (savedStateHandle.contains("notification")) {
                if (Parcelable::class.java.isAssignableFrom(DomoNotification::class.java) ||
                        Serializable::class.java.isAssignableFrom(DomoNotification::class.java)) {
                    __notification = savedStateHandle.get<DomoNotification?>("notification")
                } else {
                    throw UnsupportedOperationException(DomoNotification::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__notification == null) {
                    throw IllegalArgumentException("Argument \"notification\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"notification\" is missing and does not have an android:defaultValue")
            }
            return NotificationMessageFragmentArgs(__notification)
        }
    }
}
