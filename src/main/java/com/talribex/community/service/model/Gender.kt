/*
 * Gson maps five JSON gender strings to these constants, and localizedName turns each constant
 * into a label from the app's string resources.
 */
package com.talribex.community.service.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.talribex.community.R

enum class Gender(var raw: String) {
    @SerializedName("MALE")
    MALE("MALE"),

    @SerializedName("FEMALE")
    FEMALE("FEMALE"),

    /**
     * Here and in the next constant, the name differs from the JSON string: FTM and MTF.
     */
    @SerializedName("FTM")
    TRANSGENDER_MAN("FTM"),

    @SerializedName("MTF")
    TRANSGENDER_WOMAN("MTF"),

    @SerializedName("NON_BINARY")
    NON_BINARY("NON_BINARY")
    ;

    fun localizedName(context: Context): String {
        // This when must cover every constant, so a new constant won't compile until it gets a
        // string here.
        return when (this) {
            MALE -> context.getString(R.string.male)
            FEMALE -> context.getString(R.string.female)
            TRANSGENDER_MAN -> context.getString(R.string.transgender_man)
            TRANSGENDER_WOMAN -> context.getString(R.string.transgender_woman)
            NON_BINARY -> context.getString(R.string.non_binary)
        }
    }
}
