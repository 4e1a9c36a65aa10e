/*
 * Holds the target ID and text of a report against a subdomo rule, to be turned into a report
 * request.
 */
package com.talribex.community.service.model

import com.talribex.community.report.ReportCategory

data class SubdomoRuleReportCreate(val targetId: String, var content: String) {
    /**
     * Always sets the category to SUBDOMO_RULE's raw value and passes an empty list as the last
     * argument.
     */
    fun toRequestParams(): ReportBase {
        return ReportBase(
            targetId,
            ReportCategory.SUBDOMO_RULE.rawValue,
            content,
            emptyList()
        )
    }
}
