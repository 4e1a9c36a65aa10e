/*
 * Gson reads and writes these constants as the names "0" through "3"; raw holds the same number as
 * an Int.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

enum class CheckNameAvailableType(val raw: Int) {
	@SerializedName("0") AVAILABLE(0),
	@SerializedName("1") EXISTS(1),
	@SerializedName("2") FORMAT_ERROR(2),
	@SerializedName("3") NON_COMPLIANCE(3)
}
