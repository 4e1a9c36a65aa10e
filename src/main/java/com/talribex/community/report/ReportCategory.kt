/*
 * Pairs each report category with a raw value and a label for display. Every value except
 * SUBDOMO_RULE copies both the raw value and the label from the ReportType of the same name, so
 * the two enums stay in step. SUBDOMO_RULE has no ReportType counterpart, so it sets its raw value
 * here and reads its label from its own string resource.
 */
package com.talribex.community.report

import android.content.Context
import com.talribex.community.R

enum class ReportCategory(val rawValue: Int) {
    POLITICS(ReportType.POLITICS.raw),
    TERRORISM(ReportType.TERRORISM.raw),
    RUMORS(ReportType.RUMORS.raw),
    PORNOGRAPHY(ReportType.PORNOGRAPHY.raw),
    VULGARITY(ReportType.VULGARITY.raw),
    FRAUD(ReportType.FRAUD.raw),
    GAMBLING(ReportType.GAMBLING.raw),
    UNFRIENDLY(ReportType.UNFRIENDLY.raw),
    INFRINGEMENT(ReportType.INFRINGEMENT.raw),
    OTHER(ReportType.OTHER.raw),
    SUBDOMO_RULE(-2);

    fun getLabel(context: Context): String =
        when (this) {
            POLITICS -> ReportType.POLITICS.getLabel(context)
            TERRORISM -> ReportType.TERRORISM.getLabel(context)
            RUMORS -> ReportType.RUMORS.getLabel(context)
            PORNOGRAPHY -> ReportType.PORNOGRAPHY.getLabel(context)
            VULGARITY -> ReportType.VULGARITY.getLabel(context)
            FRAUD -> ReportType.FRAUD.getLabel(context)
            GAMBLING -> ReportType.GAMBLING.getLabel(context)
            UNFRIENDLY -> ReportType.UNFRIENDLY.getLabel(context)
            INFRINGEMENT -> ReportType.INFRINGEMENT.getLabel(context)
            OTHER -> ReportType.OTHER.getLabel(context)
            SUBDOMO_RULE -> context.getString(R.string.report_type_subdomo_rule)
        }
}
