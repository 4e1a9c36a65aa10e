/*
 * Collects report input for conversion into ReportBase request parameters.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.talribex.community.report.ReportType

data class CommonReportCreate(
    val targetId: String,
    var reportType: ReportType,
    var content: String?,
    var images: List<Uri>
) {
    /**
     * Sends reportType as its raw value rather than as the enum.
     */
    fun toRequestParams() = ReportBase(targetId, reportType.raw, content, images)
}
