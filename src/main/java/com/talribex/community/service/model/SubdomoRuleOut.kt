/*
 * Holds a rule returned for a subdomo and turns it into a remove-reason picker item.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName
import com.talribex.community.managerCenter.RemoveReasonPickerItemData

data class SubdomoRuleOut (
    val id: String,
    var title: String,
    var description: String,
    @SerializedName("reporting_allowed")
    var reportingAllowed: Boolean,
    @SerializedName("reason_for_reporting")
    var reasonForReporting: String?,
    @SerializedName("order_num")
    val orderNum: Int
) {
    /**
     * Uses reasonForReporting only when reporting is allowed and the reason is non-empty, and
     * otherwise uses title. For example, reportingAllowed=false or a reason of "" both give title.
     */
    val reportContent: String
        get() = if(reportingAllowed && !reasonForReporting.isNullOrEmpty()) {
            reasonForReporting ?: title
        }
        else {
            title
        }
    /**
     * Tags the item as SUBDOMO_RULE and keeps the rule id as reasonId.
     */
    fun toRemoveReasonPickerItemData() = RemoveReasonPickerItemData(removeReasonType = ModRemoveReasonType.SUBDOMO_RULE, reasonText = reportContent, reasonId = id)
}
