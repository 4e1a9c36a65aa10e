/*
 * Builds the NavDirections that open the notification message screen with a notification as its
 * argument. The constructor is private and the factory is the only entry point. The bundle is
 * built anew on every read of arguments, under the key "notification".
 */
package com.talribex.community

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talribex.community.service.model.DomoNotification
import java.io.Serializable

class NotificationNavigation private constructor() {
	/**
	 * Navigation action to the notification message screen.
	 */
	private data class NotificationToNotificationMessage(
		val notification: DomoNotification
	) : NavDirections {
		override val actionId: Int =
			R.id.notification_to_notification_message

	    override val arguments: Bundle
	        get() {
	            val result = Bundle()
	            // The check is on the declared class, so a type that is both Parcelable and
	            // Serializable goes in as Parcelable, and one that is neither throws on reading
	            // arguments.
	            if (Parcelable::class.java.isAssignableFrom(DomoNotification::class.java)) {
	                result.putParcelable("notification", this.notification as Parcelable)
	            } else if (Serializable::class.java.isAssignableFrom(DomoNotification::class.java)) {
	                result.putSerializable("notification", this.notification as Serializable)
	            } else {
	                throw UnsupportedOperationException(
	                    DomoNotification::class.java.name +
	                        " must implement Parcelable or Serializable or must be an" +
	                        " Enum.",
	                )
	            }
	            return result
	        }
	}


	companion object Factory {
		/**
		 * Creates the navigation action for [notification].
		 * @param[notification] 消息值
		 */
		fun toAction(
			notification: DomoNotification,
		): NavDirections = NotificationToNotificationMessage(
			notification = notification
		)
	}
}
