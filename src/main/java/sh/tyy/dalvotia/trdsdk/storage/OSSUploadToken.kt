/*
 * Holds temporary upload credentials, a bucket name and an object key prefix, read by Gson from
 * snake_case JSON keys.
 */
package sh.tyy.dalvotia.trdsdk.storage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OSSUploadToken(
    @SerializedName("bucket_name")
    val bucketName: String,
    @SerializedName("security_token")
    val securityToken: String,
    @SerializedName("access_key_id")
    val accessKeyId: String,
    @SerializedName("access_key_secret")
    val accessKeySecret: String,
    val expiration: String,
    @SerializedName("object_key_prefix")
    val objectKeyPrefix: String,
)
