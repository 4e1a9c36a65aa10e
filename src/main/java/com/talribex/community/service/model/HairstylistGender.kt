/*
 * Gson reads FEMALE or MALE into these constants, and stringRes supplies each one's label resource
 * id.
 */
package com.talribex.community.service.model

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class HairstylistGender(val raw: String) {
    @SerializedName("FEMALE")
    FEMALE("FEMALE"),
    @SerializedName("MALE")
    MALE("MALE")
    ;

    val stringRes: Int
        /**
         * The value is computed on each read, and the when must list every constant to compile.
         */
        @StringRes get() {
            return when (this) {
                FEMALE -> R.string.female
                MALE -> R.string.male
            }
        }
}
