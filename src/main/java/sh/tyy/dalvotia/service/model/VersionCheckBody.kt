/*
 * Request body for a version check; Gson writes three fields under snake_case keys and platform
 * unchanged.
 */
package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

data class VersionCheckBody(
    @SerializedName("version_code")
    var versionCode: Int,
    @SerializedName("version_name")
    var versionName: String,
    @SerializedName("bundle_id")
    var bundleId: String,
    var platform: String
)
