/*
 * Defines the reasons a report can give, each with an integer code and a localized label. fromRaw
 * turns a stored code back into a constant, and getLabel reads the matching string resource. OTHER
 * uses -1, outside the 1 to 9 range of the other codes.
 */
package com.talribex.community.report

import android.content.Context
import com.talribex.community.R

enum class ReportType(val raw: Int) {
    POLITICS(1),
    TERRORISM(2),
    RUMORS(3),
    PORNOGRAPHY(4),
    VULGARITY(5),
    FRAUD(6),
    GAMBLING(7),
    UNFRIENDLY(8),
    INFRINGEMENT(9),
    OTHER(-1);

    companion object {
        // Returns the type whose raw value matches, or null when none does or raw is null.
        fun fromRaw(raw: Int?): ReportType? {
            // Linear scan over all constants; for example, fromRaw(6) returns FRAUD and fromRaw(0)
            // finds no match and returns null.
            for (type in values()) {
                // A null raw skips every iteration, so the loop falls through to null.
                raw?.let {
                    if (type.raw == raw) {
                        return type
                    }
                }
            }
            return null
        }
    }

    fun getLabel(context: Context): String {
        // Kotlin requires a when used as a value to cover every constant, so a new constant will
        // not compile until it has a label here.
        return when (this) {
            POLITICS -> context.getString(R.string.report_type_politics)
            TERRORISM -> context.getString(R.string.report_type_terrorism)
            RUMORS -> context.getString(R.string.report_type_rumors)
            PORNOGRAPHY -> context.getString(R.string.report_type_pornography)
            VULGARITY -> context.getString(R.string.report_type_vulgarity)
            FRAUD -> context.getString(R.string.report_type_fraud)
            GAMBLING -> context.getString(R.string.report_type_gambling)
            UNFRIENDLY -> context.getString(R.string.report_type_unfriendly)
            INFRINGEMENT -> context.getString(R.string.report_type_infringement)
            OTHER -> context.getString(R.string.report_type_other)
        }
    }
}
