// Stand-in for Alibaba OSS's STS credentials (com.alibaba.sdk.android.oss): the temporary key and
// token the app's back end hands out, sent with each upload.
package com.alibaba.sdk.android.oss.common.auth

class OSSFederationToken(
    val tempAK: String,
    val tempSK: String,
    val securityToken: String,
    val expiration: String,
)

abstract class OSSFederationCredentialProvider {
    abstract fun getFederationToken(): OSSFederationToken
}
