// Stand-in for Alibaba OSS's ClientConfiguration (com.alibaba.sdk.android.oss).
package com.alibaba.sdk.android.oss

class ClientConfiguration {
    var maxErrorRetry = 2
    var connectionTimeout = 60_000
    var socketTimeout = 60_000
}
