/*
 * Version-check result read by Gson; the JSON keys content and download_url fill updateContent and
 * updateUrl, and only md5 is declared nullable.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class VersionCheckModel(
    var forced: Int,
    var ignore: Int,
    @SerializedName("content")
    var updateContent: String,
    @SerializedName("download_url")
    var updateUrl: String,
    @SerializedName("version_code")
    var versionCode: Int,
    @SerializedName("version_name")
    var versionName: String,
    var md5: String?
)
