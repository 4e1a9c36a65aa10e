// Stand-in for Alibaba OSS's upload models (com.alibaba.sdk.android.oss).
package com.alibaba.sdk.android.oss.model

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback

class ObjectMetadata {
    var contentType: String? = null
}

/**
 * Metadata is fixed at construction here; the OSS SDK's request also has setMetadata.
 */
class PutObjectRequest(
    val bucketName: String,
    val objectKey: String,
    val uploadData: ByteArray,
    val metadata: ObjectMetadata? = null,
) {
    var progressCallback: OSSProgressCallback<PutObjectRequest>? = null
}

class PutObjectResult(val statusCode: Int, val eTag: String?)
