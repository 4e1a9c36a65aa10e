/*
 * Carries the arguments of a navigation destination and converts them to and from a Bundle and a
 * SavedStateHandle under four fixed string keys. The to-methods write each field under its key.
 * fromBundle and fromSavedStateHandle read the same keys back. They throw for a missing or null
 * subdomo_id or subdomo_moderator, and fall back to MANAGE and 0 for the two optional fields. The
 * key strings must match exactly across all four methods, since a key renamed in one place makes
 * the readers treat that value as missing.
 */
package com.talribex.community.mod

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talribex.community.service.model.SubModeratorDetailActionType
import com.talribex.community.service.model.SubdomoModerator
import java.io.Serializable

/**
 * subdomoId and subdomoModerator are required, while actionType defaults to MANAGE and
 * statusExpireAt to 0. These are the same defaults the readers apply when a key is absent.
 */
data class SubModeratorDetailFragmentArgs(
    val subdomoId: String,
    val subdomoModerator: SubdomoModerator,
    val actionType: SubModeratorDetailActionType = SubModeratorDetailActionType.MANAGE,
    val statusExpireAt: Long = 0
) : NavArgs {
    /**
     * Builds a new Bundle on each call, storing the moderator as Parcelable or Serializable
     * depending on which interface its class implements, checked at runtime.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("subdomo_id", this.subdomoId)
        // Parcelable is tried first, so a class implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SubdomoModerator::class.java)) {
            result.putParcelable("subdomo_moderator",
                this.subdomoModerator as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubdomoModerator::class.java)) {
            result.putSerializable("subdomo_moderator",
                this.subdomoModerator as Serializable)
        } else {
            // Thrown when SubdomoModerator implements neither interface, because a Bundle cannot
            // hold it then.
            throw UnsupportedOperationException(SubdomoModerator::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike the moderator, the action type has no throwing branch. If it implements neither
        // interface, the key is not written and the readers then yield MANAGE.
        if (Parcelable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java)) {
            result.putParcelable("action_type", this.actionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java)) {
            result.putSerializable("action_type", this.actionType as Serializable)
        }
        // Written unconditionally, so readers always find this key when the arguments came from
        // toBundle.
        result.putLong("status_expireAt", this.statusExpireAt)
        return result
    }

    /**
     * Mirrors toBundle key for key, but stores the values into a new SavedStateHandle instead.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("subdomo_id", this.subdomoId)
        if (Parcelable::class.java.isAssignableFrom(SubdomoModerator::class.java)) {
            result.set("subdomo_moderator", this.subdomoModerator as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubdomoModerator::class.java)) {
            result.set("subdomo_moderator", this.subdomoModerator as Serializable)
        } else {
            throw UnsupportedOperationException(SubdomoModerator::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java)) {
            result.set("action_type", this.actionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java)) {
            result.set("action_type", this.actionType as Serializable)
        }
        result.set("status_expireAt", this.statusExpireAt)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubModeratorDetailFragmentArgs {
            // Sets the class loader so that Parcelable or Serializable values of app classes can
            // be unmarshalled when they are read below.
            bundle.setClassLoader(SubModeratorDetailFragmentArgs::class.java.classLoader)
            // Both the key and a non-null value are required. A missing key and a key mapped to
            // null raise IllegalArgumentException with different messages.
            val subdomoId: String?
            if (bundle.containsKey("subdomo_id")) {
                subdomoId = bundle.getString("subdomo_id")
                if (subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            val subdomoModerator: SubdomoModerator?
            if (bundle.containsKey("subdomo_moderator")) {
                // Re-checks the type at runtime, as toBundle does. The untyped get returns the
                // stored object whichever way it was put, so one cast covers both storage forms.
                if (Parcelable::class.java.isAssignableFrom(SubdomoModerator::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubdomoModerator::class.java)
                ) {
                    // A value of some other type under this key makes this cast throw
                    // ClassCastException rather than IllegalArgumentException.
                    subdomoModerator = bundle.get("subdomo_moderator") as SubdomoModerator?
                    if (subdomoModerator == null) {
                        throw IllegalArgumentException("Argument \"subdomo_moderator\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SubdomoModerator::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_moderator\" is missing and does not have an android:defaultValue")
            }
            // An absent action_type is not an error and falls back to MANAGE, but a present value
            // that is null still throws.
            val actionType: SubModeratorDetailActionType?
            if (bundle.containsKey("action_type")) {
                if (Parcelable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java)
                ) {
                    actionType =
                        bundle.get("action_type") as SubModeratorDetailActionType?
                    if (actionType == null) {
                        throw IllegalArgumentException("Argument \"action_type\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SubModeratorDetailActionType::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                actionType = SubModeratorDetailActionType.MANAGE
            }
            val statusExpireAt: Long
            // getLong would also return 0 for a missing key, but the explicit branch keeps the
            // default visible and matching fromSavedStateHandle.
            if (bundle.containsKey("status_expireAt")) {
                statusExpireAt = bundle.getLong("status_expireAt")
            } else {
                statusExpireAt = 0
            }
            return SubModeratorDetailFragmentArgs(subdomoId, subdomoModerator, actionType,
                statusExpireAt)
        }

        /**
         * Applies the same checks and defaults as fromBundle while reading from a
         * SavedStateHandle, and no class loader step is done here.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubModeratorDetailFragmentArgs {
            val subdomoId: String?
            if (savedStateHandle.contains("subdomo_id")) {
                subdomoId = savedStateHandle.get<String?>("subdomo_id")
                if (subdomoId == null) {
                    throw IllegalArgumentException("Argument \"subdomo_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_id\" is missing and does not have an android:defaultValue")
            }
            val subdomoModerator: SubdomoModerator?
            if (savedStateHandle.contains("subdomo_moderator")) {
                if (Parcelable::class.java.isAssignableFrom(SubdomoModerator::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubdomoModerator::class.java)
                ) {
                    subdomoModerator =
                        savedStateHandle.get<SubdomoModerator?>("subdomo_moderator")
                    if (subdomoModerator == null) {
                        throw IllegalArgumentException("Argument \"subdomo_moderator\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(SubdomoModerator::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subdomo_moderator\" is missing and does not have an android:defaultValue")
            }
            val actionType: SubModeratorDetailActionType?
            if (savedStateHandle.contains("action_type")) {
                if (Parcelable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java) ||
                    Serializable::class.java.isAssignableFrom(SubModeratorDetailActionType::class.java)
                ) {
                    actionType =
                        savedStateHandle.get<SubModeratorDetailActionType?>("action_type")
                    if (actionType == null) {
                        throw IllegalArgumentException("Argument \"action_type\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(SubModeratorDetailActionType::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                actionType = SubModeratorDetailActionType.MANAGE
            }
            // Nullable because get can return null for a present key, and a null here throws
            // instead of defaulting. Example: a handle holding status_expireAt = null fails, while
            // one without the key yields 0L.
            val statusExpireAt: Long?
            if (savedStateHandle.contains("status_expireAt")) {
                statusExpireAt = savedStateHandle.get<Long?>("status_expireAt")
                if (statusExpireAt == null) {
                    throw IllegalArgumentException("Argument \"status_expireAt\" of type long does not support null values")
                }
            } else {
                statusExpireAt = 0L
            }
            // subdomoId, subdomoModerator and statusExpireAt are smart-cast to non-null here after
            // the checks above.
            return SubModeratorDetailFragmentArgs(subdomoId, subdomoModerator, actionType,
                statusExpireAt)
        }
    }
}
