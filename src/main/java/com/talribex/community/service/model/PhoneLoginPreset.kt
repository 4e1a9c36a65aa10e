/*
 * Parcelable bundle of optional profile values (avatar Uri, username, gender, birthday); any may
 * be null.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class PhoneLoginPreset(
    val icon: Uri?,
    val username: String?,
    val gender: Gender?,
    val birthday: Date?,
) : Parcelable
