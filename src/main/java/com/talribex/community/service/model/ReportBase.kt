/*
 * Report data: target_id and report_type keys, optional text content, and a list of image Uris.
 */
package com.talribex.community.service.model

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class ReportBase(
    @SerializedName("target_id")
    val targetId: String,
    @SerializedName("report_type")
    var reportType: Int,
    var content: String?,
    var images: List<Uri>
)
