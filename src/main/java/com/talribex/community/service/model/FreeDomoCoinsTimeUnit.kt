/*
 * Gson reads DAY or MONTH into these constants, and raw repeats that string.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class FreeDomoCoinsTimeUnit(val raw: String) {
    @SerializedName("DAY")
    DAY("DAY"),
    @SerializedName("MONTH")
    MONTH("MONTH")
}
