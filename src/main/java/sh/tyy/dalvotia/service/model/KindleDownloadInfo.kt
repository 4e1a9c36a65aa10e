package sh.tyy.dalvotia.service.model

import com.google.gson.annotations.SerializedName

/**
 * Maps the JSON key download_url; the property is var, so it can be reassigned.
 */
data class KindleDownloadInfo(@SerializedName("download_url") var downloadURL: String)
