/*
 * Holds a user's profile fields for editing, each wrapping the value taken from a DomoUser
 * together with an optional pending edit. It reports whether any edit is pending and turns the
 * pending edits into a SelfProfileUpdate.
 */
package com.talribex.community.userDetail

import com.talribex.community.infoeditor.EditableDomoImage
import com.talribex.community.infoeditor.EditableValue
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.Gender
import com.talribex.community.service.model.SelfProfileUpdate
import com.talribex.community.usercenter.model.DomoUser
import java.util.Date

data class EditableProfile(
    var bannerImage: EditableDomoImage<DomoImage>,
    var username: EditableValue<String>,
    var description: EditableValue<String>,
    var gender: EditableValue<Gender>,
    var birthday: EditableValue<Date>
) {
    constructor(profile: DomoUser) : this(
        EditableDomoImage(profile.bannerImage),
        EditableValue(profile.username),
        EditableValue(profile.description),
        EditableValue(profile.gender),
        EditableValue(profile.birthday)
    )

    /**
     * True both when no banner edit is pending and when the pending edit has no remote image
     * reference.
     */
    val isBannerImageMissing: Boolean
        get() = bannerImage.pendingEdit?.remoteImageRef == null

    /**
     * Checks only pending edits, never the values loaded from the DomoUser.
     */
    fun hasAnyValue(): Boolean {
        return bannerImage.pendingEdit != null
                || username.pendingValue != null
                || description.pendingValue != null
                || gender.pendingValue != null
                || birthday.pendingValue != null
    }

    /**
     * Fields with no pending value pass null, and the first argument is null every time.
     */
    fun toSelfProfileUpdate() = SelfProfileUpdate(
        null,
        bannerImage.pendingEdit?.remoteImageRef,
        username.pendingValue,
        description.pendingValue,
        gender.pendingValue,
        birthday.pendingValue
    )
}
