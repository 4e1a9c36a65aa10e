/*
 * Bundles a username, gender, birthday and optional interest ids into a Parcelable value that can
 * pass between Android components.
 */
package com.talribex.community.service.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class SelfInitInfo(
    var username: String?,
    var gender: Gender,
    var birthday: Date,
    var interests: List<Int>?,
) : Parcelable
